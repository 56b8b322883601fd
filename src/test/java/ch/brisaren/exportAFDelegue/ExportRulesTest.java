/*
 * Unit tests of the choice between the 68a, 68b and 68c handlers and of the CSV helpers. None of
 * them needs files or TestCaf.setUp. Each handler case builds a context from three parts: a
 * current allowance, a last allowance, and a history entry with a given type and return code. The
 * last allowance always has storno 00, starts on 2026-01-01 and may carry an error code. The test
 * then checks the handler class chosen by AnnonceHandlerFactory, the operation on history and last
 * (UPD, DEL or NO), and whether a sedex send is required.
 */
package ch.brisaren.exportAFDelegue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;


import static ch.brisaren.TestCaf.allowance;
import static ch.brisaren.TestCaf.context;
import static ch.brisaren.TestCaf.history;

import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.AllowanceType;
import ch.brisaren.model.AFEmployeurDelegueException;
import ch.brisaren.utils.AFEmployeurDelegueUtils;
import ch.brisaren.utils.AllowanceComparator;

import javax.xml.datatype.XMLGregorianCalendar;

import org.junit.jupiter.api.Test;

/**
 * Les règles du choix des annonces 68a / 68b / 68c et de la lecture CSV.
 */
class ExportRulesTest {

    /**
     * storno and dateFrom shape the current allowance, lastError goes on the last allowance, and
     * type and returnCode go on the history. For example, ("01", "2026-01-01", null, "68a", "0")
     * cancels an allowance whose 68a was answered with 0.
     */
    private static AnnonceHandlerAbstract handler(String storno, String dateFrom, String lastError, String type,
            String returnCode) throws Exception {
        return AnnonceHandlerFactory.getHandler(context(allowance(storno, dateFrom, null),
                allowance("00", "2026-01-01", lastError), history(type, returnCode)));
    }

    @Test
    void factoryChoosesHandlerFromHistory() throws Exception {
        // Storno 01 over an answered 68a picks 68c. A start moved to 2026-02-01 picks 68b whether
        // the history is 68a with 0 or 68b with -1.
        assertInstanceOf(AnnonceHandler68c.class, handler("01", "2026-01-01", null, "68a", "0"));
        assertInstanceOf(AnnonceHandler68b.class, handler("00", "2026-02-01", null, "68a", "0"));
        assertInstanceOf(AnnonceHandler68b.class, handler("00", "2026-02-01", null, "68b", "-1"));
        // A changed date while the 68a still has -1 picks 68a again, which updates the history and
        // sends it anew.
        AnnonceHandlerAbstract resend = handler("00", "2026-02-01", null, "68a", "-1");
        assertInstanceOf(AnnonceHandler68a.class, resend);
        assertEquals("UPD", resend.getOperationOnHistoryAndLast());
        assertTrue(resend.isSedexSendRequired());
    }

    @Test
    void factoryRefusesBrokenIntegrityAndUnknownCancellation() {
        // History 68b with 0 but no last allowance is rejected, and the message names the history
        // as type-code.
        AFEmployeurDelegueException withoutLast = assertThrows(AFEmployeurDelegueException.class,
                () -> AnnonceHandlerFactory.getHandler(context(allowance("00", "2026-01-01", null), null,
                        history("68b", "0"))));
        assertTrue(withoutLast.getMessage().contains("intégrité entre historique (68b-0)"));
        // The reverse case, a last allowance without any history, is rejected as well.
        assertThrows(AFEmployeurDelegueException.class, () -> AnnonceHandlerFactory.getHandler(context(
                allowance("00", "2026-01-01", null), allowance("00", "2026-01-01", null), null)));
        // A cancellation with neither last allowance nor history has nothing to cancel and throws.
        AFEmployeurDelegueException cancellation = assertThrows(AFEmployeurDelegueException.class,
                () -> AnnonceHandlerFactory.getHandler(context(allowance("01", "2026-01-01", null), null, null)));
        assertTrue(cancellation.getMessage().contains("annonce d'annulation"));
        // The 68c constructor itself throws without a history, not only the factory.
        assertThrows(AFEmployeurDelegueException.class, () -> new AnnonceHandler68c(context(
                allowance("01", "2026-01-01", null), allowance("00", "2026-01-01", null), null)));
    }

    @Test
    void mutationWithoutChangeIsIgnoredUnlessRefusedWith201() throws Exception {
        // Same dates and storno 00 over an answered 68a give NO and no send.
        AnnonceHandlerAbstract unchanged = handler("00", "2026-01-01", null, "68a", "0");
        assertEquals("NO", unchanged.getOperationOnHistoryAndLast());
        assertFalse(unchanged.isSedexSendRequired());

        // une période avancée est une mutation, dans un sens comme dans l'autre
        AnnonceHandlerAbstract earlier = handler("00", "2025-12-01", null, "68a", "0");
        // 2025-12-01 against the last 2026-01-01 also counts as a change.
        assertEquals("UPD", earlier.getOperationOnHistoryAndLast());
        assertTrue(earlier.isSedexSendRequired());
        AllowanceComparator comparator = new AllowanceComparator();
        AllowanceType later = allowance("00", "2026-02-01", null).getAllowance();
        AllowanceType first = allowance("00", "2026-01-01", null).getAllowance();
        // The comparator is antisymmetric: compare(later, first) has the opposite sign of
        // compare(first, later), so a move in either direction counts as a difference.
        assertEquals(-Integer.signum(comparator.compare(first, later)), Integer.signum(comparator.compare(later, first)));

        // An allowance with no changes is still resent when the last one carries error 201 and the
        // history is 68b with 1.
        AnnonceHandlerAbstract refused = handler("00", "2026-01-01", "201", "68b", "1");
        assertEquals("UPD", refused.getOperationOnHistoryAndLast());
        assertTrue(refused.isSedexSendRequired());
    }

    @Test
    void cancellationFollowsLastReturn() throws Exception {
        // Cancelling after an answered 68b sends an update.
        AnnonceHandlerAbstract active = handler("01", "2026-01-01", null, "68b", "0");
        assertEquals("UPD", active.getOperationOnHistoryAndLast());
        assertTrue(active.isSedexSendRequired());

        // Cancelling a 68a that was never answered (-1) deletes the entry without any send.
        AnnonceHandlerAbstract neverActive = handler("01", "2026-01-01", null, "68a", "-1");
        assertEquals("DEL", neverActive.getOperationOnHistoryAndLast());
        assertFalse(neverActive.isSedexSendRequired());

        // A 68c still waiting (-1) gives NO and an info text instead of a second cancellation.
        AnnonceHandlerAbstract pending = handler("01", "2026-01-01", null, "68c", "-1");
        assertEquals("NO", pending.getOperationOnHistoryAndLast());
        assertEquals("Demande d'annulation déjà en cours", pending.getInfos());

        // A 68c answered with 2 is resent when the last error is 204, 205 or 206, while 203 or 207
        // makes the factory throw.
        for (String error : new String[] { "204", "205", "206" }) {
            AnnonceHandlerAbstract resend = handler("01", "2026-01-01", error, "68c", "2");
            assertEquals("UPD", resend.getOperationOnHistoryAndLast());
            assertTrue(resend.isSedexSendRequired());
        }
        for (String error : new String[] { "203", "207" }) {
            assertThrows(AFEmployeurDelegueException.class, () -> handler("01", "2026-01-01", error, "68c", "2"));
        }

        // A 68a answered with 3 gives NO and no send.
        AnnonceHandlerAbstract alreadyCancelled = handler("01", "2026-01-01", null, "68a", "3");
        assertEquals("NO", alreadyCancelled.getOperationOnHistoryAndLast());
        assertFalse(alreadyCancelled.isSedexSendRequired());
    }

    @Test
    void csvDatesAndAmounts() {
        // Two-digit years are split by a pivot between them: 85 gives 1985 and 12 gives 2012. ISO
        // dates pass through, and "" or "0" give null. Amounts get two decimals ("250.5" gives
        // "250.50", "" gives "0.00"). The NSS is dotted 3.4.4.2. Reference numbers are left-padded
        // with zeros to 16 digits. A 12-digit message id stays unchanged.
        XMLGregorianCalendar old = AFEmployeurDelegueUtils.dateCSVToXMLGregorianCalendar("15.03.85");
        assertEquals("1985-03-15", old.toXMLFormat());
        assertEquals("2012-03-15", AFEmployeurDelegueUtils.dateCSVToXMLGregorianCalendar("15.03.12").toXMLFormat());
        assertEquals("2026-01-31", AFEmployeurDelegueUtils.dateCSVToXMLGregorianCalendar("2026-01-31").toXMLFormat());
        assertNull(AFEmployeurDelegueUtils.dateCSVToXMLGregorianCalendar(""));
        assertNull(AFEmployeurDelegueUtils.dateCSVToXMLGregorianCalendar("0"));
        assertEquals("250.50", AFEmployeurDelegueUtils.formatMoneyField("250.5"));
        assertEquals("0.00", AFEmployeurDelegueUtils.formatMoneyField(""));
        assertEquals("756.1234.5678.97", AFEmployeurDelegueUtils.formatNSS("7561234567897"));
        assertEquals("0000000000000042", AFEmployeurDelegueUtils.formatAllowanceRefNumber("42"));
        assertEquals("300000000000", AFEmployeurDelegueUtils.formatMessageId("300000000000"));
    }
}
