package ch.brisaren.install;

import ch.brisaren.classesXML.clientProperties.EmployeurDelegue;
import ch.brisaren.common.AfdelegueVersionLocator;
import ch.brisaren.utils.AFEmployeurDelegueUtils;
import ch.brisaren.utils.ConstantesAFDelegue;
import ch.brisaren.utils.PropertiesSingleton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.filter.ElementFilter;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * Migrates each delegated employer's allowance history file, and does work only when the located
 * version is "2.0".
 */
public class HistoryXMLAdapter {

	public static void main(String[] args) {
		System.out.println("version af-delegue:" + AfdelegueVersionLocator.getVersion());

		// Any other version ends the process with status 0, so the run counts as a normal exit
		// rather than a failure.
		if (!"2.0".equals(AfdelegueVersionLocator.getVersion())) {
			System.exit(0);
		}

		EmployeurDelegue employeurDelegue;
		boolean migrationEnErreur = false;
		try {

			// args[0] must hold the properties path. With no arguments the exception falls into
			// the catch below, a message is printed and the process ends with status 1.
			PropertiesSingleton.initializeProperties(args[0]);

			// Pour chaque employeur delegue
			for (Iterator iterator = PropertiesSingleton.getProperties().getEmployeurDelegues().getEmployeurDelegue()
					.iterator(); iterator.hasNext();) {

				// An exception for one employer is reported and the loop goes on with the next one.
				employeurDelegue = (EmployeurDelegue) iterator.next();

				// On calcule le nom de l'historique
				File allowanceHistoryFile = new File(AFEmployeurDelegueUtils
						.fileNameWithURLAllowanceHistory(employeurDelegue));

				// On lance le traitement du fichier
				HistoryXMLAdapter adapter = new HistoryXMLAdapter();
				try {
					adapter.process(allowanceHistoryFile, employeurDelegue);
				} catch (Exception e) {
					System.out.println("af-delegue 2.0: impossible de migrer l'historique de l'employeur "
							+ employeurDelegue.getId() + ", cause :" + e.getMessage());
					migrationEnErreur = true;
				}
			}
		} catch (Exception e) {

			// Failures are reported on standard output, and the process ends with status 1.
			System.out.println("af-delegue 2.0: impossible de migrer l'historique 1.5 -> 2.0, cause :" + e.getMessage());
			migrationEnErreur = true;

		}

		if (migrationEnErreur) {
			System.exit(1);
		}
	}

	private List listBeneficiary = null;

	/**
	 * Code d'erreur (allowanceErrorMessage) de l'allocation n° number dans le dernier fichier de
	 * comparaison de l'employeur, vide s'il n'y en a pas.
	 */
	private String getCodeErreurForNumber(EmployeurDelegue empl, String number) {
		File allowanceCompare = AFEmployeurDelegueUtils.retrieveComparaisonFile(empl);
		// On créé les elements XML nécessaires au parcourt du fichier
		Document document = null;
		Element racine = null;
		SAXBuilder sxb = new SAXBuilder();
		// Pas de résolution d'entités externes
		sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

		try {
			document = sxb.build(allowanceCompare);
			racine = document.getRootElement();
			Iterator i = racine.getDescendants(new ElementFilter("allowance", racine.getNamespace()));
			while (i.hasNext()) {
				Element allowance = (Element) i.next();
				if (number.equals(allowance.getChildText("allowanceRefNumber", racine.getNamespace()))) {
					String codeErreur = allowance.getChildText("allowanceErrorMessage", racine.getNamespace());
					return codeErreur == null ? "" : codeErreur;
				}
			}
		} catch (Exception e) {
		}

		return "";
	}

	/**
	 * Walks the direct allowance children of the history root, looks up each one's
	 * allowanceNumber in the comparison file and rewrites its 1.x returned flag as a 2.0 returnCode.
	 */
	private void process(File historyFile, EmployeurDelegue empl) {

		// On créé les elements XML nécessaires au parcourt de l'historique
		Document document = null;
		Element racine = null;
		SAXBuilder sxb = new SAXBuilder();
		// Pas de résolution d'entités externes
		sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

		try {
			document = sxb.build(historyFile);
		} catch (Exception e) {
			throw new RuntimeException("impossible de lire l'historique " + historyFile + " : " + e.getMessage(), e);
		}
		racine = document.getRootElement();
		List listAllowances = racine.getChildren("allowance");
		Iterator i = listAllowances.iterator();
		while (i.hasNext()) {
			// On lit l'attribut allowanceNumber
			Element courant = (Element) i.next();
			Attribute allowanceNumber = courant.getAttribute("allowanceNumber");

			Element finalValueElement = courant.getChild("messageSedex");
			finalValueElement = finalValueElement.getChild("returned");
			if (finalValueElement == null) { // déjà au format 2.0
				continue;
			}

			// returned (1.x) devient returnCode (2.0) au même endroit: -1 sans retour de la Cdc,
			// 0 traitée sans erreur, 1 traitée avec erreur
			String returnCode = ConstantesAFDelegue.CODE_RETOUR_VIDE;
			if (Boolean.parseBoolean(finalValueElement.getTextTrim())) {
				// recherche le code erreur ayant ce numero
				String codeErreur = getCodeErreurForNumber(empl, allowanceNumber.getValue());
				returnCode = codeErreur.isEmpty() || ConstantesAFDelegue.ERROR_CODE_NO_ERROR.equals(codeErreur)
						? ConstantesAFDelegue.CODE_RETOUR_TRAITEE : ConstantesAFDelegue.CODE_RETOUR_TRAITEE_AVEC_ERREUR;
			}
			finalValueElement.setName("returnCode");
			finalValueElement.setText(returnCode);
		}

		// on réécrit l'historique dans le même fichier
		try (OutputStream out = new FileOutputStream(historyFile)) {
			new XMLOutputter().output(document, out);
		} catch (Exception e) {
			System.out.println("af-delegue 2.0: impossible d'écrire l'historique " + historyFile + " : " + e.getMessage());
		}
	};
}
