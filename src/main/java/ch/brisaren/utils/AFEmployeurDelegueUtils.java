/*
 * Static helpers that convert dates between dash, dot and XML calendar forms, pad numeric
 * identifiers, build file paths from the PropertiesSingleton settings plus a second-resolution
 * timestamp, read and write JAXB files, and mail error reports. Comparison files form a cycle:
 * loadLastAllowances turns the newest file found by retrieveComparaisonFile into a map keyed by
 * allowance reference number, and convertCompareFileAndMarshal rebuilds a tree from such a map and
 * writes a new timestamped file to the backup directory. The allowance history file has one fixed
 * name per employer, written by convertAllowanceHistoryAndMarshal and read back by the two
 * loadAllowanceHistory methods. The class holds no state of its own; it reads PropertiesSingleton
 * and the employer held by MainExportAFDelegue or MainImportAFDelegue.
 */
package ch.brisaren.utils;

import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.AllowanceType;
import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.BeneficiaryType;
import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.ChildAllowanceType;
import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.ChildType;
import ch.brisaren.classesXML.allowanceHistory.Allowance;
import ch.brisaren.classesXML.allowanceHistory.Allowances;
import ch.brisaren.classesXML.clientProperties.EmployeurDelegue;
import ch.brisaren.exportAFDelegue.MainExportAFDelegue;
import ch.brisaren.importAFDelegue.MainImportAFDelegue;
import ch.brisaren.jaxbUtils.MarshallerAllowanceHistorySingleton;
import ch.brisaren.jaxbUtils.MarshallerEmployeurDelegueSingleton;
import ch.brisaren.jaxbUtils.ObjectFactoryEmployeurDelegueSingelton;
import ch.brisaren.jaxbUtils.UnmarshallerAllowanceHistorySingleton;
import ch.brisaren.jaxbUtils.UnmarshallerEmployeurDelegueSingleton;
import ch.brisaren.model.AFEmployeurDelegueException;
import ch.brisaren.model.CompleteAllowanceContainer;
import ch.brisaren.model.CompleteHistoryAllowanceContainer;

import com.sun.org.apache.xerces.internal.jaxp.datatype.XMLGregorianCalendarImpl;

import brisaren.commons.nss.NSUtil;
import brisaren.jade.client.util.JadeStringUtil;
import brisaren.jade.log.JadeLogger;
import brisaren.jade.smtp.JadeSmtpClient;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.JAXBException;
import javax.xml.datatype.XMLGregorianCalendar;

import org.xml.sax.SAXException;

public class AFEmployeurDelegueUtils {

    public static final int LONGEUR_PREFIXE = 5;
    public static final int NBCHIFFRE_ID_EMPLOYEURS_DELEGUES = 2;
    public static final int NBCHIFFRE_INCREMENT = 3;

    /**
     * Pads only a one-character value, so "7" becomes "07", "12" and "123" stay as they are, and
     * an empty string becomes "0".
     */
    public static String addZeroToTimeUnit(String timeUnit) {
        timeUnit = timeUnit.length() > 1 ? timeUnit : "0" + timeUnit;
        return timeUnit;
    }

    /**
     * Gathers every history allowance from the map values, in the map's iteration order, into one
     * Allowances root and writes it to the employer's fixed history file in the backup directory,
     * replacing any earlier content. That is the same path
     * loadAllowanceHistorySortedByRecordNumberToSedex reads from.
     */
    public static void convertAllowanceHistoryAndMarshal(
            HashMap<String, CompleteHistoryAllowanceContainer> mapAllowanceHistory,
            EmployeurDelegue propertiesEmployeurDelegue) throws JAXBException, SAXException {
        ch.brisaren.classesXML.allowanceHistory.ObjectFactory objectFactory = new ch.brisaren.classesXML.allowanceHistory.ObjectFactory();
        Allowances allowances = objectFactory.createAllowances();
        for (CompleteHistoryAllowanceContainer allowance : mapAllowanceHistory.values()) {
            allowances.getAllowance().add(allowance.getAllowance());
        }
        File allowanceHistoryFile = new File(
                AFEmployeurDelegueUtils.fileNameWithURLAllowanceHistory(propertiesEmployeurDelegue));
        try {
            MarshallerAllowanceHistorySingleton.marshal(allowances, allowanceHistoryFile);
        } catch (JAXBException e) {
            // The rethrown exception carries only this fixed message; the original exception and
            // its message are not attached.
            throw new JAXBException("Impossible de créer le fichier d'historique d'annonce");
        }
    }

    /**
     * Rebuilds one beneficiary, child and allowance tree from the flat containers and writes it as
     * a new comparison file. The map must hold at least one value, because the root object comes
     * from its first value. Each level is cloned once and reused through a composite key, so
     * containers that share a beneficiary or child produce one node with several children or
     * allowances.
     */
    public static void convertCompareFileAndMarshal(HashMap<String, CompleteAllowanceContainer> map,
            EmployeurDelegue propertiesEmployeurDelegue) throws JAXBException, SAXException {

        ArrayList<CompleteAllowanceContainer> completeAllowancesContainer = new ArrayList<CompleteAllowanceContainer>(
                map.values());

        ChildAllowanceType childAllowances = ObjectFactoryEmployeurDelegueSingelton.getInstance()
                .createChildAllowanceType();
        // The root of the first container is reused and changed in place. Containers built by
        // transformAllowanceListToHashMap all point to this same root, so clearing its
        // beneficiaries below affects all of them. Their own beneficiary, child and allowance
        // references stay valid for cloning.
        childAllowances = map.values().toArray(new CompleteAllowanceContainer[0])[0].getChildAllowanceType();
        // Empties the root's beneficiary list so that only the deduplicated clones added in the
        // loop end up in the file.
        childAllowances.getBeneficiary().removeAll(childAllowances.getBeneficiary());

        HashMap<String, BeneficiaryType> beneficiariesList = new HashMap<String, BeneficiaryType>();
        HashMap<String, ChildType> childrensList = new HashMap<String, ChildType>();
        HashMap<String, AllowanceType> allowanceList = new HashMap<String, AllowanceType>();

        BeneficiaryType beneficaryToSave = null;
        ChildType childToSave = null;
        AllowanceType allowanceToSave = null;

        for (CompleteAllowanceContainer allowance : completeAllowancesContainer) {

            // Beneficiaries are deduplicated by their AHVN13 value alone. The first container seen
            // for a value supplies the clone, and later containers with the same value only look
            // it up.
            if (!beneficiariesList.containsKey(allowance.getBeneficiary().getBeneficiaryAHVN13())) {
                beneficaryToSave = JaxBClassCloner.beneficiaryCloner(allowance.getBeneficiary());
                beneficiariesList.put(beneficaryToSave.getBeneficiaryAHVN13(), beneficaryToSave);

                childAllowances.getBeneficiary().add(beneficaryToSave);

            } else {
                beneficaryToSave = beneficiariesList.get(allowance.getBeneficiary().getBeneficiaryAHVN13());
            }

            // A child key includes the beneficiary AHVN13, so the same child under two
            // beneficiaries gives two nodes. For example, beneficiary "B" and child "C" give the
            // key "B-C".
            String idUniqueEnfant = allowance.getBeneficiary().getBeneficiaryAHVN13() + "-"
                    + allowance.getChild().getChildAHVN13();
            if (!childrensList.containsKey(idUniqueEnfant)) {
                childToSave = JaxBClassCloner.childCloner(allowance.getChild());
                // Fetches the beneficiary from the map again so the child is attached to the
                // cloned node in the output tree, not to the container's original object.
                beneficaryToSave = beneficiariesList.get(allowance.getBeneficiary().getBeneficiaryAHVN13());
                beneficaryToSave.getChild().add(childToSave);
                childrensList.put(idUniqueEnfant, childToSave);
            } else {
                childToSave = childrensList.get(idUniqueEnfant);
            }

            // Extends the child key with the reference number, for example "B-C-0000000000000042".
            // An allowance repeated under the same child is therefore written only once.
            String idUniqueAllowance = idUniqueEnfant + "-" + allowance.getAllowance().getAllowanceRefNumber();
            if (!allowanceList.containsKey(idUniqueAllowance)) {
                allowanceToSave = JaxBClassCloner.allowanceCloner(allowance.getAllowance());
                childToSave = childrensList.get(idUniqueEnfant);
                childToSave.getAllowance().add(allowanceToSave);
                allowanceList.put(idUniqueAllowance, allowanceToSave);
            } else {
                allowanceToSave = allowanceList.get(idUniqueAllowance);
            }

        }

        // fileNameWithURLCompare stamps the name with the current second, so each call creates a
        // new file rather than overwriting the previous comparison file.
        File allowanceCompareFile = new File(
                AFEmployeurDelegueUtils.fileNameWithURLCompare(propertiesEmployeurDelegue));
        try {
            MarshallerEmployeurDelegueSingleton.marshal(childAllowances, allowanceCompareFile);
        } catch (JAXBException e) {
            throw new JAXBException("Impossible de créer le fichier de comparaison:" + e.getMessage());
        }

    }

    /**
     * Accepts two layouts read by fixed positions: "yyyy-MM-dd", for example "2012-03-05", and
     * "dd.MM.yy". A blank or zero input gives null. A string with neither separator gives a
     * calendar with no fields set. Positions are not validated, so a short or non-numeric part
     * throws from substring or parseInt.
     */
    public static XMLGregorianCalendar dateCSVToXMLGregorianCalendar(String date) {
        XMLGregorianCalendar xmlCalendar = new XMLGregorianCalendarImpl();

        if (JadeStringUtil.isBlankOrZero(date)) {
            xmlCalendar = null;
        } else if (date.contains("-")) {
            xmlCalendar.setDay(Integer.parseInt(date.substring(8, 10)));
            xmlCalendar.setMonth(Integer.parseInt(date.substring(5, 7)));
            xmlCalendar.setYear(Integer.parseInt(date.substring(0, 4)));
        } else if (date.contains(".")) {
            xmlCalendar.setDay(Integer.parseInt(date.substring(0, 2)));
            xmlCalendar.setMonth(Integer.parseInt(date.substring(3, 5)));

            // Only the two characters at positions 6 and 7 are read as the year, so the dot layout
            // expects a two-digit year.
            Integer year = Integer.parseInt(date.substring(6, 8));

            // Two-digit years pivot at 79: "05.03.85" gives 1985, while "05.03.12" and "05.03.79"
            // give 2012 and 2079.
            if (year > 79) {
                year = Integer.parseInt("19" + date.substring(6, 8));
            } else {
                year = Integer.parseInt("20" + date.substring(6, 8));
            }

            xmlCalendar.setYear(year);
        }
        return xmlCalendar;
    }

    /**
     * retourne une date pour le protocole
     * 
     * @return une chaine sous la forme 12.12.1999 ou null
     */
    public static String dateForProtocole(XMLGregorianCalendar date) {
        if (date != null) {
            // Fields are not zero-padded, so 5 March 1999 gives "5.3.1999".
            return date.getDay() + "." + date.getMonth() + "." + date.getYear();
        }
        return null;
    }

    /**
     * Transforme une date au format Rafam en XMLGregorianCalendar
     * 
     * @param date
     * @return une XMLGregorianCalendar de la date en format Rafam
     */
    public static XMLGregorianCalendarImpl dateRafamToXMLGregorianCalendar(String date) {

        // Splits on "-" and reads year, month and day by position, so "2012-03-05" and "2012-3-5"
        // give the same date. Fewer than three parts throws ArrayIndexOutOfBoundsException.
        String[] tableArray = date.split("-");
        XMLGregorianCalendarImpl xmlCalendar = new XMLGregorianCalendarImpl();

        xmlCalendar.setDay(Integer.parseInt(tableArray[2]));
        xmlCalendar.setMonth(Integer.parseInt(tableArray[1]));
        xmlCalendar.setYear(Integer.parseInt(tableArray[0]));

        return xmlCalendar;
    }

    /**
     * Retourne une date XMLGregorianCalendar au format rafam (yyyy-mm-dd)
     * 
     * @param date
     * @return une date formaté yyyy-mm-dd
     */
    public static String dateXMLGregorianCalendarToDateRafam(XMLGregorianCalendar date) {

        // Month and day are padded to two digits but the year is written as is, so 5 March 2012
        // gives "2012-03-05". That output is readable by dateRafamToXMLGregorianCalendar.
        String month = String.valueOf(date.getMonth());
        month = month.length() > 1 ? month : "0" + month;
        String day = String.valueOf(date.getDay());
        day = day.length() > 1 ? day : "0" + day;

        return date.getYear() + "-" + month + "-" + day;

    }

    /**
     * Efface les fichiers de backup agés de plus de 90 jours
     */
    public static void eraseComparaisonFiles() {
        // Scans only the top level of the backup directory and compares each file's last-modified
        // time with the current time.
        File[] comparaisonFileList = (new File(PropertiesSingleton.getProperties().getUrlBackup())).listFiles();
        long now = System.currentTimeMillis();
        for (File fileToCheck : comparaisonFileList) {
            long lastmodifiedTime = fileToCheck.lastModified();
            long timeSinceLastModified = now - lastmodifiedTime;
            // 90 days × 24 h × 3600 s × 1000 ms = 7,776,000,000 ms. The value is past the int
            // range, which is why it is held as a long.
            long timeAcceptedToStay = new Long("7776000000"); // 90 jours
            // Any name containing "AllowanceHistory.xml" is kept whatever its age, because that
            // history file is rewritten in place and is still needed. The return value of delete
            // is not checked.
            if (timeSinceLastModified > timeAcceptedToStay
                    && !fileToCheck.getName().contains("AllowanceHistory.xml")) {
                fileToCheck.delete();
            }
        }
    }

    /**
     * Transforme un id RAFAM au format XYZ.00 en liste de String correspodant à une office-legal et une division
     * 
     * @param fakId
     *            un id RAFAM au format XYZ.00
     * @return une liste de String X.Y.
     */
    public static String[] fakIdToLegalOffice(String fakId) {

        // Split takes a regular expression, so the dot is escaped. "XYZ.00" gives {"XYZ", "00"}.
        // An id without a dot gives a two-element array whose second element is null. An id with
        // several dots gives more than two elements.
        String[] rafamId = new String[2];
        if (fakId.contains(".")) {
            rafamId = fakId.split("\\.");
        } else {
            rafamId[0] = fakId;
            rafamId[1] = null;
        }

        return rafamId;

    }

    /**
     * Construit le nom du fichier a rechercher dans le FTP de la CAF
     * 
     * @param propertiesEmployeurDelegue
     * @return
     */
    public static String fileNameCAFWithURLValidation(EmployeurDelegue propertiesEmployeurDelegue) {
        // The directory and file name are joined as plain text, so the configured directory must
        // end with a separator. Because fileNameXML stamps the current second, callers that need
        // the same name twice must keep the result rather than call this again.
        StringBuffer urlFileToReturn = new StringBuffer(PropertiesSingleton.getProperties().getUrlCAFSFTPToCDC())
                .append(fileNameXML(propertiesEmployeurDelegue));
        return urlFileToReturn.toString();
    }

    /**
     * Construit le nom du fichier a sauvegarder dans le backup
     * 
     * @param propertiesEmployeurDelegue
     * @return
     */
    public static String fileNameWithURLAllowanceHistory(EmployeurDelegue propertiesEmployeurDelegue) {
        // Unlike the comparison files, this name has no timestamp, so each employer id maps to
        // exactly one history file, for example "07_AllowanceHistory.xml" under the backup
        // directory.
        StringBuffer urlFileToReturn = new StringBuffer(PropertiesSingleton.getProperties().getUrlBackup())
                .append(propertiesEmployeurDelegue.getId()).append("_").append("AllowanceHistory.xml");
        return urlFileToReturn.toString();
    }

    /**
     * Construit le nom du fichier a rechercher dans le backup
     * 
     * @param propertiesEmployeurDelegue
     * @return
     */
    public static String fileNameWithURLCompare(EmployeurDelegue propertiesEmployeurDelegue) {
        StringBuffer urlFileToReturn = new StringBuffer(PropertiesSingleton.getProperties().getUrlBackup())
                .append(fileNameXML(propertiesEmployeurDelegue));
        return urlFileToReturn.toString();
    }

    /**
     * Construit un nom pour un fichier email recu de Rafam
     * 
     * @param urlStateFile
     * @return
     */
    public static String fileNameWithURLEtat(String urlStateFile) {

        // Keeps only the last "/" segment and the part before its first dot. Its first two
        // characters are joined to "_etat_" and to everything from index 3 on, so the character at
        // index 2 is dropped. For example, "/in/12_20120305101500.xml" gives
        // "12_etat_20120305101500.html", with no directory.
        String[] urlArray = urlStateFile.split("/");
        String[] fileName = urlArray[urlArray.length - 1].split("\\.");

        StringBuffer urlFileToReturn = new StringBuffer().append(fileName[0].substring(0, 2)).append("_etat_")
                .append(fileName[0].substring(3)).append(".html");
        return urlFileToReturn.toString();
    }

    /**
     * Construit un nom pour le protocole d'export
     * 
     * @return
     */
    public static String fileNameWithURLProtocoleExport() {
        // Reads the directory and id from the employer held statically by MainExportAFDelegue, so
        // that employer must be available when this is called. The result looks like
        // <dir><id>_<yyyyMMddHHmmss>_export.html.
        StringBuffer urlFileToReturn = new StringBuffer(
                MainExportAFDelegue.getPropertiesEmployeurDelegue().getUrlEmplDelToCDCHTML())
                .append(MainExportAFDelegue.getPropertiesEmployeurDelegue().getId()).append("_")
                .append(returnYYYYMMDDHHmmSS()).append("_").append("export").append(".html");
        return urlFileToReturn.toString();
    }

    /**
     * Construit un nom pour le protocole d'import
     * 
     * @return
     */
    public static String fileNameWithURLProtocoleImport() {
        // Mirrors the export variant using MainImportAFDelegue's employer, with the suffix
        // "_import.html".
        StringBuffer urlFileToReturn = new StringBuffer(
                MainImportAFDelegue.getPropertiesEmployeurDelegue().getUrlEmplDelFromCDCHTML())
                .append(MainImportAFDelegue.getPropertiesEmployeurDelegue().getId()).append("_")
                .append(returnYYYYMMDDHHmmSS()).append("_").append("import").append(".html");
        return urlFileToReturn.toString();
    }

    /**
     * Construit le nom du fichier a sauvegarder dans le backup
     * 
     * @param propertiesEmployeurDelegue
     * @return
     */
    public static String fileNameXML(EmployeurDelegue propertiesEmployeurDelegue) {
        // Gives names like "07_20120305101500.xml". This is the shape retrieveComparaisonFile
        // matches, and it selects by the 14-digit timestamp. Two calls within the same second give
        // the same name.
        return propertiesEmployeurDelegue.getId() + "_" + returnYYYYMMDDHHmmSS() + ".xml";
    }

    /**
     * 
     * @param messageId
     * @return le numéro de message avec des 0 devant s'il en manque
     */
    public static String formatAllowanceRefNumber(String messageId) {
        // Only values whose length is not 16 are reformatted, by left-padding with zeros: "42"
        // gives "0000000000000042". The value is parsed as a double, so a non-numeric string
        // throws NumberFormatException.
        if (messageId.length() != 16) {
            NumberFormat formatter = new DecimalFormat("0000000000000000");
            messageId = formatter.format(Double.parseDouble(messageId));
        }
        return messageId;
    }

    /**
     * Format le message id : xxxxxxxxxxxx
     * 
     * @param messageId
     * @return
     */
    public static String formatMessageId(String messageId) {
        // Blank or zero input gives null. Otherwise the value is parsed as a long and left-padded
        // to 12 digits, so "123" gives "000000000123". Non-numeric input throws
        // NumberFormatException.
        if (JadeStringUtil.isBlankOrZero(messageId)) {
            return null;
        }
        NumberFormat formatter = new DecimalFormat("000000000000");
        messageId = formatter.format(Long.parseLong(messageId));
        return messageId;
    }

    public static String formatMoneyField(String money) {
        // Always two decimals, with default HALF_EVEN rounding: a blank input becomes "0" and then
        // "0.00", and "12.5" gives "12.50". The decimal separator comes from the default locale's
        // symbols, and parsing as a float can shift values with many significant digits.
        DecimalFormat moneyFormat = new DecimalFormat("0.00");
        if (JadeStringUtil.isBlank(money)) {
            money = "0";
        }
        money = moneyFormat.format(Float.parseFloat(money));
        return money;
    }

    public static String formatNSS(String nss) {
        // A value that already contains a dot is treated as formatted and returned unchanged. Only
        // dot-free values go through NSUtil. A null argument throws here.
        if (!nss.contains(".")) {
            nss = NSUtil.formatAVSNewNum(nss);
        }
        return nss;
    }

    /**
     * Only null and the exact empty string count as empty; a string of spaces returns false.
     */
    public static boolean isNullOrEmpty(String stringToCheck) {
        if (stringToCheck == null) {
            return true;
        } else if (stringToCheck.equals("")) {
            return true;
        } else {
            return false;
        }
    }

    public static Allowances loadAllowanceHistoryFileAndUnMarshall(File fileToUnmarshal) throws JAXBException,
            SAXException {
        return UnmarshallerAllowanceHistorySingleton.unmarshall(fileToUnmarshal);
    }

    /**
     * Charge le fichier contenant l'historique des envois de la caisse et le convertit en un HashMap derniers factures.
     * La clef du HashMap est l'allowanceRefNumber.
     * 
     * @see #transformAllowanceHistoryListToHashMapSortByAllowanceRefNumber
     */
    public final static HashMap<String, CompleteHistoryAllowanceContainer> loadAllowanceHistorySortedByAllowanceRefNumber(
            File allowanceHistoryFile) throws JAXBException, SAXException {
        // History entries are keyed by getAllowanceNumber; when two entries share a number, the
        // later one in the file replaces the earlier.
        Allowances allowancesHistory = loadAllowanceHistoryFileAndUnMarshall(allowanceHistoryFile);
        return transformAllowanceHistoryListToHashMapSortByAllowanceRefNumber(allowancesHistory);
    }

    /**
     * Charge le fichier contenant l'historique des envois de la caisse et le convertit en un HashMap derniers factures.
     * La clef du HashMap est 'le Record number' du message Sedex.
     * 
     * @see #transformAllowanceHistoryListToHashMapSortByRecordNumber
     */
    public final static HashMap<String, CompleteHistoryAllowanceContainer> loadAllowanceHistorySortedByRecordNumberToSedex(
            EmployeurDelegue propertiesEmployeurDelegue) throws JAXBException, SAXException, AFEmployeurDelegueException {
        // Resolves the same fixed history path that convertAllowanceHistoryAndMarshal writes, so
        // the two form a round trip for one employer.
        File allowanceHistoryFile = new File(
                AFEmployeurDelegueUtils.fileNameWithURLAllowanceHistory(propertiesEmployeurDelegue));
        Allowances allowancesHistory = loadAllowanceHistoryFileAndUnMarshall(allowanceHistoryFile);
        return transformAllowanceHistoryListToHashMapSortByRecordNumber(allowancesHistory);
    }

    public static ChildAllowanceType loadChildAllowanceFileAndUnMarshall(File fileToUnmarshal) throws JAXBException,
            SAXException {

        return UnmarshallerEmployeurDelegueSingleton.unmarshall(fileToUnmarshal);
    }

    /**
     * Reads a comparison file and indexes every allowance in the tree by its reference number,
     * with each container pointing back to the shared root, beneficiary and child.
     */
    public final static HashMap<String, CompleteAllowanceContainer> loadLastAllowances(File lastMonthsFile)
            throws JAXBException, SAXException {

        ChildAllowanceType lastMonthsAllowancesList = loadChildAllowanceFileAndUnMarshall(lastMonthsFile);

        return transformAllowanceListToHashMap(lastMonthsAllowancesList);

    }

    /**
     * Convertit un sex ofas(0, 1) en rafam(2, 1)
     * 
     * @param sexOfas
     * @return
     */
    public static String ofasSexToRafamSex(String sexOfas) {
        String sexRafam;
        // Only 0 maps to "1"; every other integer maps to "2", so "0" becomes "1" and "1" becomes
        // "2". Non-numeric input throws NumberFormatException.
        if (Integer.parseInt(sexOfas) == 0) {
            sexRafam = "1";
        } else {
            sexRafam = "2";
        }
        return sexRafam;
    }

    /**
     * Convertit un sex Rafam(2, 1) en ofas(0, 1)
     * 
     * @param sexRafam
     * @return
     */
    public static String rafamSexToOfasSex(String sexRafam) {
        String sexOfas;
        // Only 1 maps to "0"; every other integer maps to "1", so this reverses ofasSexToRafamSex
        // for "1" and "2".
        if (Integer.parseInt(sexRafam) == 1) {
            sexOfas = "0";
        } else {
            sexOfas = "1";
        }
        return sexOfas;
    }

    /**
     * Cherche le fichier de comparaison le plus récent possible
     * 
     * @param propertiesEmployeurDelegue
     * @return le fichier trouvé, sinon null
     */
    public static File retrieveComparaisonFile(EmployeurDelegue propertiesEmployeurDelegue) {
        // Starts at zero, so the first matching file always wins the first comparison. After that,
        // only a strictly larger timestamp replaces it.
        Double timeStampMostRecentFile = 0D;
        File fichierARenvoyer = null;
        File[] fichiersBackUP = (new File(PropertiesSingleton.getProperties().getUrlBackup())).listFiles();
        // Arrays.asList is backed by the array, so this reverses fichiersBackUP itself. On equal
        // timestamps, the strict comparison below keeps the file met first in the reversed order.
        Collections.reverse(Arrays.asList(fichiersBackUP));
        for (File file : fichiersBackUP) {
            // Only a two-digit prefix, an underscore, 14 digits and ".xml" match, such as
            // "07_20120305101500.xml". The history file never matches and is never returned.
            Pattern formatARespecter = Pattern.compile("\\d{2}_\\d{14}[\\.](xml)");
            Matcher m = formatARespecter.matcher(file.getName());
            boolean isMatched = m.matches();
            if (file.getName().startsWith(propertiesEmployeurDelegue.getId() + "_") && isMatched == true) {
                // Characters 3 to 16 are the yyyyMMddHHmmss stamp. Fourteen digits fit exactly in
                // a double, so numeric order matches time order.
                Double timeStampFileToCheck = Double.parseDouble(file.getName().substring(3, 17));
                if (timeStampMostRecentFile < timeStampFileToCheck) {
                    timeStampMostRecentFile = timeStampFileToCheck;
                    fichierARenvoyer = file;
                }
            }
        }

        return fichierARenvoyer;
    }

    /**
     * Permet de renvoyer une chaine vide au lieu de null
     * 
     * @param name
     * @return
     */
    public static String returnEmptyIfNull(String name) {
        // Converts only null; an empty or blank value is returned as is.
        if (name == null) {
            return "";
        }
        return name;
    }

    /**
     * Permet de renvoyer null au lieu d'une chaine vide (et empeche une erreur s'il y a une chaine de 0)
     * 
     * @param name
     * @return
     */
    public static String returnNullIfEmpty(String name) {
        // Inverse of returnEmptyIfNull, except that the test is JadeStringUtil.isBlankOrZero
        // rather than a plain empty check.
        if (JadeStringUtil.isBlankOrZero(name)) {
            return null;
        }
        return name;
    }

    /**
     * Returns today's date with only year, month and day set. Calendar months are zero-based,
     * hence the +1, and no time or time zone is set on the result.
     */
    public static XMLGregorianCalendar returnXMLGregorianCalendar() {
        Calendar calendar = new GregorianCalendar(Locale.FRENCH);

        String month = Integer.toString(calendar.get(Calendar.MONTH) + 1);
        month = month.length() > 1 ? month : "0" + month;
        String day = Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));
        day = day.length() > 1 ? day : "0" + day;

        XMLGregorianCalendar date = new XMLGregorianCalendarImpl();
        date.setYear(calendar.get(Calendar.YEAR));
        date.setMonth(Integer.parseInt(month));
        date.setDay(Integer.parseInt(day));
        return date;
    }

    /**
     * Retourne la date du jour au format YYYYMMDDHHmmss.
     */
    public static String returnYYYYMMDDHHmmSS() {
        // Uses the default time zone, and all fields come from one Calendar instance, so they
        // describe a single moment. For example, 5 March 2012 at 09:07:03 gives "20120305090703".
        Calendar calendar = new GregorianCalendar(Locale.FRENCH);

        StringBuffer dateARetourner = new StringBuffer();

        String month = Integer.toString(calendar.get(Calendar.MONTH) + 1);
        month = month.length() > 1 ? month : "0" + month;
        String day = Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));
        day = day.length() > 1 ? day : "0" + day;
        String hour = Integer.toString(calendar.get(Calendar.HOUR_OF_DAY));
        hour = hour.length() > 1 ? hour : "0" + hour;
        String minute = Integer.toString(calendar.get(Calendar.MINUTE));
        minute = minute.length() > 1 ? minute : "0" + minute;
        String second = Integer.toString(calendar.get(Calendar.SECOND));
        second = second.length() > 1 ? second : "0" + second;
        // The year is not padded; each other field is two digits, so the string is 14 characters
        // for four-digit years.
        dateARetourner.append(calendar.get(Calendar.YEAR)).append(month).append(day).append(hour).append(minute)
                .append(second);

        return dateARetourner.toString();
    }

    /**
     * Envoi le message d'erreur système à la CDC
     * 
     * @param e
     */
    public static void sendMailForBug(Exception e) {

        // The full stack trace is rendered into a string so it can form the mail body.
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        String stacktrace = sw.toString();

        String email = PropertiesSingleton.getProperties().getAdresseProblemeSysteme();
        String objetMail = "Erreur dans le logiciel employeur délégués";
        String corpsMail = "Consultez les logs pour : " + PropertiesSingleton.getProperties().getLegalOffice() + "\n"
                + stacktrace;

        try {
            // If the mail cannot be sent, the JVM exits with status 1.
            JadeSmtpClient.getInstance().sendMail(email, objetMail, corpsMail, null);
        } catch (Exception e1) {
            e1.printStackTrace();
            System.exit(1);
        }

    }

    /**
     * Envoi le message d'erreur système à la CDC
     * 
     * @param e
     */
    public static void sendMailForBugExport(Exception e) {

        // Unlike sendMailForBug, the body carries only the exception message, not its stack trace.
        // The employer id comes from MainExportAFDelegue.
        String email = PropertiesSingleton.getProperties().getAdresseProblemeSysteme();
        String objetMail = "Erreur dans le logiciel employeur délégués lors de l'exportation pour l'employeur: "
                + MainExportAFDelegue.getPropertiesEmployeurDelegue().getId();
        StringBuffer corpsMail = new StringBuffer("Consultez les logs pour : "
                + PropertiesSingleton.getProperties().getLegalOffice() + "\n");
        corpsMail.append("Pour l'employeur ayant l'id: "
                + MainExportAFDelegue.getPropertiesEmployeurDelegue().getId());

        corpsMail.append(e.getMessage() + "\n");

        try {
            JadeSmtpClient.getInstance().sendMail(email, objetMail, corpsMail.toString(), null);
        } catch (Exception e1) {
            e1.printStackTrace();
            // A failed send ends the JVM with status 1, so no caller code runs after a mailing
            // failure.
            System.exit(1);
        }

    }

    /**
     * Envoi le message d'erreur système à la CDC
     * 
     * @param listeException
     */
    public static void sendMailForBugImport(List<Exception> listeException) {

        // The employer id comes from MainImportAFDelegue, and the body lists the message of each
        // exception on its own line.
        String email = PropertiesSingleton.getProperties().getAdresseProblemeSysteme();
        String objetMail = "Erreur dans le logiciel employeur délégués lors de l'importation pour l'employeur: "
                + MainImportAFDelegue.getPropertiesEmployeurDelegue().getId();
        StringBuffer corpsMail = new StringBuffer("Consultez les logs pour : "
                + PropertiesSingleton.getProperties().getLegalOffice() + "\n");
        corpsMail.append("Pour l'employeur ayant l'id: "
                + MainImportAFDelegue.getPropertiesEmployeurDelegue().getId());

        for (Exception e : listeException) {
            corpsMail.append(e.getMessage() + "\n");
        }
        try {
            JadeSmtpClient.getInstance().sendMail(email, objetMail, corpsMail.toString(), null);
            // The warning is logged only after the mail has been sent. If sending throws, the
            // process exits before this line runs.
            JadeLogger.warn(corpsMail.toString(), "Problème lors de l'importation");
        } catch (Exception e1) {
            e1.printStackTrace();
            System.exit(1);
        }

    }

    /**
     * Transformation du JAxB Allowances renvoyé par l'unmarshaller en un hashMap
     * d'allowanceHistoryContainer<AllowanceRefNumber> pour acces direct
     * 
     * @see #loadAllowanceHistorySortedByAllowanceRefNumber
     * @param allowances
     * @return
     */
    private static HashMap<String, CompleteHistoryAllowanceContainer> transformAllowanceHistoryListToHashMapSortByAllowanceRefNumber(
            Allowances allowances) {
        HashMap<String, CompleteHistoryAllowanceContainer> hashMapARetourner = new HashMap<String, CompleteHistoryAllowanceContainer>();

        for (Allowance allowance : allowances.getAllowance()) {

            CompleteHistoryAllowanceContainer completeHistoryAllowanceContainer = new CompleteHistoryAllowanceContainer();

            completeHistoryAllowanceContainer.setAllowance(allowance);
            completeHistoryAllowanceContainer.setMessageSedex(allowance.getMessageSedex());
            hashMapARetourner.put(completeHistoryAllowanceContainer.getAllowance().getAllowanceNumber(),
                    completeHistoryAllowanceContainer);
        }
        return hashMapARetourner;
    }

    /**
     * Transformation du JAxB Allowances renvoyé par l'unmarshaller en un hashMap
     * d'allowanceHistoryContainer<RecordNumber> pour acces direct.
     * 
     * @see #loadAllowanceHistorySortedByRecordNumberToSedex
     * @param allowances
     * @return
     */
    private static HashMap<String, CompleteHistoryAllowanceContainer> transformAllowanceHistoryListToHashMapSortByRecordNumber(
            Allowances allowances) throws AFEmployeurDelegueException {
        HashMap<String, CompleteHistoryAllowanceContainer> hashMapARetourner = new HashMap<String, CompleteHistoryAllowanceContainer>();

        for (Allowance allowance : allowances.getAllowance()) {

            CompleteHistoryAllowanceContainer completeHistoryAllowanceContainer = new CompleteHistoryAllowanceContainer();

            completeHistoryAllowanceContainer.setAllowance(allowance);
            completeHistoryAllowanceContainer.setMessageSedex(allowance.getMessageSedex());
            hashMapARetourner.put(completeHistoryAllowanceContainer.getMessageSedex().getRecordNumberSedex(),
                    completeHistoryAllowanceContainer);
        }
        return hashMapARetourner;
    }

    /**
     * Transformation du JAxB ChildAllowance renvoyé par l'unmarshaller en un hashMap d'allowanceContainer pour acces
     * direct
     * 
     * @param childAllowanceType
     * @return
     */
    public static HashMap<String, CompleteAllowanceContainer> transformAllowanceListToHashMap(
            ChildAllowanceType childAllowanceType) {

        // One container is made per allowance, with links to its root, beneficiary and child. When
        // a reference number appears twice, the allowance visited last in document order replaces
        // the earlier one.
        HashMap<String, CompleteAllowanceContainer> hashMapARetourner = new HashMap<String, CompleteAllowanceContainer>();

        for (BeneficiaryType beneficiary : childAllowanceType.getBeneficiary()) {
            for (ChildType child : beneficiary.getChild()) {
                for (AllowanceType allowance : child.getAllowance()) {
                    String allowanceRefNumber = allowance.getAllowanceRefNumber();

                    CompleteAllowanceContainer allowanceContainer = new CompleteAllowanceContainer(childAllowanceType,
                            beneficiary, child, allowance);

                    hashMapARetourner.put(allowanceRefNumber, allowanceContainer);
                }
            }

        }

        return hashMapARetourner;
    }

    /**
     * Retransforme un hashMap qconvertie depuis la JAXB en liste
     * 
     * @param map
     * @return
     */
    public static List<CompleteAllowanceContainer> transformHashMapToCompleteAllowanceList(
            HashMap<String, CompleteAllowanceContainer> map) {

        // The keys are dropped, and the list follows the HashMap's iteration order, not the order
        // of the original file.
        Iterator<Map.Entry<String, CompleteAllowanceContainer>> it = map.entrySet().iterator();
        List<CompleteAllowanceContainer> listConvertie = new ArrayList<CompleteAllowanceContainer>();

        while (it.hasNext()) {
            Map.Entry<String, CompleteAllowanceContainer> entry = it.next();
            CompleteAllowanceContainer value = entry.getValue();
            listConvertie.add(value);
        }

        return listConvertie;
    }

    /**
     * Force le formatage du code rafam en un chiffre de longueur 2 (09,05, etc.) si possible
     * 
     * @param code
     * @return code formatté
     */
    public static String verifyRafamCodeFormat(String code) {
        // Pads to at least two digits: "9" gives "09", while "123" stays "123". Non-numeric input
        // throws NumberFormatException.
        NumberFormat nf = new DecimalFormat("00");
        code = nf.format(Long.parseLong(code));
        return code;
    }

    /**
     * Only version "2.0" triggers a check; any other value, including null, returns true at once.
     * For "2.0", every configured employer's history file must unmarshal. The first failure
     * optionally mails the files and returns false, so the remaining employers are not checked.
     */
    public static boolean versionIsRunnable(String version, boolean sendMail) {
        if ("2.0".equals(version)) {
            for (EmployeurDelegue employeurDelegue : PropertiesSingleton.getProperties().getEmployeurDelegues()
                    .getEmployeurDelegue()) {
                File allowanceHistoryFile = new File(
                        AFEmployeurDelegueUtils.fileNameWithURLAllowanceHistory(employeurDelegue));
                // Looked up before the unmarshal attempt so it can be attached to the mail. It is
                // null when no comparison file exists yet.
                File lastAllowancesFile = AFEmployeurDelegueUtils.retrieveComparaisonFile(employeurDelegue);
                try {
                    UnmarshallerAllowanceHistorySingleton.unmarshall(allowanceHistoryFile);
                } catch (Exception e) {
                    if (sendMail) {
                        String email = PropertiesSingleton.getProperties().getAdresseProblemeSysteme();
                        String objetMail = "af-delegue 2.0: installation - demande d'obtention de l'historique 2.0 pour "
                                + PropertiesSingleton.getProperties().getLegalOffice();
                        String corpsMail = "Pour pouvoir continuer l'installation du produit af-delegue 2.0, veuillez svp transférer ce mail à l'éditeur (support@editor.example)";

                        // aucun fichier de comparaison n'existe forcément lors de l'installation
                        String[] files = lastAllowancesFile != null ? new String[] {
                                allowanceHistoryFile.getAbsolutePath(), lastAllowancesFile.getAbsolutePath() }
                                : new String[] { allowanceHistoryFile.getAbsolutePath() };

                        try {
                            JadeSmtpClient.getInstance().sendMail(email, objetMail, corpsMail, files);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            System.exit(1);
                        }

                    }
                    // Returns false whether or not the mail was requested or sent; when sending
                    // fails, the JVM has already exited.
                    return false;
                }
            }
            return true;
        }
        return true;
    }

}
