/*
 * Decides how a cancellation of the current allowance is handled and then builds the cancellation
 * message for it. The constructor reads the history's message type and return code, the RAFam
 * activity state and the error code on the last allowance. From these it stores, through the base
 * class setters, an info text, a send flag and an operation code (DEL, UPD or NO). It then
 * rewrites the history's sedex message as a suppression and makes the current allowance the last
 * one. getAnnonceSedexMessage, reached through execute, builds the message from that updated
 * history.
 */
package ch.brisaren.exportAFDelegue;

import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.AllowanceType;
import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.ChildType;
import ch.ech.xmlns.ech_0104_68._2.BenefitCancellationType;
import ch.ech.xmlns.ech_0104_68._2.ObjectFactory;
import ch.brisaren.classesXML.allowanceHistory.Allowance;
import ch.brisaren.model.AFEmployeurDelegueException;
import ch.brisaren.model.CompleteHistoryAllowanceContainer;
import ch.brisaren.utils.AFEmployeurDelegueBusinessUtils;
import ch.brisaren.utils.ContextBeneficiaireEmplDel;
import ch.brisaren.utils.ConstantesAFDelegue;

import brisaren.jade.client.util.JadeStringUtil;
import brisaren.jade.exception.JadeApplicationException;
import brisaren.jade.exception.JadePersistenceException;

import java.math.BigInteger;

/**
 * Traitement d'une annonce d'annulation (68c).<br/><br/>
 * 
 * Selon l'historique et la dernière annonce, l'annulation est:<br/>
 * - effacée du référentiel si la 68a n'a jamais été transmise à la Cdc<br/>
 * - ignorée si une annulation est déjà en cours, sauf après un retour 204 | 205 | 206<br/>
 * - refusée (exception) après un retour 203 | 207<br/>
 * - ignorée si déjà annulée à la Cdc (code retour "3")<br/>
 * - envoyée dans les autres cas
 *
 */
public class AnnonceHandler68c extends AnnonceHandlerAbstract{

	public AnnonceHandler68c(ContextBeneficiaireEmplDel context ) throws AFEmployeurDelegueException{
		this.context = context;
	
		CompleteHistoryAllowanceContainer historiqueAnnonce = this.context.getAllowanceHistoryContainer();
		// With no history nothing can be cancelled, so the error quotes the current allowance
		// reference number instead.
		if( historiqueAnnonce == null ){
			throw new AFEmployeurDelegueException("AnnonceHandler68c: pas de trace de l'annonce dans l'historique - n°"+this.context.getCurrentAllowanceContainer().getAllowance().getAllowanceRefNumber()) ;
		}
		
		// The last allowance is dereferenced here without a null check; the factory only creates
		// this handler when both the last allowance and the history exist.
		if( !AFEmployeurDelegueBusinessUtils.isActiveInRAFam(historiqueAnnonce.getMessageSedex()) ){
			
			// récup les code-retour de la dernière annonce
			boolean isRetour203 = "203".equals(context.getLastAllowanceContainer().getAllowance().getAllowanceErrorMessage());
			boolean isRetour204 = "204".equals(context.getLastAllowanceContainer().getAllowance().getAllowanceErrorMessage());
			boolean isRetour205 = "205".equals(context.getLastAllowanceContainer().getAllowance().getAllowanceErrorMessage());
			boolean isRetour206 = "206".equals(context.getLastAllowanceContainer().getAllowance().getAllowanceErrorMessage());
			boolean isRetour207 = "207".equals(context.getLastAllowanceContainer().getAllowance().getAllowanceErrorMessage());
			
			
			if( ConstantesAFDelegue.TYPE_MESSAGE_CREATION.equals(historiqueAnnonce.getMessageSedex().getTypeMessage()) ){ //si le 68a n'est pas encore envoyé à la caisse -> suppression
				setInfos("Demande d'annulation non envoyée à la Cdc car jamais transmise - effacée du référentiel");
				setSedexSendRequired(false);
				setOperationOnHistoryAndLast("DEL");
				
			}else if( ConstantesAFDelegue.TYPE_MESSAGE_SUPPRESSION.equals(historiqueAnnonce.getMessageSedex().getTypeMessage()) ){
				// A cancellation is already pending, so by default nothing is sent and the stored
				// entries are kept as they are.
				setOperationOnHistoryAndLast("NO");
				setSedexSendRequired(false);
				setInfos("Demande d'annulation déjà en cours");
				
				// Codes 204, 205 and 206 on the last allowance allow the cancellation to be
				// resent, and the info text set just above is cleared.
				if(isRetour204 || isRetour205 || isRetour206){
					setSedexSendRequired(true);
					setOperationOnHistoryAndLast("UPD");
					setInfos("");
				}
				
				// Codes 203 and 207 end in an exception; the info text is set first so it
				// describes the refusal.
				if(isRetour203 || isRetour207){
					setInfos("Annulation déjà demandée et refusée par la Cdc (code 203|207) - aurait du être effacée lors de la réception");
					throw new AFEmployeurDelegueException("AnnonceHandler68c: Annulation déjà demandée et refusée par la Cdc (code 203|207) - aurait du être effacée lors de la réception");
				}
				
				
			}else{
				setSedexSendRequired(true);
				setOperationOnHistoryAndLast("UPD");
			}
		}
		
		// This is the exact complement of the test above, so an allowance active in RAFam is
		// always set to send with UPD, subject only to the check below.
		if( AFEmployeurDelegueBusinessUtils.isActiveInRAFam(historiqueAnnonce.getMessageSedex()) ){
			setSedexSendRequired(true);
			setOperationOnHistoryAndLast("UPD");
		}
		
		
		// This check comes last, so it overrides every outcome above. For example, a creation not
		// active in RAFam first gets DEL with no send, but if its return code equals
		// CODE_RETOUR_ANNULEE it ends with NO and still no send.
		if( ConstantesAFDelegue.CODE_RETOUR_ANNULEE.equals(historiqueAnnonce.getMessageSedex().getReturnCode()) ){ //déjà annulée à la CDC
			setInfos("Demande d'annulation ignorée car déjà annulée à la Cdc");
			setSedexSendRequired(false);
			setOperationOnHistoryAndLast("NO");
		}
		
		// The decisions above must read the history's type and return code before
		// allowanceHistoryManagement overwrites them with the suppression type and the empty
		// return code; this also runs when nothing will be sent.
		if( this.context.getAllowanceHistoryContainer() != null ){
			allowanceHistoryManagement(ConstantesAFDelegue.TYPE_MESSAGE_SUPPRESSION);
			if(context.getLastAllowanceContainer() != null){
				// The current allowance replaces the last allowance whose error code was read
				// above.
				this.context.setLastAllowanceContainer( this.context.getCurrentAllowanceContainer() );
			} else {
				throw new AFEmployeurDelegueException("AnnonceHandler68c: pas de trace de l'annonce dans les annonces existantes - n°"+this.context.getCurrentAllowanceContainer().getAllowance().getAllowanceRefNumber());
			}
		}else{
			throw new AFEmployeurDelegueException("AnnonceHandler68c: pas de trace de l'annonce dans l'historique - n°"+this.context.getCurrentAllowanceContainer().getAllowance().getAllowanceRefNumber()) ;
		}
		
		
	}

	/**
	 * Builds the eCH-0104-68 cancellation content from the updated history record, the current
	 * allowance and its child.
	 */
	@Override
	protected Object getAnnonceSedexMessage() throws JadeApplicationException, JadePersistenceException {
		
		ChildType child = context.getCurrentAllowanceContainer().getChild();
		AllowanceType upToDateAllowance = context.getCurrentAllowanceContainer().getAllowance();
		Allowance allowanceHistory = context.getAllowanceHistoryContainer().getAllowance();

		
		// creates message
		ObjectFactory of = new ObjectFactory();
		BenefitCancellationType contenuAnnonce = of.createBenefitCancellationType();
		contenuAnnonce.setDeliveryOffice(getDeliveryOffice());
		// The record number comes from the history message, so the cancellation refers to the
		// record already sent; BigInteger throws NumberFormatException if it holds non-digits.
		contenuAnnonce.setRecordNumber(new BigInteger( allowanceHistory.getMessageSedex().getRecordNumberSedex()));
		contenuAnnonce.setFamilyAllowanceType(upToDateAllowance.getAllowanceType());
		
		
		BenefitCancellationType.Child childXML = of.createBenefitCancellationTypeChild();
		// Dots are stripped from the AHV number before parsing, e.g. 756.1234.5678.97 becomes
		// 7561234567897.
		childXML.setVn(Long.parseLong(JadeStringUtil.removeChar(child.getChildAHVN13(), '.')));
		contenuAnnonce.setChild(childXML);

		return contenuAnnonce;
	}
	
	
	
	
	
}
