/*
 * Runs the RAFam answer import end to end in a temporary installation where employers 11 and 12
 * have each made a first send. Each test writes one eCH-0104-69 message into caf/fromCDC, runs
 * MainImportAFDelegue.main and then inspects what the run leaves behind: the HTML protocol, the
 * files in the employer's out folder, the allowance history in backup and the mail-drop folder.
 * The first two digits of a record number pick the employer. Every test depends on the state that
 * setUp builds.
 */
package ch.brisaren.importAFDelegue;

import static ch.brisaren.TestCaf.SENDER;
import static ch.brisaren.TestCaf.message69;
import static ch.brisaren.TestCaf.record;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.brisaren.TestCaf;

import brisaren.jade.sedex.SedexReceiveExample;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * L'import des réponses RAFam tel que main (ou l'hôte sedex) l'enchaîne, après un premier envoi des
 * employeurs 11 (xml) et 12 (csv).
 */
class ImportTest {

    /**
     * Extra XML added after an error code; the start of this period is expected back as
     * allowanceDateErrorFrom in the returned XML.
     */
    static final String PERIOD = "<errorPeriod><e:start>2026-02-01</e:start><e:end>2026-06-30</e:end></errorPeriod>";

    @BeforeEach
    void setUp(@TempDir Path dir) throws Exception {
        TestCaf.setUp(dir);
        // Employer 12's CSV input is written before the sends, and its first send uses what is
        // read from caf/toCDC, so these three steps must stay in this order.
        TestCaf.write("EXEMPLE/12/in/12_a.csv", TestCaf.resource("12_allowances.csv"));
        TestCaf.firstSend(11, TestCaf.resource("11_allowances.xml"));
        TestCaf.firstSend(12, TestCaf.read("EXEMPLE/caf/toCDC"));
    }

    static void importMessage(String... records) throws Exception {
        // Shortcut for a message from the expected sender.
        importFrom(SENDER, records);
    }

    static void importFrom(String sender, String... records) throws Exception {
        // The message always goes to the same file name in fromCDC, so each call replaces the
        // message of the previous one.
        TestCaf.write("EXEMPLE/caf/fromCDC/11_69.xml", message69(sender, records));
        // Only the sender inside the message varies; the command line always passes SENDER, so a
        // message from another sender does not match the run's id.
        MainImportAFDelegue.main(new String[] { "EXEMPLE", SENDER });
    }

    @Test
    void noticesSetErrorCodesAndReturnFiles() throws Exception {
        // The third record number is not in employer 11's history, which the protocol reports as
        // missing while the other two records are counted as processed.
        importMessage(record("notice", "1100000000000001", "123", "10", 0, ""),
                record("notice", "1100000000000002", "123", "20", 1, "<error>210</error>" + PERIOD),
                record("notice", "1199999999999999", "123", "10", 0, ""));

        String[] protocols = TestCaf.names("EXEMPLE/11/protocoles");
        // Index 1 because the import protocol is expected as the second file in the folder, named
        // 11_, fourteen digits, then _import.html.
        assertTrue(protocols[1].matches("11_\\d{14}_import\\.html"));
        String protocol = TestCaf.read("EXEMPLE/11/protocoles/" + protocols[1]);
        assertTrue(protocol.contains("Notice (69d)"));
        assertTrue(protocol.contains("<b>Date du message: </b>1.12.2026<br>\n<b>Employeur: </b>Exemple SA<br>"));
        assertTrue(protocol.contains("Annonces traitées: </b>2<br>"));
        assertTrue(protocol.contains("Annonces en erreur: </b>1<br>"));
        assertTrue(protocol.contains("Annonce inexistante dans votre historique"));
        String returned = TestCaf.read("EXEMPLE/11/out");
        assertTrue(returned.contains("<allowanceErrorMessage>050</allowanceErrorMessage>"));
        assertTrue(returned.contains("<allowanceErrorMessage>210</allowanceErrorMessage>"));
        assertTrue(returned.contains("<allowanceDateErrorFrom>2026-02-01"));
        String history = TestCaf.read("EXEMPLE/backup/11_AllowanceHistory.xml");
        // (?s) lets the dot cross line breaks, and the lazy .*? ties the first returnCode after
        // that record's attribute to that record.
        assertTrue(history.matches("(?s).*\"1100000000000001\">.*?<returnCode>0</returnCode>.*"));
        assertTrue(history.matches("(?s).*\"1100000000000002\">.*?<returnCode>1</returnCode>.*"));
        // The 210 error is also expected in a file kept under backup, not only in the out folder.
        assertTrue(TestCaf.read("EXEMPLE/backup").contains("<allowanceErrorMessage>210</allowanceErrorMessage>"));
        String mails = TestCaf.mails();
        assertTrue(mails.contains("To: protocole@caf.example\nSubject: Retour des annonces de votre employeur délégué"));
        assertTrue(mails.contains("To: rh@exemple.example\nSubject: Retour de vos annonces (Notice (69d))"));
        // After the import, fromCDC must be empty.
        assertEquals(0, TestCaf.names("EXEMPLE/caf/fromCDC").length);
    }

    @Test
    void receiptsUpdateRemoveOrReportTechnicalErrors() throws Exception {
        // Return code 0 keeps the record, 3 removes it from the history, and 1 with error 206
        // marks it as a technical error.
        importMessage(record("receipt", "1100000000000001", "123", "10", 0, ""),
                record("receipt", "1100000000000002", "123", "20", 3, ""),
                record("receipt", "1100000000000003", "123", "10", 1, "<error>206</error>"));

        String history = TestCaf.read("EXEMPLE/backup/11_AllowanceHistory.xml");
        assertTrue(history.matches("(?s).*\"1100000000000001\">.*?<returnCode>0</returnCode>.*"));
        assertFalse(history.contains("1100000000000002"));
        // A technical error is stored as return code -1, not as the received 1.
        assertTrue(history.matches("(?s).*\"1100000000000003\">.*?<returnCode>-1</returnCode>.*"));
        String protocol = TestCaf.read("EXEMPLE/11/protocoles");
        assertTrue(protocol.contains("Accusés de réception (69a)"));
        assertTrue(protocol.contains("2 mutations le même jour"));
        assertTrue(protocol.contains("Annonces RAFam dans le référentiel"));
        // The allowance number of the removed record, 0000000000000002, is expected in the file
        // sent back to the employer.
        assertTrue(TestCaf.read("EXEMPLE/11/out").contains("0000000000000002"));
    }

    @Test
    void registerStatusIsListedAndReturned() throws Exception {
        importMessage(record("registerStatusRecord", "1100000000000001", "123", "10", 0, ""),
                record("registerStatusRecord", "1100000000000002", "123", "20", 0, ""));

        assertTrue(TestCaf.read("EXEMPLE/11/protocoles").contains("Etat général du registre (69c)"));
        String[] returned = TestCaf.names("EXEMPLE/11/out");
        // Register status records produce a file named with the registre suffix instead of a
        // regular return file.
        assertTrue(returned[0].matches("11_\\d{14}_registre\\.xml"));
        String register = TestCaf.read("EXEMPLE/11/out");
        assertTrue(register.contains("0000000000000001") && register.contains("0000000000000002"));
    }

    @Test
    void upiSynchronisationUpdatesPersons() throws Exception {
        // The child has both vn and newVn, so the test can check which of the two numbers is
        // written.
        importMessage("<UPISynchronizationRecord><recordNumber>1100000000000001</recordNumber><deliveryOffice>"
                + "<e:officeIdentifier>123</e:officeIdentifier><e:branch>1</e:branch></deliveryOffice>"
                + "<familyAllowanceType>10</familyAllowanceType><beneficiary><vn>7561234567897</vn>"
                + "<officialName>Dupont-Martin</officialName><firstName>Marie</firstName></beneficiary>"
                + "<child><vn>7562222333344</vn><newVn>7562222333399</newVn><officialName>Dupont</officialName>"
                + "<firstName>Léa</firstName><dateOfBirth><yearMonthDay xmlns=\"http://www.ech.ch/xmlns/eCH-0044/1\">"
                + "2018-04-02</yearMonthDay></dateOfBirth></child>"
                + "<returnCode>1</returnCode></UPISynchronizationRecord>");

        assertTrue(TestCaf.names("EXEMPLE/11/out")[0].matches("11_\\d{14}_upi\\.xml"));
        String upi = TestCaf.read("EXEMPLE/11/out");
        // The new number 7562222333399 is expected in grouped form 756.2222.3333.99, and the old
        // number is not.
        assertTrue(upi.contains("<childAHVN13>756.2222.3333.99</childAHVN13>"));
        assertTrue(upi.contains("<beneficiarySurname>Dupont-Martin</beneficiarySurname>"));
        assertTrue(upi.contains("<childDateOfBirth>2018-04-02"));
        assertTrue(TestCaf.read("EXEMPLE/11/protocoles").contains("données critiques"));
    }

    @Test
    void recordsAreGroupedByEmployerAndCsvEmployerGetsCsv() throws Exception {
        // Record 11… goes to employer 11 and record 12… goes to employer 12, which gets a CSV file
        // because its input was CSV.
        importMessage(record("notice", "1100000000000001", "123", "10", 0, ""),
                record("notice", "1200000000000002", "123", "20", 1, "<error>210</error>"));

        assertTrue(TestCaf.read("EXEMPLE/11/out").contains("0000000000000001"));
        String[] csv = TestCaf.names("EXEMPLE/12/out");
        assertTrue(csv[0].matches("12_\\d{14}\\.csv"));
        String[] lines = TestCaf.read("EXEMPLE/12/out").split("\n");
        assertTrue(lines[0].startsWith("000000000001;;CHE-987.654.321;Autre SA;"));
        // One header line for the employer plus one line for its single record, so exactly 2
        // lines.
        assertEquals(2, lines.length);
        assertTrue(lines[1].startsWith("756.1111.2222.33;Martin;Paul;15.3.1985;"));
        // The record line carries the record number, allowance type 20, the canton and error code
        // 210 as separate fields.
        assertTrue(lines[1].contains(";1200000000000002;00;20;") && lines[1].contains(";GE;210;"));
    }

    @Test
    void otherSenderOtherOfficeAndType32AreNotProcessed() throws Exception {
        // The history is captured before the imports so it can be compared byte for byte
        // afterwards.
        String history = TestCaf.read("EXEMPLE/backup/11_AllowanceHistory.xml");

        importFrom("1-000000-9", record("notice", "1100000000000001", "123", "10", 0, ""));
        importMessage(record("notice", "1100000000000001", "999", "10", 0, ""),
                record("notice", "1100000000000002", "123", "32", 0, ""));

        // None of the three records (wrong sender, office 999, type 32) may produce a returned
        // file.
        assertEquals(0, TestCaf.names("EXEMPLE/11/out").length);
        assertEquals(history, TestCaf.read("EXEMPLE/backup/11_AllowanceHistory.xml"));
    }

    @Test
    void sedexReceiveRunsTheSameImport() throws Exception {
        Path message = TestCaf.write("received.xml", message69(SENDER,
                record("notice", "1100000000000001", "123", "10", 0, "")));

        // Arguments are the CAF, the recipient id and the message path; the message is handed to
        // the job directly without going through fromCDC.
        SedexReceiveExample.main(new String[] { "EXEMPLE", SENDER, message.toString() });

        assertTrue(TestCaf.read("EXEMPLE/11/out").contains("<allowanceErrorMessage>050</allowanceErrorMessage>"));
    }
}
