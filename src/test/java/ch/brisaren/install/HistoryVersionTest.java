/*
 * Checks the 2.0 version gate and the migration of a 1.x allowance history, whose entries carry a
 * returned flag but no return code. setUp makes a first send for employer 11 whose comparison file
 * holds error 210 for allowance 2, then overwrites that history with three 1.x entries. The tests
 * check that an import is refused until migration, that HistoryXMLAdapter turns the flags into
 * return codes, and that an unreadable history fails only its own employer.
 */
package ch.brisaren.install;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.brisaren.TestCaf;
import ch.brisaren.classesXML.allowanceHistory.Allowance;
import ch.brisaren.common.AfdelegueVersionLocator;
import ch.brisaren.importAFDelegue.MainImportAFDelegue;
import ch.brisaren.jaxbUtils.UnmarshallerAllowanceHistorySingleton;
import ch.brisaren.utils.AFEmployeurDelegueUtils;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Le contrôle de la version 2.0 et la migration d'un historique 1.x.
 */
class HistoryVersionTest {

    private static final String HISTORY = "EXEMPLE/backup/11_AllowanceHistory.xml";

    @BeforeEach
    void setUp(@TempDir Path dir) throws Exception {
        TestCaf.setUp(dir);
        // la Cdc a répondu 210 pour l'allocation 2 dans le dernier fichier de comparaison
        String allowances = TestCaf.resource("11_allowances.xml");
        // Finds the closing canton tag of the first allowance that follows number
        // 0000000000000002.
        int second = allowances.indexOf("</allowanceBenefitCanton>", allowances.indexOf("0000000000000002"));
        // 25 is the length of "</allowanceBenefitCanton>", so the tag is kept once and error 210
        // is inserted right after it.
        TestCaf.firstSend(11, allowances.substring(0, second) + "</allowanceBenefitCanton>"
                + "<allowanceErrorMessage>210</allowanceErrorMessage>" + allowances.substring(second + 25));
        // Allowances 1 and 2 are marked as returned and allowance 3 is not.
        TestCaf.write(HISTORY, "<allowances>" + version1("1", true) + version1("2", true) + version1("3", false)
                + "</allowances>");
    }

    private static String version1(String number, boolean returned) {
        // Fifteen zeros plus the digit give a 16-character number such as 0000000000000001, and
        // the record number such as 1100000000000001 points to employer 11.
        return "<allowance allowanceNumber=\"000000000000000" + number + "\"><originalPrefix>00000</originalPrefix>"
                + "<messageSedex recordNumberSedex=\"110000000000000" + number + "\"><dateEnvoi>2026-01-01</dateEnvoi>"
                + "<typeMessage>68a</typeMessage><returned>" + returned + "</returned></messageSedex></allowance>";
    }

    @Test
    void version1HistoryStopsTheRunAndAsksForTheNewHistory() throws Exception {
        assertEquals("2.0", AfdelegueVersionLocator.getVersion());
        // With this 1.x history the version check returns false and sends a mail to support with
        // the history attached.
        assertFalse(AFEmployeurDelegueUtils.versionIsRunnable(AfdelegueVersionLocator.getVersion(), true));
        String mail = TestCaf.mails();
        assertTrue(mail.contains("To: support@caf.example\nSubject: af-delegue 2.0: installation"));
        assertTrue(mail.contains("11_AllowanceHistory.xml\nAttachment: ") && mail.contains("backup/11_2"));

        TestCaf.write("EXEMPLE/caf/fromCDC/11_69.xml", TestCaf.message69(TestCaf.SENDER,
                TestCaf.record("notice", "1100000000000001", "123", "10", 0, "")));
        MainImportAFDelegue.main(new String[] { "EXEMPLE", TestCaf.SENDER });
        // A refused run leaves the message in fromCDC and writes no returned file.
        assertEquals(1, TestCaf.names("EXEMPLE/caf/fromCDC").length);
        assertEquals(0, TestCaf.names("EXEMPLE/11/out").length);
    }

    @Test
    void migrationWritesReturnCodesFromTheComparisonFile() throws Exception {
        HistoryXMLAdapter.main(new String[] { "EXEMPLE" });

        Map<String, String> codes = new HashMap<String, String>();
        for (Allowance allowance : UnmarshallerAllowanceHistorySingleton.unmarshall(TestCaf.dir.resolve(HISTORY)
                .toFile()).getAllowance()) {
            codes.put(allowance.getAllowanceNumber(), allowance.getMessageSedex().getReturnCode());
        }
        // Expected mapping: returned without an error gives 0, returned with error 210 in the
        // comparison file gives 1, and not returned gives -1.
        assertEquals("0", codes.get("0000000000000001"));
        assertEquals("1", codes.get("0000000000000002"));
        assertEquals("-1", codes.get("0000000000000003"));
        assertTrue(AFEmployeurDelegueUtils.versionIsRunnable(AfdelegueVersionLocator.getVersion(), true));
    }

    @Test
    void unreadableHistoryFailsTheMigrationOfItsEmployerOnly() throws Exception {
        // Employer 12 gets a copy of the valid 1.x history before employer 11's history is cut
        // short into invalid XML.
        TestCaf.write("EXEMPLE/backup/12_AllowanceHistory.xml", TestCaf.read(HISTORY));
        TestCaf.write(HISTORY, "<allowances><allowance");

        // The run is expected to return 1 and still migrate employer 12, as the next line checks.
        assertEquals(1, TestCaf.run("ch.brisaren.install.HistoryXMLAdapter", "EXEMPLE"));
        assertTrue(TestCaf.read("EXEMPLE/backup/12_AllowanceHistory.xml").contains("<returnCode>0</returnCode>"));
    }
}
