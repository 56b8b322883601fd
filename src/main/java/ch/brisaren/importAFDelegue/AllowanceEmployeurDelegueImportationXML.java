package ch.brisaren.importAFDelegue;

import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.BeneficiaryType;
import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.ChildAllowanceType;
import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.ChildType;
import ch.brisaren.jaxbUtils.MarshallerEmployeurDelegueSingleton;
import ch.brisaren.utils.AFEmployeurDelegueUtils;

import brisaren.jade.common.Jade;
import brisaren.jade.common.JadeClassCastException;
import brisaren.jade.fs.JadeFsFacade;
import brisaren.jade.service.exception.JadeServiceActivatorException;
import brisaren.jade.service.exception.JadeServiceLocatorException;

import java.io.File;

import javax.xml.bind.JAXBException;

import org.xml.sax.SAXException;

/**
 * Classe pour générer le retour de l'importation au format XML
 * Ne pas confondre avec l'import des allocations des employeurs délégués, l'importation est toujours au format XML.
 * L'export peut être au format CSV ou XML
 *
 */
public class AllowanceEmployeurDelegueImportationXML extends AllowanceEmployeurDelegueImportation {
    /**
     * Génération du fichier de retour au format XML
     *
     * @param fileName
     * @throws JadeServiceLocatorException
     * @throws JadeServiceActivatorException
     * @throws NullPointerException
     * @throws ClassCastException
     * @throws JadeClassCastException
     * @throws JAXBException
     * @throws SAXException
     */
    @Override
    public void generateReturnFile(String fileName) throws JadeServiceLocatorException, JadeServiceActivatorException,
            NullPointerException, ClassCastException, JadeClassCastException, JAXBException, SAXException {
        int i = 0;
        ChildAllowanceType allowancesImported = prepareImportedAllowancesForOutputFile();

        // Counts every allowance across all beneficiaries and children, only to report the total;
        // the marshalled content does not depend on it.
        for (BeneficiaryType beneficiaryType : allowancesImported.getBeneficiary()) {
            for (ChildType childType : beneficiaryType.getChild()) {
                i += childType.getAllowance().size();
            }
        }
        System.out.println("Nombre d'allocations retourn\u00e9es \u00e0 l'employeur d\u00e9l\u00e9gu\u00e9: " + i);
        String urlForReturn = MainImportAFDelegue.getPropertiesEmployeurDelegue().getUrlEmplDelFromCDCXML()
                + fileName;
        // The temporary name comes from fileNameXML and the properties, not from fileName, while
        // the returned copy keeps fileName unchanged.
        String nomFichierTemp = Jade.getInstance().getPersistenceDir()
                + AFEmployeurDelegueUtils.fileNameXML(MainImportAFDelegue.getPropertiesEmployeurDelegue());
        File fichierARetourner = new File(nomFichierTemp);
        // Création du fichier XML
        MarshallerEmployeurDelegueSingleton.marshal(allowancesImported, fichierARetourner);
        // The temporary file is removed only after the copy call returns.
        JadeFsFacade.copyFile(fichierARetourner.getAbsolutePath(), urlForReturn);
        // This is set only after marshalling and copying succeed, so on an exception it keeps its
        // previous value, unlike the CSV variant, which sets it first.
        fileNameImportation = fileName;
        fichierARetourner.delete();
    }
}
