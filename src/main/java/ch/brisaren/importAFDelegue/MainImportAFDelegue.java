/*
 * Imports eCH-0104-69 return messages for delegated employers, either pushed by the sedex client
 * through importMessage or pulled as files from a remote folder by run. Both paths unmarshal the
 * XML into a Message and hand it to handleMessage. handleMessage checks the sender id, then sorts
 * notices, receipts, register status records and UPI synchronization records by the employer
 * number that opens each record number. For each employer, the configured file type picks an XML
 * or CSV importer, which receives that employer's list. Static fields hold the fund name, the
 * expected sender id, the error flag and the current employer's properties, so every instance
 * shares them. PropertiesSingleton must be initialised, as run does, before any employer lookup.
 */
package ch.brisaren.importAFDelegue;

import ch.ech.xmlns.ech_0104_69._2.HeaderType;
import ch.ech.xmlns.ech_0104_69._2.Message;
import ch.ech.xmlns.ech_0104_69._2.NoticeType;
import ch.ech.xmlns.ech_0104_69._2.ReceiptType;
import ch.ech.xmlns.ech_0104_69._2.RegisterStatusRecordType;
import ch.ech.xmlns.ech_0104_69._2.UPISynchronizationRecordType;
import ch.brisaren.classesXML.clientProperties.EmployeurDelegue;
import ch.brisaren.common.AfdelegueVersionLocator;
import ch.brisaren.model.AFEmployeurDelegueException;
import ch.brisaren.utils.AFEmployeurDelegueUtils;
import ch.brisaren.utils.PropertiesSingleton;

import brisaren.jade.client.util.JadeStringUtil;
import brisaren.jade.common.Jade;
import brisaren.jade.fs.JadeFsFacade;
import brisaren.jade.jaxb.JAXBServices;
import brisaren.jade.job.AbstractJadeJob;
import brisaren.jade.log.JadeLogger;
import brisaren.jade.sedex.annotation.OnReceive;
import brisaren.jade.sedex.annotation.Setup;
import brisaren.jade.sedex.message.SedexMessage;
import brisaren.jade.sedex.message.SimpleSedexMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.xml.bind.JAXBException;

import org.xml.sax.SAXException;

public class MainImportAFDelegue extends AbstractJadeJob {
	/**
	 * Fund name passed to PropertiesSingleton.initializeProperties in run; it is static, so
	 * setNomCaf on any instance changes it for all of them.
	 */
	private static String nomCaf = null;
	/**
	 * Checked by run after each file: the remote file is deleted only while this is still false.
	 * run resets it before each file, and since it is public and static it can be set from outside
	 * this class while a file is handled.
	 */
	public static boolean onError = false;
	/**
	 * Properties of the delegated employer currently being processed; run overwrites it for each
	 * file and each process method overwrites it before building each importer, and it is read
	 * through getPropertiesEmployeurDelegue.
	 */
	private static EmployeurDelegue propertiesEmployeurDelegue = null;

	/**
	 * Sender id that a received message must carry to be imported; set by main or setUp, or
	 * defaulted lazily by getSenderId.
	 */
	private static String senderId = null;
	private static final long serialVersionUID = 2993652738711975535L;

	public static EmployeurDelegue getPropertiesEmployeurDelegue() {
		return propertiesEmployeurDelegue;
	}

	/**
	 * @return the senderId
	 */
	public static String getSenderId() {
		// Falls back to a fixed default when neither main nor setUp has set a value.
		if (senderId == null) {
			senderId = "6-600000-1";
		}
		return senderId;
	}

	/**
	 * Command-line entry: args[0] is the fund name and args[1] the expected sender id; with fewer
	 * than two arguments an ArrayIndexOutOfBoundsException is thrown before run starts.
	 */
	public static void main(String[] args) throws JAXBException, SAXException {
		Jade.getInstance();
		MainImportAFDelegue importateur = new MainImportAFDelegue();
		importateur.setNomCaf(args[0]);
		MainImportAFDelegue.setSenderId(args[1]);
		importateur.run();
	}

	/**
	 * @param senderId
	 *            the senderId to set
	 */
	public static void setSenderId(String senderId) {
		MainImportAFDelegue.senderId = senderId;
	}

	public String getDescription() {
		return "Import des annonces RAFam pour les employeurs delegues";
	}

	/**
	 * Retourne le nom
	 */

	public String getName() {
		return "ImportAnnoncesAfDelegues";
	}

	public String getNomCaf() {
		return MainImportAFDelegue.nomCaf;
	}

	/**
	 * Décomposition du message sous forme d'objet
	 * 
	 * @param message
	 */
	private void handleMessage(Message message) {
		// A null message is ignored without any logging.
		if (message != null) {
			HeaderType header = message.getHeader();
			header.getRecipientId();

			JadeLogger.info(this, "SenderID attendu: " + MainImportAFDelegue.getSenderId());
			JadeLogger.info(this, "SenderID recu: " + message.getHeader().getSenderId());

			// Only a message whose header sender id equals the expected one is split and imported;
			// any other message is only logged with a warning.
			if (message.getHeader().getSenderId().equals(MainImportAFDelegue.getSenderId())) {
				// The four categories run in this fixed order. A checked exception from one of
				// them is printed and not rethrown, so the later categories of the same message
				// are skipped and control returns normally to the caller. Runtime exceptions such
				// as NumberFormatException or IllegalArgumentException are not caught here and
				// reach importMessage or run.
				try {

					processNotices(message);
					processReceipts(message);
					processRegisterStatusRecords(message);
					processUPISynchronizationRecords(message);
				} catch (AFEmployeurDelegueException e) {
					e.printStackTrace();
				} catch (JAXBException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				}

			} else {
				JadeLogger.warn(this, "Mauvais recipient ID");
			}
			JadeLogger.info(this, "Fin importation");
		}

	}

	/**
	 * Methode permettant l'importation de messages depuis le client sedex
	 * (server HTTP)
	 * 
	 * @param message
	 */

	@OnReceive
	public void importMessage(SedexMessage message) {
		// Called by the sedex client for each received message, and nothing is imported unless the
		// running version passes versionIsRunnable. Any exception, including those from
		// unmarshalMessage, is logged with its message only and not rethrown.
		try {
			if (AFEmployeurDelegueUtils.versionIsRunnable(AfdelegueVersionLocator.getVersion(), false)) {
				Message messageATraiter = unmarshalMessage(message);
				handleMessage(messageATraiter);
			}
		} catch (Exception e) {
			JadeLogger.error(this, "Une erreur s'est produite pendant l'importation d'un message RAFam : "
					+ e.getMessage());
		}
	}

	/**
	 * Groups the notices by employer number, which is the integer value of the first two
	 * characters of each record number: record number 0312345678901234 gives "03", so 3. The
	 * TreeMap keeps its keys ascending, so employers are handled in numeric order and each list
	 * keeps the notices' original order. A record number shorter than two characters throws
	 * StringIndexOutOfBoundsException, and non-digit characters throw NumberFormatException.
	 */
	private void processNotices(Message message) throws AFEmployeurDelegueException, JAXBException, SAXException {

		Map<Integer, ArrayList<NoticeType>> mapNoticesEmployeursDelegue = new TreeMap<Integer, ArrayList<NoticeType>>();

		/*
		 * Passage en revue des notices a affecter a un employeur delegue
		 */
		for (int i = 0; i < message.getContent().getNotice().size(); i++) {

			int noEmplDel = Integer.parseInt(message.getContent().getNotice().get(i).getRecordNumber().toString()
					.substring(0, 2));

			if (!mapNoticesEmployeursDelegue.containsKey(noEmplDel)) {
				mapNoticesEmployeursDelegue.put(noEmplDel, new ArrayList<NoticeType>());
			}

			mapNoticesEmployeursDelegue.get(noEmplDel).add(message.getContent().getNotice().get(i));
		}

		JadeLogger.info(this, "Nb d'employeurs délégué en retour (noticeType): "
				+ mapNoticesEmployeursDelegue.values().size());

		/*
		 * Traitement des fichiers pour chaque employeur delegue present dans le
		 * message
		 */
		for (ArrayList<NoticeType> listeNoticesEmployeurDelegue : mapNoticesEmployeursDelegue.values()) {

			// extraction du No employeur délégué de la 1ere reference
			int noEmplDel = Integer.parseInt(listeNoticesEmployeurDelegue.get(0).getRecordNumber().toString()
					.substring(0, 2));

			// Every list has at least one entry, so its first record number yields the map key
			// again. The matching employer properties are looked up and published in the static
			// field before the importer is built.
			EmployeurDelegue propertiesEmployeurDelegue = PropertiesSingleton
					.getPropertiesEmployeurDelegue(noEmplDel);
			MainImportAFDelegue.propertiesEmployeurDelegue = propertiesEmployeurDelegue;

			AllowanceEmployeurDelegueImportation allowancesImportator = null;

			// The file type from the employer's properties, compared case-insensitively, selects
			// the importer. Any other value throws IllegalArgumentException, which stops the
			// remaining employers and categories of this message.
			if (propertiesEmployeurDelegue.getTypeFichier().equalsIgnoreCase("xml")) {
				allowancesImportator = new AllowanceEmployeurDelegueImportationXML();
			} else if (propertiesEmployeurDelegue.getTypeFichier().equalsIgnoreCase("csv")) {
				allowancesImportator = new AllowanceEmployeurDelegueImportationCSV();
			} else {
				throw new IllegalArgumentException();
			}

			JadeLogger.info(this, "Debut du traitement de l'employeur délégué (noticeType): " + noEmplDel);
			allowancesImportator.setListeNoticesEmployeurDelegue(listeNoticesEmployeurDelegue);

			// A new importer is built for each employer, and its list must be set before
			// importNotices is called.
			allowancesImportator.importNotices();

		}
	}

	/**
	 * Same grouping by the two-digit employer number and the same file-type dispatch as
	 * processNotices, applied to receipts and ending with importReceipts.
	 */
	private void processReceipts(Message message) throws AFEmployeurDelegueException, JAXBException, SAXException {

		Map<Integer, ArrayList<ReceiptType>> mapReceiptsEmployeursDelegue = new TreeMap<Integer, ArrayList<ReceiptType>>();

		/*
		 * Passage en revue des receipts a affecter a un employeur delegue
		 */
		for (int i = 0; i < message.getContent().getReceipt().size(); i++) {

			int noEmplDel = Integer.parseInt(message.getContent().getReceipt().get(i).getRecordNumber().toString()
					.substring(0, 2));

			if (!mapReceiptsEmployeursDelegue.containsKey(noEmplDel)) {
				mapReceiptsEmployeursDelegue.put(noEmplDel, new ArrayList<ReceiptType>());
			}

			mapReceiptsEmployeursDelegue.get(noEmplDel).add(message.getContent().getReceipt().get(i));
		}

		JadeLogger.info(this, "Nb d'employeurs délégué en retour (receiptType): "
				+ mapReceiptsEmployeursDelegue.values().size());

		/*
		 * Traitement des fichiers pour chaque employeur delegue present dans le
		 * message
		 */
		for (ArrayList<ReceiptType> listeReceiptsEmployeurDelegue : mapReceiptsEmployeursDelegue.values()) {

			// extraction du No employeur délégué de la 1ere reference
			int noEmplDel = Integer.parseInt(listeReceiptsEmployeurDelegue.get(0).getRecordNumber().toString()
					.substring(0, 2));

			EmployeurDelegue propertiesEmployeurDelegue = PropertiesSingleton
					.getPropertiesEmployeurDelegue(noEmplDel);
			MainImportAFDelegue.propertiesEmployeurDelegue = propertiesEmployeurDelegue;

			AllowanceEmployeurDelegueImportation allowancesImportator = null;

			if (propertiesEmployeurDelegue.getTypeFichier().equalsIgnoreCase("xml")) {
				allowancesImportator = new AllowanceEmployeurDelegueImportationXML();
			} else if (propertiesEmployeurDelegue.getTypeFichier().equalsIgnoreCase("csv")) {
				allowancesImportator = new AllowanceEmployeurDelegueImportationCSV();
			} else {
				throw new IllegalArgumentException();
			}

			JadeLogger.info(this, "Debut du traitement de l'employeur délégué (receiptType): " + noEmplDel);
			allowancesImportator.setListeReceiptsEmployeurDelegue(listeReceiptsEmployeurDelegue);

			allowancesImportator.importReceipts();

		}
	}

	/**
	 * Same grouping by the two-digit employer number and the same file-type dispatch as
	 * processNotices, applied to register status records and ending with importRegisterRecord.
	 */
	private void processRegisterStatusRecords(Message message) throws AFEmployeurDelegueException, JAXBException,
			SAXException {

		Map<Integer, ArrayList<RegisterStatusRecordType>> mapRegisterStatusRecordsEmployeursDelegue = new TreeMap<Integer, ArrayList<RegisterStatusRecordType>>();

		/*
		 * Passage en revue des register status records a affecter a un employeur delegue
		 */
		for (int i = 0; i < message.getContent().getRegisterStatusRecord().size(); i++) {

			int noEmplDel = Integer.parseInt(message.getContent().getRegisterStatusRecord().get(i).getRecordNumber()
					.toString().substring(0, 2));

			if (!mapRegisterStatusRecordsEmployeursDelegue.containsKey(noEmplDel)) {
				mapRegisterStatusRecordsEmployeursDelegue.put(noEmplDel,
						new ArrayList<RegisterStatusRecordType>());
			}

			mapRegisterStatusRecordsEmployeursDelegue.get(noEmplDel).add(
					message.getContent().getRegisterStatusRecord().get(i));
		}

		JadeLogger.info(this, "Nb d'employeurs délégué en retour (RegisterStatusRecordType): "
				+ mapRegisterStatusRecordsEmployeursDelegue.values().size());

		/*
		 * Traitement des fichiers pour chaque employeur delegue present dans le
		 * message
		 */
		for (ArrayList<RegisterStatusRecordType> listeRegisterStatusRecordsEmployeurDelegue : mapRegisterStatusRecordsEmployeursDelegue
				.values()) {

			// extraction du No employeur délégué de la 1ere reference
			int noEmplDel = Integer.parseInt(listeRegisterStatusRecordsEmployeurDelegue.get(0).getRecordNumber()
					.toString().substring(0, 2));

			EmployeurDelegue propertiesEmployeurDelegue = PropertiesSingleton
					.getPropertiesEmployeurDelegue(noEmplDel);
			MainImportAFDelegue.propertiesEmployeurDelegue = propertiesEmployeurDelegue;

			AllowanceEmployeurDelegueImportation allowancesImportator = null;

			if (propertiesEmployeurDelegue.getTypeFichier().equalsIgnoreCase("xml")) {
				allowancesImportator = new AllowanceEmployeurDelegueImportationXML();
			} else if (propertiesEmployeurDelegue.getTypeFichier().equalsIgnoreCase("csv")) {
				allowancesImportator = new AllowanceEmployeurDelegueImportationCSV();
			} else {
				throw new IllegalArgumentException();
			}

			JadeLogger.info(this, "Debut du traitement de l'employeur délégué (receiptType): " + noEmplDel);
			allowancesImportator
					.setListeRegisterStatusRecordsEmployeurDelegue(listeRegisterStatusRecordsEmployeurDelegue);

			allowancesImportator.importRegisterRecord();

		}
	}

	/**
	 * Same grouping by the two-digit employer number and the same file-type dispatch as
	 * processNotices, applied to UPI synchronization records and ending with importUPISyncRecords.
	 */
	private void processUPISynchronizationRecords(Message message) throws AFEmployeurDelegueException, JAXBException,
			SAXException {

		Map<Integer, ArrayList<UPISynchronizationRecordType>> mapUPISyncRecordEmployeursDelegue = new TreeMap<Integer, ArrayList<UPISynchronizationRecordType>>();

		/*
		 * Passage en revue des UPI synchronization records a affecter a un employeur delegue
		 */
		for (int i = 0; i < message.getContent().getUPISynchronizationRecord().size(); i++) {

			int noEmplDel = Integer.parseInt(message.getContent().getUPISynchronizationRecord().get(i)
					.getRecordNumber().toString().substring(0, 2));

			if (!mapUPISyncRecordEmployeursDelegue.containsKey(noEmplDel)) {
				mapUPISyncRecordEmployeursDelegue.put(noEmplDel, new ArrayList<UPISynchronizationRecordType>());
			}

			mapUPISyncRecordEmployeursDelegue.get(noEmplDel).add(
					message.getContent().getUPISynchronizationRecord().get(i));
		}

		JadeLogger.info(this, "Nb d'employeurs délégué en retour (UPISynchronizationRecordType): "
				+ mapUPISyncRecordEmployeursDelegue.values().size());

		/*
		 * Traitement des fichiers pour chaque employeur delegue present dans le
		 * message
		 */
		for (ArrayList<UPISynchronizationRecordType> listeUPISyncRecordEmployeursDelegue : mapUPISyncRecordEmployeursDelegue
				.values()) {

			// extraction du No employeur délégué de la 1ere reference
			int noEmplDel = Integer.parseInt(listeUPISyncRecordEmployeursDelegue.get(0)
					.getRecordNumber().toString().substring(0, 2));

			EmployeurDelegue propertiesEmployeurDelegue = PropertiesSingleton
					.getPropertiesEmployeurDelegue(noEmplDel);
			MainImportAFDelegue.propertiesEmployeurDelegue = propertiesEmployeurDelegue;

			AllowanceEmployeurDelegueImportation allowancesImportator = null;

			if (propertiesEmployeurDelegue.getTypeFichier().equalsIgnoreCase("xml")) {
				allowancesImportator = new AllowanceEmployeurDelegueImportationXML();
			} else if (propertiesEmployeurDelegue.getTypeFichier().equalsIgnoreCase("csv")) {
				allowancesImportator = new AllowanceEmployeurDelegueImportationCSV();
			} else {
				throw new IllegalArgumentException();
			}

			JadeLogger.info(this, "Debut du traitement de l'employeur délégué (upiSynchroType): " + noEmplDel);
			allowancesImportator.setListeUPISyncRecordEmployeurDelegue(listeUPISyncRecordEmployeursDelegue);

			allowancesImportator.importUPISyncRecords();

		}
	}

	/**
	 * Methode lancee en JOB permettant d'importer les messages RAFam presents
	 * dans le repertoire distant, puis de supprimer ceux traites sans erreur
	 * 
	 */

	public void run() {
		try {
			Jade.getInstance();
			// Properties must be initialised from the fund name before the remote folder URL or
			// any employer properties are read below.
			PropertiesSingleton.initializeProperties(this.getNomCaf());

			// When the version is not runnable, the job ends without touching the remote folder.
			if (AFEmployeurDelegueUtils.versionIsRunnable(AfdelegueVersionLocator.getVersion(), false)) {

				// Lists the remote folder whose URL comes from the properties; the entries are
				// handled one by one in list order.
				List<String> listFichiers = JadeFsFacade.getFolderChildren(PropertiesSingleton.getProperties()
						.getUrlCAFSFTPFromCDC());

				for (int i = 0; listFichiers.size() > i; i++) {
					// Reset for each file, so an error flagged on an earlier file does not block
					// deletion of later ones.
					onError = false;
					String urlDistantFile = listFichiers.get(i);
					// The employer number comes from the first two characters of the file name,
					// which is the last segment after splitting the URL on "/": for .../03_abc.xml
					// the name is 03_abc.xml and the number is 3.
					String[] distantUri = urlDistantFile.split("/");
					String nameDistantFile = distantUri[distantUri.length - 1];
					EmployeurDelegue propertiesEmployeurDelegue = PropertiesSingleton
							.getPropertiesEmployeurDelegue(Integer.parseInt(nameDistantFile.substring(0, 2)));
					MainImportAFDelegue.propertiesEmployeurDelegue = propertiesEmployeurDelegue;
					// The remote file is copied into the persistence directory under a name built
					// from the employer's properties and is then read from that local copy.
					String nomFichierTemp = Jade.getInstance().getPersistenceDir() + "import1_"
							+ AFEmployeurDelegueUtils.fileNameXML(MainImportAFDelegue.propertiesEmployeurDelegue);
					JadeFsFacade.copyFile(urlDistantFile, nomFichierTemp);
					File file = new File(nomFichierTemp);
					Message messageATraiter = unmarshalMessageFile(file);
					handleMessage(messageATraiter);
					// The remote file is removed only after handleMessage returns with onError
					// still false.
					if (!onError) {
						JadeFsFacade.delete(urlDistantFile);
					}
				}
			}
		} catch (Exception e) {
			// Any exception, including a file that cannot be copied or read, ends the whole loop,
			// so the remaining files stay in the remote folder. The exception is printed and
			// passed to sendMailForBug.
			e.printStackTrace();
			AFEmployeurDelegueUtils.sendMailForBug(e);
		}
	}

	public void setNomCaf(String nomCaf) {
		MainImportAFDelegue.nomCaf = nomCaf;

	}

	/**
	 * Initialisation du recipient id
	 * 
	 * @param properties
	 */
	@Setup
	public void setUp(Properties properties) {
		// The recipient.id property becomes the expected sender id compared in handleMessage. When
		// JadeStringUtil.isEmpty reports it empty, the same default as getSenderId is used.
		if (!JadeStringUtil.isEmpty(properties.getProperty("recipient.id"))) {
			MainImportAFDelegue.setSenderId(properties.getProperty("recipient.id"));
		} else {
			MainImportAFDelegue.setSenderId("6-600000-1");
		}
	}

	/**
	 * Dé-marshelling d'un message sedex en message XML
	 * 
	 * @param message
	 *            .
	 * @return Un objet message
	 * @throws AFEmployeurDelegueException
	 */
	private Message unmarshalMessage(SedexMessage message) throws AFEmployeurDelegueException {
		// Only a SimpleSedexMessage has the fileLocation that is read below; any other kind is
		// rejected before parsing.
		if (!(message instanceof SimpleSedexMessage)) {
			throw new AFEmployeurDelegueException("Le message sedex " + message.getFileLocation()
					+ " n'est pas un message SimpleSedexMessage et n'a pas été traité");
		}

		Object brutMessage = null;
		try {
			JAXBServices jaxbs = JAXBServices.getInstance();

			// The unmarshalled object must be the eCH-0104-69 Message root. The exception thrown
			// for any other type is caught just below and wrapped again, so its text ends up after
			// the read-error prefix.
			brutMessage = jaxbs.unmarshal(((SimpleSedexMessage) message).fileLocation, true, true, null);
			if (!(brutMessage instanceof Message)) {
				throw new AFEmployeurDelegueException("Le message sedex " + message.getFileLocation()
						+ " n'est pas un message ch.ech.xmlns.ech_0104_69._2.Message et n'a pas été traité");
			}
		} catch (Exception e) {
			throw new AFEmployeurDelegueException(
					"Une erreur s'est produite pendant la lecture du message sedex " + message.getFileLocation()
							+ " : " + e.getMessage());
		}
		return (Message) brutMessage;

	}

	/**
	 * Dé-marshelling d'un fichier en message XML
	 * 
	 * @param messageFile
	 *            .
	 * @return Un objet message
	 * @throws AFEmployeurDelegueException
	 */
	private Message unmarshalMessageFile(File messageFile) throws AFEmployeurDelegueException {

		Object brutMessage = null;
		// Same checks as unmarshalMessage but for a local file; every failure surfaces as an
		// AFEmployeurDelegueException that names the file's absolute path.
		try {
			JAXBServices jaxbs = JAXBServices.getInstance();

			brutMessage = jaxbs.unmarshal(messageFile, true, true, null);

			if (!(brutMessage instanceof Message)) {
				throw new AFEmployeurDelegueException("Le message sedex " + messageFile.getAbsoluteFile()
						+ " n'est pas un message ch.ech.xmlns.ech_0104_69._2.Message et n'a pas été traité");
			}
		} catch (Exception e) {
			throw new AFEmployeurDelegueException(
					"Une erreur s'est produite pendant la lecture du message sedex " + messageFile.getAbsoluteFile()
							+ " : " + e.getMessage());
		}
		return (Message) brutMessage;

	}
}
