/*
 * Fills the base class's current allowances by unmarshalling an XML file through the shared
 * unmarshaller singleton, with no CSV-style merging of beneficiaries or children.
 */
package ch.brisaren.exportAFDelegue;

import ch.brisaren.jaxbUtils.UnmarshallerEmployeurDelegueSingleton;

import java.io.File;

import javax.xml.bind.JAXBException;

import org.xml.sax.SAXException;

/**
 * XML => XML
 * 
 */
public class AllowanceEmployeurDelegueExportationXML extends AllowanceEmployeurDelegueExportation {

    /**
     * Constructeur
     * 
     * @throws JAXBException
     */
    public AllowanceEmployeurDelegueExportationXML() throws JAXBException {
        super();
    }

    /**
     * Chargement des données en mémoire
     * 
     * @see ch.brisaren.exportAFDelegue.AllowanceEmployeurDelegueExportation#loadCurrentAllowancesFile(java.io.File)
     */
    @Override
    public void loadCurrentAllowancesFile(File thisMonthsFile) throws JAXBException, SAXException {
        // The unmarshalled result is stored as is; failures reach the caller as JAXBException or
        // SAXException.
        super.setCurrentAllowances(UnmarshallerEmployeurDelegueSingleton.unmarshall(thisMonthsFile));
    }
}
