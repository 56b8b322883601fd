/*
 * Chooses the handler for the current allowance from whether it is a cancellation and whether a
 * history entry and a last allowance exist. The history and the last allowance must be present
 * together or absent together. After that check, each remaining combination leads to
 * AnnonceHandler68a, 68b or 68c, or to an exception.
 */
package ch.brisaren.exportAFDelegue;

import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.AllowanceType;
import ch.brisaren.model.AFEmployeurDelegueException;
import ch.brisaren.model.CompleteAllowanceContainer;
import ch.brisaren.model.CompleteHistoryAllowanceContainer;
import ch.brisaren.utils.AFEmployeurDelegueBusinessUtils;
import ch.brisaren.utils.ContextBeneficiaireEmplDel;
import ch.brisaren.utils.ConstantesAFDelegue;

import brisaren.jade.exception.JadeApplicationException;

public final class AnnonceHandlerFactory {

	public static AnnonceHandlerAbstract getHandler(ContextBeneficiaireEmplDel context)
			throws JadeApplicationException, AFEmployeurDelegueException {

		CompleteHistoryAllowanceContainer historiqueAnnonce = context.getAllowanceHistoryContainer();
		CompleteAllowanceContainer derniereAnnonce = context.getLastAllowanceContainer();
		AllowanceType annonceEnCours = context.getCurrentAllowanceContainer().getAllowance();

		// Exactly one of the two being present is inconsistent; when the history is the one
		// present, the message also shows its type and return code.
		if ((historiqueAnnonce == null && derniereAnnonce != null) || (historiqueAnnonce != null && derniereAnnonce == null) ) {
					String msg = "AnnonceHandlerFactory#getHandler: intégrité entre historique et dernière annonce non respectée - annonce n° "
									+ annonceEnCours.getAllowanceRefNumber() + " non traitée";
					
					if(historiqueAnnonce != null) {
						msg = "AnnonceHandlerFactory#getHandler: intégrité entre historique ("+historiqueAnnonce.getMessageSedex().getTypeMessage()+"-"+historiqueAnnonce.getMessageSedex().getReturnCode()+") et dernière annonce non respectée - annonce n° "
								+ annonceEnCours.getAllowanceRefNumber() + " non traitée";
					}
					throw new AFEmployeurDelegueException(msg);
			}

		// A cancellation with nothing stored cannot be processed, because the number was never
		// handled or its entries were already removed.
		if (isCancellation(annonceEnCours) && derniereAnnonce == null && historiqueAnnonce == null) {
			throw new AFEmployeurDelegueException(
					"AnnonceHandlerFactory#getHandler: annonce d'annulation n°" + annonceEnCours.getAllowanceRefNumber()
							+ " non traitée (n° jamais traité ou déjà annulé)");
		}



		if (isCancellation(annonceEnCours) && derniereAnnonce != null && historiqueAnnonce != null) {
			return new AnnonceHandler68c(context);
		}
		// A non-cancellation with nothing stored is handled as a new 68a.
		if ((!isCancellation(annonceEnCours)) && (derniereAnnonce == null) && (historiqueAnnonce == null)) {
			return new AnnonceHandler68a(context);
		}

		if ( (!isCancellation(annonceEnCours)) && (derniereAnnonce != null) && (historiqueAnnonce != null) ) {
			// une 68a pas encore active au RAFam est renvoyée comme 68a
			if (!ConstantesAFDelegue.TYPE_MESSAGE_CREATION.equals(historiqueAnnonce.getMessageSedex().getTypeMessage())
					|| (ConstantesAFDelegue.TYPE_MESSAGE_CREATION.equals(historiqueAnnonce.getMessageSedex().getTypeMessage())
							&& AFEmployeurDelegueBusinessUtils.isActiveInRAFam(historiqueAnnonce.getMessageSedex()))) {
				// Chosen when the history type is not creation, or is creation already active in
				// RAFam.
				return new AnnonceHandler68b(context);
			} else {
				return new AnnonceHandler68a(context);
			}
		}

		throw new AFEmployeurDelegueException("AnnonceHandlerFactory#getHandler : unable to found handler");
	}

	/**
	 * Only the exact string 01 marks a cancellation; any other value, including null, does not.
	 */
	private static boolean isCancellation(AllowanceType allowance) {
		return "01".equals(allowance.getAllowanceCompleteStorno());
	}
}
