package ch.brisaren.jaxbUtils;

import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.ChildAllowanceType;

import java.io.File;

import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

/**
 * Singleton pour l'utilisation du marshaller de JAXB, permettant d'écrire un fichier XML employeur délégué à partir
 * d'un objet Java. Le schéma est chargé sous forme de ressource.
 */
public class MarshallerEmployeurDelegueSingleton {

	private static Object lock = new Object();
	
	private static Marshaller marshaller = null;

	// L'xsd est chargé sous forme de ressource, contrairement au marshaller d'historisation qui le charge depuis un fichier
	public static final String PATH_TO_XSD = "eahv-iv-fao-empl-1-00_fra.xsd";

	
    /**
     * Built on first use. The schema makes every marshal validate against the employer XSD before
     * the file is written. Callers must hold the lock.
     */
    private static Marshaller getInstance() throws SAXException, JAXBException {
        try {
            if (marshaller == null) {

                SchemaFactory sf = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
                // The XSD is looked up through the context class loader, so it must be on the
                // classpath and not in the working directory.
                Schema schema = sf.newSchema(Thread.currentThread().getContextClassLoader().getResource(PATH_TO_XSD));
                // créé une fois le schéma chargé, pour qu'un échec laisse le singleton à null
                marshaller = JaxBContextEmployeurDelegueSingelton.getInstance().createMarshaller();
                marshaller.setSchema(schema);

                // Paramètre supplémentaire pour avoir une sortie avec coupure
                // de lignes et indentation
                // (par défaut pas le cas)
                marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            }
        } catch (SAXException e) {
            throw new SAXException("Problème de chargement du schéma employeur délégué");
        } catch (JAXBException e) {
            throw new JAXBException("Problème de chargement du marshaller pour le fichier des employeurs délégués");
        }

        return marshaller;

    }
	
	public static void marshal(ChildAllowanceType objectToMarshall, File fileToCreate) throws JAXBException, SAXException {
		// The one Marshaller is shared and not thread-safe, so concurrent writes are serialized
		// here.
		synchronized (lock) {
			getInstance().marshal(objectToMarshall, fileToCreate);
		}
	}
	
}
