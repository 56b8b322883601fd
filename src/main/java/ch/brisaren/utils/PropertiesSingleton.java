package ch.brisaren.utils;

import ch.brisaren.classesXML.clientProperties.EmployeurDelegue;
import ch.brisaren.classesXML.clientProperties.PropertiesCAF;
import ch.brisaren.model.AFEmployeurDelegueException;

import brisaren.jade.log.JadeLogger;

import java.io.File;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

/**
 * Holds one PropertiesCAF for the whole JVM in a static field. Nothing is synchronized, so two
 * threads making the first initialisation call at the same time can each load the file.
 */
public class PropertiesSingleton {

    private static PropertiesCAF properties = null;

    public static PropertiesCAF getProperties() {
        return properties;
    }

    /**
     * Retourne les propriétés de l'employeurDelegué correspondant à l'ID passé en paramètre
     * 
     * @param idEmployeur
     *            id de l'employeur délégué (tel que donné dans le fichier clientProperties.xml)
     * @return les propriétés correspondantes à l'employeur délégué dont l'<code>id</code> est passé en paramètre
     * @throws AFEmployeurDelegueException
     *             lorsqu'aucun employeur délégué ne correspond à l'identifiant passé en paramètre
     */
    public static EmployeurDelegue getPropertiesEmployeurDelegue(int idEmployeur) throws AFEmployeurDelegueException,
            JAXBException, SAXException {

        EmployeurDelegue propertiesARetourner = null;

        // Lookups require initializeProperties or setProperties to have run first. Otherwise they
        // fail with IllegalArgumentException.
        if (properties == null) {
            throw new IllegalArgumentException();
        }

        List<EmployeurDelegue> employeursDelegues = getProperties().getEmployeurDelegues().getEmployeurDelegue();

        for (EmployeurDelegue employeurAVerifier : employeursDelegues) {
            // The first employer with a matching id wins. Any later entry with the same id is
            // never returned.
            if (employeurAVerifier.getId() == idEmployeur) {
                propertiesARetourner = employeurAVerifier;
                break;
            }
        }

        if (propertiesARetourner == null) {
            throw new AFEmployeurDelegueException("Aucun identifiant pour l'employeur delegué suivant n'a été trouvé: "
                    + idEmployeur);
        }

        return propertiesARetourner;

    }

    /**
     * Ouvre le fichier de properties de la CAF dont le nom est passé en paramètre
     * 
     * @return l'instance unique de {@link PropertiesCAF}
     * @throws JAXBException
     *             en cas d'erreur de document (problème de validation)
     * @throws SAXException
     *             en cas d'erreur avec le schéma de validation
     */
    public static PropertiesCAF initializeProperties(String nomCAF) throws JAXBException, SAXException {

        // Loads only on the first call. Later calls return the instance already loaded and ignore
        // nomCAF, even when it names another CAF.
        if (properties == null) {
            JAXBContext context = JAXBContext.newInstance(ConstantesAFDelegue.JAXB_CLIENT_PROPERTIES_CONTEXT);
            Unmarshaller unmarshaller = context.createUnmarshaller();

            // Chargement du schéma de validation
            SchemaFactory sf = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
            // Both paths are relative, so they resolve against the process working directory.
            Schema schema = sf.newSchema(new File("properties/clientProperties.xsd"));
            // With the schema set, a document that breaks clientProperties.xsd makes unmarshal
            // throw instead of returning partial data.
            unmarshaller.setSchema(schema);

            String propertiesForCAF = "properties/" + nomCAF + "/" + "ClientProperties.xml";
            JadeLogger.info("Emplacement des properties", propertiesForCAF);
            properties = (PropertiesCAF) unmarshaller.unmarshal(new File(propertiesForCAF));

        }
        return properties;
    }

    /**
     * Remplace l'instance des properties.
     * 
     * @param properties
     *            une instance de l'objet PropertiesCAF
     */
    public static void setProperties(PropertiesCAF properties) {
        // Passing null resets the instance, so the next initializeProperties call reloads from
        // disk.
        PropertiesSingleton.properties = properties;
    }

}
