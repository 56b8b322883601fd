/*
 * End-to-end tests of the export against the relocated EXEMPLE CAF. Each test gets a fresh
 * temporary folder and a fresh copy of the 11_allowances.xml resource. It writes input files, runs
 * the export, then inspects the output folders caf/toCDC, caf/etats, sedex/outbox, backup,
 * protocoles and mail. A file in an employer's in/ folder is validated into caf/toCDC with an HTML
 * state file and mails. A file in caf/toSedex is announced into the sedex outbox and recorded in
 * the history. A later send is simulated by calling firstSend again, before or after answered
 * rewrites the history return codes.
 */
package ch.brisaren.exportAFDelegue;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.brisaren.TestCaf;
import ch.brisaren.classesXML.clientProperties.EmployeurDelegue;
import ch.brisaren.utils.AFEmployeurDelegueUtils;
import ch.brisaren.utils.PropertiesSingleton;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * L'export tel que main l'enchaîne, sur la CAF d'exemple déplacée dans un dossier temporaire.
 */
class ExportTest {

    /**
     * Text of the resource, reloaded before each test; the variants used below are made from it by
     * string replacement.
     */
    private String allowances;

    @BeforeEach
    void setUp(@TempDir Path dir) throws Exception {
        TestCaf.setUp(dir);
        allowances = TestCaf.resource("11_allowances.xml");
    }

    @Test
    void xmlEmployerFileGoesToCafAndInvalidFileStays() throws Exception {
        TestCaf.write("EXEMPLE/11/in/11_a.xml", allowances);
        // The second copy lacks its messageID element, so it is expected to fail validation.
        TestCaf.write("EXEMPLE/11/in/11_b.xml", allowances.replace("<messageID>000000000001</messageID>", ""));

        TestCaf.export();

        // Only the valid copy reaches toCDC, named with the employer id and a 14-digit suffix.
        String[] validated = TestCaf.names("EXEMPLE/caf/toCDC");
        assertEquals(1, validated.length);
        assertTrue(validated[0].matches("11_\\d{14}\\.xml"));
        assertTrue(TestCaf.read("EXEMPLE/caf/toCDC").contains("0000000000000003"));
        String state = TestCaf.read("EXEMPLE/caf/etats");
        assertTrue(TestCaf.names("EXEMPLE/caf/etats")[0].matches("11_etat_\\d{14}\\.html"));
        assertTrue(state.contains("Exemple SA") && state.contains("0000000000000001") && state.contains("400.00"));
        // The valid file leaves in/ and the invalid one stays there.
        assertArrayEquals(new String[] { "11_b.xml" }, TestCaf.names("EXEMPLE/11/in"));
        String mails = TestCaf.mails();
        // One mail asks for validation and one reports a software error, the latter caused by the
        // invalid file.
        assertTrue(mails.contains("To: protocole@caf.example\nSubject: Demande de validation"));
        assertTrue(mails.contains("To: support@caf.example\nSubject: Erreur dans le logiciel"));

        // une erreur qui ne peut être signalée par courriel arrête l'export en échec
        TestCaf.write("pas-un-dossier", "");
        // jade.mail.dir points below a regular file, so no mail folder can be created there. The
        // export runs in its own JVM because the test checks its exit code.
        assertEquals(1, TestCaf.run("-Djade.mail.dir=work/pas-un-dossier/mail",
                "ch.brisaren.exportAFDelegue.MainExportAFDelegue", "EXEMPLE"));
    }

    @Test
    void csvEmployerFileGoesToCaf() throws Exception {
        // Employer 12 takes a CSV file instead of XML.
        TestCaf.write("EXEMPLE/12/in/12_a.csv", TestCaf.resource("12_allowances.csv"));

        TestCaf.export();

        String validated = TestCaf.read("EXEMPLE/caf/toCDC");
        // l'enfant de deux lignes (NSS avec et sans points) n'apparaît qu'une fois, avec ses deux allocations
        assertEquals(2, validated.split("<beneficiary>").length - 1);
        // Counting by split: n occurrences give n + 1 pieces.
        assertEquals(2, validated.split("<childAHVN13>").length - 1);
        // The output carries the formats the CSV helpers produce: dotted NSS, ISO dates and
        // two-decimal amounts.
        assertTrue(validated.contains("<beneficiaryAHVN13>756.1111.2222.33</beneficiaryAHVN13>"));
        assertTrue(validated.contains("<beneficiaryDateOfBirth>1985-03-15</beneficiaryDateOfBirth>"));
        assertTrue(validated.contains("<allowanceDateTo>2026-12-31</allowanceDateTo>"));
        assertTrue(validated.contains("<allowanceAmount>250.50</allowanceAmount>"));
        assertTrue(TestCaf.read("EXEMPLE/caf/etats").contains("1200000000000003"));
        // The processed CSV leaves in/.
        assertEquals(0, TestCaf.names("EXEMPLE/12/in").length);
        assertTrue(TestCaf.mails().contains("To: protocole@caf.example"));
    }

    @Test
    void firstSendAnnouncesEveryValidAllowance() throws Exception {
        // One beneficiary NSS becomes 756.0000.0000.00 and one start date moves to 1975. With
        // these two changes the outbox holds a single newBenefit, while the history still records
        // three 68a entries waiting with -1.
        TestCaf.firstSend(11, allowances.replace("756.2222.3333.55", "756.0000.0000.00")
                .replace("<allowanceDateFrom>2026-03-01", "<allowanceDateFrom>1975-03-01"));

        String message = TestCaf.read("sedex/outbox");
        assertEquals(1, TestCaf.names("sedex/outbox").length);
        assertEquals(1, message.split("<newBenefit>").length - 1);
        // The first send's record numbers start at 1100000000000001.
        assertTrue(message.contains("<recordNumber>1100000000000001</recordNumber>"));
        assertTrue(message.contains("<ns3:officeIdentifier>123</ns3:officeIdentifier>"));
        assertTrue(message.contains("<ns3:canton>VD</ns3:canton>"));
        assertTrue(message.contains("<vn>7562222333344</vn>") && message.contains("<vn>7561234567897</vn>"));
        assertTrue(message.contains("<ns3:start>2026-01-01</ns3:start>"));
        String history = TestCaf.read("EXEMPLE/backup/11_AllowanceHistory.xml");
        assertEquals(3, history.split("<typeMessage>68a</typeMessage>").length - 1);
        assertEquals(3, history.split("<returnCode>-1</returnCode>").length - 1);
        // The backup folder holds three entries.
        assertEquals(2, TestCaf.names("EXEMPLE/backup").length - 1);
        String protocol = TestCaf.read("EXEMPLE/11/protocoles");
        assertTrue(protocol.contains("301") && protocol.contains("101"));
        assertTrue(TestCaf.mails().contains("Subject: Protocole d'envoi des annonces"));
        // The announced file leaves caf/toSedex.
        assertEquals(0, TestCaf.names("EXEMPLE/caf/toSedex").length);

        // un employeur d'id 1 ne prend pas le fichier de comparaison de l'employeur 11
        EmployeurDelegue employeur1 = new EmployeurDelegue();
        employeur1.setId(1);
        // No backup file belongs to employer 1, so null is expected even though the 11_ files
        // start with "1".
        assertNull(AFEmployeurDelegueUtils.retrieveComparaisonFile(employeur1));
    }

    @Test
    void birthAllowanceHasNoValidityPeriod() throws Exception {
        // Only the type of one allowance changes, from 20 to 02.
        TestCaf.firstSend(11, allowances.replace("<allowanceType>20</allowanceType>", "<allowanceType>02</allowanceType>"));

        assertEquals(2, TestCaf.read("sedex/outbox").split("<validityPeriod>").length - 1);
    }

    @Test
    void laterSendAfterAnswerSendsMutationsCancellationsAndNewBenefits() throws Exception {
        TestCaf.firstSend(11, allowances);
        // Every history entry is marked as answered with 0 before the second send.
        answered("0");

        TestCaf.firstSend(11, laterFile());

        // Record numbers continue from the first send: allowance 1 is unchanged and gets nothing,
        // 2 becomes a mutation, 3 a cancellation and 4 a new benefit.
        String message = lastMessage();
        assertTrue(message.matches("(?s).*<benefitMutation>.*<recordNumber>1100000000000002</recordNumber>.*"));
        assertTrue(message.matches("(?s).*<benefitCancellation>.*<recordNumber>1100000000000003</recordNumber>.*"));
        assertTrue(message.matches("(?s).*<newBenefit>.*<recordNumber>1100000000000004</recordNumber>.*"));
        assertFalse(message.contains("1100000000000001"));
        String history = TestCaf.read("EXEMPLE/backup/11_AllowanceHistory.xml");
        // The regex requires dateEnvoi and then typeMessage to follow the record number in the
        // history file.
        assertTrue(history.matches("(?s).*\"1100000000000002\">\\s*<dateEnvoi>[^<]*</dateEnvoi>\\s*<typeMessage>68b.*"));
        assertTrue(history.matches("(?s).*\"1100000000000003\">\\s*<dateEnvoi>[^<]*</dateEnvoi>\\s*<typeMessage>68c.*"));
        assertTrue(history.contains("\"1100000000000004\""));
        String protocol = TestCaf.read("EXEMPLE/11/protocoles");
        assertTrue(protocol.contains("aucun changement"));
        // This run also produces a mail to the employer's HR address.
        assertTrue(TestCaf.mails().contains("To: rh@exemple.example"));
    }

    @Test
    void laterSendBeforeAnswerResendsNewBenefitAndDropsCancellation() throws Exception {
        // Without answered, every history entry still has -1.
        TestCaf.firstSend(11, allowances);

        TestCaf.firstSend(11, laterFile());

        String message = lastMessage();
        // A changed allowance whose 68a was never answered goes out again as newBenefit. The
        // cancellation of allowance 3 is dropped rather than sent, which matches the 68a and DEL
        // rules in ExportRulesTest.
        assertTrue(message.matches("(?s).*<newBenefit>.*<recordNumber>1100000000000002</recordNumber>.*"));
        assertFalse(message.contains("benefitMutation") || message.contains("benefitCancellation"));
        // l'historique et le dernier fichier de comparaison (un plus ancien peut rester dans le backup)
        String comparison = TestCaf.read("EXEMPLE/backup/" + AFEmployeurDelegueUtils.retrieveComparaisonFile(
                PropertiesSingleton.getPropertiesEmployeurDelegue(11)).getName());
        String history = TestCaf.read("EXEMPLE/backup/11_AllowanceHistory.xml");
        // Allowance 3 disappears from both the history and the comparison file.
        assertFalse(history.contains("1100000000000003") || comparison.contains("0000000000000003"));
        assertTrue(TestCaf.read("EXEMPLE/11/protocoles").contains("jamais transmise"));
    }

    @Test
    void oldBackupFilesAreErasedButNotHistory() throws Exception {
        File old = TestCaf.write("EXEMPLE/backup/11_20200101000000.xml", allowances).toFile();
        File recent = TestCaf.write("EXEMPLE/backup/11_20260101000000.xml", allowances).toFile();
        File history = TestCaf.dir.resolve("EXEMPLE/backup/11_AllowanceHistory.xml").toFile();
        // 100 days in milliseconds is 8,640,000,000, beyond int range, hence the 100L.
        long hundredDaysAgo = System.currentTimeMillis() - 100L * 24 * 3600 * 1000;
        old.setLastModified(hundredDaysAgo);
        history.setLastModified(hundredDaysAgo);

        // The aged history must survive, so age alone does not remove it. The recent copy keeps
        // its current modification time.
        TestCaf.export();

        assertFalse(old.exists());
        assertTrue(recent.exists() && history.exists());
    }

    /** RAFam a répondu sans erreur à tout l'historique. */
    private static void answered(String returnCode) throws Exception {
        String history = "EXEMPLE/backup/11_AllowanceHistory.xml";
        // Replaces every -1 return code in employer 11's history with the given code.
        TestCaf.write(history, TestCaf.read(history).replace("<returnCode>-1</returnCode>", "<returnCode>" + returnCode + "</returnCode>"));
    }

    /** 1 inchangée, 2 période changée, 3 annulée, 4 nouvelle. */
    private String laterFile() {
        // Splits the text at the first occurrence of reference 3. The allowance running from
        // 2026-01-01 to 2026-12-31 at 400.00 gets a start of 2026-02-01. Each
        // "</allowance></child><child>" boundary before the split gets allowance 4 inserted (2027,
        // 300.00). Everything from reference 3 on gets storno 01. The patterns rely on the
        // resource's exact whitespace, and a pattern that does not match leaves the text
        // unchanged.
        int third = allowances.indexOf("0000000000000003");
        return allowances.substring(0, third).replace("<allowanceDateFrom>2026-01-01</allowanceDateFrom>\n"
                + "                <allowanceDateTo>2026-12-31</allowanceDateTo>\n"
                + "                <allowanceAmount>400.00", "<allowanceDateFrom>2026-02-01</allowanceDateFrom>\n"
                + "                <allowanceDateTo>2026-12-31</allowanceDateTo>\n"
                + "                <allowanceAmount>400.00")
                .replace("</allowance>\n        </child>\n        <child>", "</allowance>\n<allowance>"
                        + "<allowanceRefNumber>0000000000000004</allowanceRefNumber>"
                        + "<allowanceCompleteStorno>00</allowanceCompleteStorno><allowanceType>10</allowanceType>"
                        + "<allowanceDateFrom>2027-01-01</allowanceDateFrom><allowanceDateTo>2027-12-31</allowanceDateTo>"
                        + "<allowanceAmount>300.00</allowanceAmount>"
                        + "<allowanceApplicableLegislation>01</allowanceApplicableLegislation>"
                        + "<allowanceBenefitCanton>VD</allowanceBenefitCanton></allowance>\n        </child>\n        <child>")
                + allowances.substring(third).replace("<allowanceCompleteStorno>00", "<allowanceCompleteStorno>01");
    }

    private static String lastMessage() throws Exception {
        // Sorted names put the last-written outbox file at the end only when the export's file
        // names sort in writing order.
        String[] messages = TestCaf.names("sedex/outbox");
        return TestCaf.read("sedex/outbox/" + messages[messages.length - 1]);
    }
}
