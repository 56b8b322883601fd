package ch.brisaren.install;

import ch.brisaren.classesXML.clientProperties.EmployeurDelegue;
import ch.brisaren.common.AfdelegueVersionLocator;
import ch.brisaren.utils.AFEmployeurDelegueUtils;
import ch.brisaren.utils.PropertiesSingleton;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.w3c.dom.NodeList;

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
		try {

			// args[0] must hold the properties path. With no arguments the exception falls into
			// the catch below and only a message is printed.
			PropertiesSingleton.initializeProperties(args[0]);

			// Pour chaque employeur delegue
			for (Iterator iterator = PropertiesSingleton.getProperties().getEmployeurDelegues().getEmployeurDelegue()
					.iterator(); iterator.hasNext();) {

				// The catch sits outside the loop, so an exception for one employer also skips
				// every employer after it.
				employeurDelegue = (EmployeurDelegue) iterator.next();

				// On calcule le nom de l'historique
				File allowanceHistoryFile = new File(AFEmployeurDelegueUtils
						.fileNameWithURLAllowanceHistory(employeurDelegue));

				// On lance le traitement du fichier
				HistoryXMLAdapter adapter = new HistoryXMLAdapter();
				adapter.process(allowanceHistoryFile, employeurDelegue);
			}
		} catch (Exception e) {

			// Failures are reported on standard output only, and the process still ends normally.
			System.out.println("af-delegue 2.0: impossible de migrer l'historique 1.5 -> 2.0, cause :" + e.getMessage());

		}

	}

	private String filenameCurrent = "D://aborescenceEmployeurDelegue//backup//EXEMPLE//11_20120508064813.xml";

	private List listBeneficiary = null;

	private String getCodeErreurForNumber(EmployeurDelegue empl, String number) throws XPathExpressionException {
		File allowanceCompare = new File(filenameCurrent);
		// On créé les elements XML nécessaires au parcourt du fichier
		Document document = null;
		Element racine = null;
		SAXBuilder sxb = new SAXBuilder();
		// Pas de résolution d'entités externes
		sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

		try {
			document = sxb.build(allowanceCompare);
		} catch (Exception e) {
		}
		XPath xpath = XPathFactory.newInstance().newXPath();
		XPathExpression expr = xpath.compile("//allowance");
		Object result = expr.evaluate(document, XPathConstants.NODESET);
		NodeList nodes = (NodeList) result;
		for (int i = 0; i < nodes.getLength(); i++) {
			System.out.println(nodes.item(i).getNodeValue());
		}

		return "";
	}

	/**
	 * Walks the direct allowance children of the history root and looks up each one's
	 * allowanceNumber.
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
		}
		racine = document.getRootElement();
		List listAllowances = racine.getChildren("allowance");
		Iterator i = listAllowances.iterator();
		while (i.hasNext()) {
			// On lit l'attribut allowanceNumber
			Element courant = (Element) i.next();
			Attribute allowanceNumber = courant.getAttribute("allowanceNumber");

			// recherche le code erreur ayant ce numero
			try {
				getCodeErreurForNumber(empl, allowanceNumber.getValue());
			} catch (XPathExpressionException e) {
				e.printStackTrace();
			}
			Element finalValueElement = courant.getChild("messageSedex");
			finalValueElement = finalValueElement.getChild("returned");

		}

	};
}
