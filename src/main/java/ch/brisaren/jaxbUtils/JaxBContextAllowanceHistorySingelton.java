/*
 * Creates the JAXB context for the allowance history classes on the first getInstance call and
 * returns that same context afterwards; if creation throws, it stays null and the next call
 * retries.
 */
package ch.brisaren.jaxbUtils;

import ch.brisaren.utils.ConstantesAFDelegue;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

public class JaxBContextAllowanceHistorySingelton {
    private static JAXBContext context = null;

    public static JAXBContext getInstance() throws JAXBException {
        if (context == null) {
            context = JAXBContext.newInstance(ConstantesAFDelegue.contextAllowanceHistory);
        }
        return context;
    }

}
