/*
 * Builds a throwaway copy of the EXEMPLE CAF configuration under a temporary work/ folder and
 * gives the export and import tests their shared helpers. setUp must run first. It sets the static
 * dir, reloads the EXEMPLE properties, rewrites every getUrl… path of the CAF and of each
 * delegated employer so it lands under dir, and writes an empty allowance history for each
 * employer. The file helpers (write, read, names, mails) resolve against that static dir, so only
 * one temporary folder is active at a time. The remaining builders return XML strings and
 * in-memory allowance, history and context objects for the rule tests.
 */
package ch.brisaren;

import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.AllowanceType;
import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.BeneficiaryType;
import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.ChildAllowanceType;
import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.ChildType;
import ch.brisaren.classesXML.allowanceHistory.Allowance;
import ch.brisaren.classesXML.allowanceHistory.MessageSedex;
import ch.brisaren.classesXML.clientProperties.EmployeurDelegue;
import ch.brisaren.classesXML.clientProperties.PropertiesCAF;
import ch.brisaren.exportAFDelegue.MainExportAFDelegue;
import ch.brisaren.model.CompleteAllowanceContainer;
import ch.brisaren.model.CompleteHistoryAllowanceContainer;
import ch.brisaren.utils.AFEmployeurDelegueUtils;
import ch.brisaren.utils.ContextBeneficiaireEmplDel;
import ch.brisaren.utils.PropertiesSingleton;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * La CAF d'exemple (properties/EXEMPLE) déplacée dans le dossier work/ d'un dossier temporaire, avec les
 * historiques vides d'une installation neuve, et les dossiers des remplaçants dans ce même dossier.
 */
public final class TestCaf {

    public static final String SENDER = "6-600000-1";

    /**
     * Root of the relocated work folder, set by setUp and read by every file helper; calling a
     * helper before setUp fails on a null dir.
     */
    public static Path dir;

    public static void setUp(Path tempDir) throws Exception {
        // The folder is named work so that run can use its parent as the process root, the place
        // where properties/ is linked.
        dir = tempDir.resolve("work");
        System.setProperty("jade.work.dir", dir.toString());
        // Clears whatever properties an earlier test left in the singleton, so
        // initializeProperties loads EXEMPLE afresh for this temporary folder.
        PropertiesSingleton.setProperties(null);
        PropertiesCAF caf = PropertiesSingleton.initializeProperties("EXEMPLE");
        // Only the loaded objects are changed; the properties files on disk keep their original
        // work/ paths.
        relocate(caf);
        for (EmployeurDelegue employeur : caf.getEmployeurDelegues().getEmployeurDelegue()) {
            relocate(employeur);
            // An empty root element gives each employer the history of a fresh install; for
            // example, employer 11 gets EXEMPLE/backup/11_AllowanceHistory.xml.
            write("EXEMPLE/backup/" + employeur.getId() + "_AllowanceHistory.xml", "<allowances/>");
        }
    }

    /**
     * Finds every public getter whose name starts with getUrl, moves its value under dir and
     * stores the result through the matching setter. For example, a getUrlX returning
     * "work/EXEMPLE/11/in" becomes dir + "/EXEMPLE/11/in", which is then passed to setUrlX. A null
     * value, a non-String value or a missing setUrlX(String) throws, which aborts setUp.
     */
    private static void relocate(Object bean) throws Exception {
        for (Method getter : bean.getClass().getMethods()) {
            if (getter.getName().startsWith("getUrl")) {
                // Precondition: every URL is relative and starts with work/. The first five
                // characters are dropped by length, without being checked.
                String moved = dir + "/" + ((String) getter.invoke(bean)).substring("work/".length());
                // The folders are created up front, so the code under test finds every configured
                // folder even when a test puts nothing in it.
                new File(moved).mkdirs();
                // Replacing the leading "g" with "s" turns getUrlX into setUrlX.
                bean.getClass().getMethod("s" + getter.getName().substring(1), String.class).invoke(bean, moved);
            }
        }
    }

    /**
     * Creates missing parent folders and writes UTF-8, replacing any existing file. It returns the
     * path, which ImportRulesTest unmarshals and ExportTest uses to age files.
     */
    public static Path write(String relative, String content) throws IOException {
        Path file = dir.resolve(relative);
        Files.createDirectories(file.getParent());
        return Files.write(file, content.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The leading slash makes the name absolute from the classpath root instead of relative to
     * ch/brisaren. A missing resource gives a null stream and so a NullPointerException.
     */
    public static String resource(String name) throws IOException {
        return new String(TestCaf.class.getResourceAsStream("/" + name).readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Les noms des fichiers du dossier, triés. */
    public static String[] names(String relative) {
        // File.list returns null for a missing path or a non-folder; the empty array makes a
        // missing folder read as zero files. Sorting gives a stable order, which lastMessage
        // relies on.
        String[] names = dir.resolve(relative).toFile().list();
        names = names == null ? new String[0] : names;
        Arrays.sort(names);
        return names;
    }

    /** Le contenu du fichier, ou de tous les fichiers du dossier à la suite. */
    public static String read(String relative) throws IOException {
        // A regular file is returned whole. Otherwise the folder's files are joined in sorted name
        // order, and a missing path gives "". A subfolder inside the folder makes readAllBytes
        // throw.
        if (Files.isRegularFile(dir.resolve(relative))) {
            return new String(Files.readAllBytes(dir.resolve(relative)), StandardCharsets.UTF_8);
        }
        StringBuilder all = new StringBuilder();
        for (String name : names(relative)) {
            all.append(new String(Files.readAllBytes(dir.resolve(relative).resolve(name)), StandardCharsets.UTF_8));
        }
        return all.toString();
    }

    public static String mails() throws IOException {
        // Every mail written under work/mail, joined into one string, so tests can search it for
        // "To:" and "Subject:" lines.
        return read("mail");
    }

    /**
     * Lance java (options et classe données) dans un autre processus, depuis le dossier au-dessus de
     * work/ où properties/ est lié, comme depuis la racine du projet ; rend son code de sortie.
     */
    public static int run(String... command) throws Exception {
        // The temporary folder passed to setUp, one level above work/.
        Path root = dir.getParent();
        // The link points at the properties folder of the test JVM's working directory. It is made
        // once per temporary folder, so the child process started in root finds properties/ as it
        // would at the project root.
        if (!Files.exists(root.resolve("properties"))) {
            Files.createSymbolicLink(root.resolve("properties"), Paths.get("properties").toAbsolutePath());
        }
        // The child uses the same java executable and class path as the tests and exports the
        // internal xerces datatype package to unnamed modules. The caller's arguments come after
        // these, so -D options must come before the class name, as ExportTest passes them.
        List<String> java = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "--add-exports", "java.xml/com.sun.org.apache.xerces.internal.jaxp.datatype=ALL-UNNAMED", "-cp",
                System.getProperty("java.class.path")));
        java.addAll(Arrays.asList(command));
        // inheritIO sends the child's output to the test console. waitFor blocks until the child
        // ends and returns its exit code; ExportTest expects 1 from it.
        return new ProcessBuilder(java).directory(root.toFile()).inheritIO().start().waitFor();
    }

    public static void export() {
        // Runs the export in the test's own JVM, unlike run, which starts a new process.
        MainExportAFDelegue.main(new String[] { "EXEMPLE" });
    }

    /** L'export complet d'un premier fichier validé par la CAF pour l'employeur. */
    public static void firstSend(int employeur, String allowancesXml) throws IOException {
        // The file gets a fixed 14-digit suffix; for example, employer 11 gives
        // EXEMPLE/caf/toSedex/11_20260101000000.xml.
        write("EXEMPLE/caf/toSedex/" + employeur + "_20260101000000.xml", allowancesXml);
        export();
    }

    /** Un message eCH-0104-69 de l'expéditeur donné avec les enregistrements donnés. */
    public static String message69(String sender, String... records) {
        // The records are joined without separators inside content. The e prefix is declared on
        // the root, so the e:officeIdentifier and e:branch elements written by record resolve. The
        // sender is inserted unescaped.
        return "<message xmlns=\"http://www.ech.ch/xmlns/eCH-0104-69/2\" xmlns:e=\"http://www.ech.ch/xmlns/eCH-0104/2\">"
                + "<header><senderId>" + sender + "</senderId></header><content>"
                + Arrays.stream(records).collect(Collectors.joining()) + "</content></message>";
    }

    /** Un enregistrement 69 (notice, receipt, registerStatusRecord, UPISynchronizationRecord). */
    public static String record(String kind, String recordNumber, String office, String type, int returnCode,
            String extra) {
        // Beneficiary and child vn are fixed and branch is always 1; ImportRulesTest strips it to
        // get a record without branch. extra is inserted raw after returnCode, for example
        // "<error>203</error>".
        return "<" + kind + "><recordNumber>" + recordNumber + "</recordNumber><deliveryOffice><e:officeIdentifier>"
                + office + "</e:officeIdentifier><e:branch>1</e:branch></deliveryOffice><familyAllowanceType>" + type
                + "</familyAllowanceType><beneficiary><vn>7561234567897</vn></beneficiary><child><vn>7562222333344</vn>"
                + "</child><returnCode>" + returnCode + "</returnCode>" + extra + "</" + kind + ">";
    }

    /** Une allocation n° 0000000000000001 de type 10 jusqu'au 31.12.2026. */
    public static CompleteAllowanceContainer allowance(String storno, String dateFrom, String errorMessage) {
        // Only storno, start date and error message vary. The dates go through the CSV date
        // parser, so both yyyy-MM-dd and dd.MM.yy are accepted. Beneficiary and child are empty
        // objects.
        AllowanceType allowance = new AllowanceType();
        allowance.setAllowanceRefNumber("0000000000000001");
        allowance.setAllowanceCompleteStorno(storno);
        allowance.setAllowanceType("10");
        allowance.setAllowanceDateFrom(AFEmployeurDelegueUtils.dateCSVToXMLGregorianCalendar(dateFrom));
        allowance.setAllowanceDateTo(AFEmployeurDelegueUtils.dateCSVToXMLGregorianCalendar("2026-12-31"));
        allowance.setAllowanceErrorMessage(errorMessage);
        ChildAllowanceType file = new ChildAllowanceType();
        file.setMessageID("000000000001");
        return new CompleteAllowanceContainer(file, new BeneficiaryType(), new ChildType(), allowance);
    }

    /**
     * One MessageSedex object is set on both the allowance and the container, so a change made
     * through either one is seen by both. The allowance number equals the one in allowance(),
     * which ties the history to the same benefit.
     */
    public static CompleteHistoryAllowanceContainer history(String typeMessage, String returnCode) {
        MessageSedex message = new MessageSedex();
        message.setRecordNumberSedex("1100000000000001");
        message.setTypeMessage(typeMessage);
        message.setReturnCode(returnCode);
        Allowance allowance = new Allowance();
        allowance.setAllowanceNumber("0000000000000001");
        allowance.setMessageSedex(message);
        CompleteHistoryAllowanceContainer container = new CompleteHistoryAllowanceContainer();
        container.setAllowance(allowance);
        container.setMessageSedex(message);
        return container;
    }

    /**
     * Any of the three may be null; the rule tests pass null to reach the factory's integrity
     * checks.
     */
    public static ContextBeneficiaireEmplDel context(CompleteAllowanceContainer current, CompleteAllowanceContainer last,
            CompleteHistoryAllowanceContainer history) {
        ContextBeneficiaireEmplDel context = new ContextBeneficiaireEmplDel();
        context.setCurrentAllowanceContainer(current);
        context.setLastAllowanceContainer(last);
        context.setAllowanceHistoryContainer(history);
        return context;
    }
}
