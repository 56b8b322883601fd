package ch.brisaren.jaxbUtils;

import ch.brisaren.classesXML.allowanceHistory.Allowances;

import java.io.File;

import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

/**
 * Singleton pour l'utilisation du marshaller de JAXB, permettant d'écrire le fichier XML d'historisation à partir
 * d'un objet Java, validé par le xsd d'historisation.
 */
public class MarshallerAllowanceHistorySingleton {

	private static Object lock = new Object();
	
	private static Marshaller marshaller = null;

	// L'xsd est chargé depuis un fichier, contrairement au marshaller employeur délégué qui le charge en ressource
	public static final String PATH_TO_XSD = "properties/allowanceHistory.xsd";

	
    /**
     * Built on first use. Because the schema is set, every marshal is validated against the
     * history XSD. Callers must hold the lock, as marshal does.
     */
    private static Marshaller getInstance() throws JAXBException, SAXException {
        try {
            if (marshaller == null) {

                SchemaFactory sf = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
                // This relative path is resolved against the working directory, so the process
                // must start from the folder that contains properties/.
                Schema schema = sf.newSchema(new File(PATH_TO_XSD));
                // créé une fois le schéma chargé, pour qu'un échec laisse le singleton à null
                marshaller = JaxBContextAllowanceHistorySingelton.getInstance().createMarshaller();
                marshaller.setSchema(schema);

                // Paramètre supplémentaire pour avoir une sortie avec coupure
                // de lignes et indentation
                // (par défaut pas le cas)
                marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            }
        } catch (SAXException e) {
            throw new SAXException("Problème de chargement du schéma d'historisation");
        } catch (JAXBException e) {
            throw new JAXBException("Problème de chargement du marshaller pour le fichier d'historisation");
        }
        return marshaller;
    }
	
	public static void marshal(Allowances objectToMarshall, File fileToCreate) throws JAXBException, SAXException {
		// A Marshaller is not thread-safe, so all writes through the shared instance are
		// serialized on this lock.
		synchronized (lock) {
			getInstance().marshal(objectToMarshall, fileToCreate);
		}
	}
	
}
