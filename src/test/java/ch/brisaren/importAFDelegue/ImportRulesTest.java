/*
 * Tests how 69 receipts are handled. One message with six receipts is built once for the whole
 * class, written to a temporary folder and unmarshalled through JAXBServices. Each rule case wraps
 * one receipt in a Message69ReceiptHandler and executes it. The context has no current allowance,
 * a last allowance with a chosen storno and a 68b history entry waiting with -1. The test then
 * checks the operation and the updated return code, error message or message type. The adaptator
 * test reads the delivery office and employer number straight from the receipts.
 */
package ch.brisaren.importAFDelegue;

import static ch.brisaren.TestCaf.allowance;
import static ch.brisaren.TestCaf.context;
import static ch.brisaren.TestCaf.history;
import static ch.brisaren.TestCaf.message69;
import static ch.brisaren.TestCaf.record;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import ch.ech.xmlns.ech_0104_69._2.Message;
import ch.ech.xmlns.ech_0104_69._2.ReceiptType;
import ch.brisaren.TestCaf;
import ch.brisaren.model.AFEmployeurDelegueException;
import ch.brisaren.utils.ContextBeneficiaireEmplDel;

import brisaren.jade.jaxb.JAXBServices;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Les règles de l'import: codes des accusés de réception et lecture des enregistrements 69.
 */
class ImportRulesTest {

    private static Message message;

    @BeforeAll
    static void readMessage(@TempDir Path dir) throws Exception {
        TestCaf.setUp(dir);
        // Receipts by index: 0 has code 0, 1 has code 3, 2 to 4 have code 1 with errors 203, 201
        // and 206, and 5 has the short record number 123, office 124 and no branch.
        message = (Message) JAXBServices.getInstance().unmarshal(TestCaf.write("69.xml", message69(TestCaf.SENDER,
                record("receipt", "1100000000000001", "123", "10", 0, ""),
                record("receipt", "1100000000000002", "123", "10", 3, ""),
                record("receipt", "1100000000000003", "123", "10", 1, "<error>203</error>"),
                record("receipt", "1100000000000004", "123", "10", 1, "<error>201</error>"),
                record("receipt", "1100000000000005", "123", "10", 1, "<error>206</error>"),
                record("receipt", "123", "124", "10", 0, "").replace("<e:branch>1</e:branch>", ""))).toFile(),
                true, true, null);
    }

    private static ReceiptType receipt(int i) {
        return message.getContent().getReceipt().get(i);
    }

    /** Le gestionnaire après traitement de l'accusé n° i sur une dernière annonce (annulée ou non). */
    private static Message69ReceiptHandler execute(int i, String storno) throws AFEmployeurDelegueException {
        // No current allowance is given; a receipt works only on the last allowance and the
        // history.
        ContextBeneficiaireEmplDel context = context(null, allowance(storno, "2026-01-01", null), history("68b", "-1"));
        Message69ReceiptHandler handler = new Message69ReceiptHandler(context, receipt(i));
        handler.execute();
        return handler;
    }

    @Test
    void receiptCodesDecideTheOperation() throws Exception {
        // Code 0 gives UPD, copies 0 into the history and sets "050" as the last allowance's error
        // message.
        Message69ReceiptHandler ok = execute(0, "00");
        assertEquals("UPD", ok.getOperationOnHistoryAndLast());
        assertEquals("0", ok.getContextEmpl().getAllowanceHistoryContainer().getMessageSedex().getReturnCode());
        assertEquals("050", ok.getContextEmpl().getLastAllowanceContainer().getAllowance().getAllowanceErrorMessage());

        // Code 3 deletes the entry.
        assertEquals("DEL", execute(1, "00").getOperationOnHistoryAndLast());

        // Error 203 depends on the last storno: a cancelled allowance is deleted, otherwise the
        // history is updated and its type turns to 68a.
        assertEquals("DEL", execute(2, "01").getOperationOnHistoryAndLast());
        Message69ReceiptHandler mutation = execute(2, "00");
        assertEquals("UPD", mutation.getOperationOnHistoryAndLast());
        assertEquals("68a", mutation.getContextEmpl().getAllowanceHistoryContainer().getMessageSedex().getTypeMessage());

        // Error 201 sets the history type to 68b.
        assertEquals("68b", execute(3, "00").getContextEmpl().getAllowanceHistoryContainer().getMessageSedex()
                .getTypeMessage());

        // Error 206 throws, and so does a context without a last allowance.
        assertThrows(AFEmployeurDelegueException.class, () -> execute(4, "00"));
        assertThrows(AFEmployeurDelegueException.class, () -> new Message69ReceiptHandler(
                context(null, null, history("68b", "-1")), receipt(0)).execute());
    }

    @Test
    void adaptatorReadsDeliveryOfficeAndEmployer() {
        Message69Adaptator withBranch = new Message69Adaptator(receipt(0));
        // Office identifier and branch are joined with a dot; without a branch only the identifier
        // remains.
        assertEquals("123.1", withBranch.getDeliveryOffice());
        // Employer 11 is read for record 1100000000000001, and 0 for the short record number 123.
        assertEquals(11, withBranch.getNoEmployeurDelegue());
        assertEquals("10", withBranch.getFamilyAllowanceType());
        Message69Adaptator withoutBranch = new Message69Adaptator(receipt(5));
        assertEquals("124", withoutBranch.getDeliveryOffice());
        assertEquals(0, withoutBranch.getNoEmployeurDelegue());
    }
}
