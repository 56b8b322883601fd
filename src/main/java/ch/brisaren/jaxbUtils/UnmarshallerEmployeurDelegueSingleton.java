/*
 * Parses an employer-delegate XML file into a ChildAllowanceType through one shared unmarshaller
 * validated against the employer-delegate XSD. getInstance builds that unmarshaller lazily and is
 * only reached from unmarshall under lock, so creation and parsing are serialized. Errors are
 * logged with the file name and rethrown unchanged.
 */
package ch.brisaren.jaxbUtils;

import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.ChildAllowanceType;

import brisaren.jade.log.JadeLogger;

import java.io.File;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.helpers.DefaultValidationEventHandler;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

public class UnmarshallerEmployeurDelegueSingleton {

	private static Object lock = new Object();
	private static Unmarshaller unMarshaller = null;


	private static Unmarshaller getInstance() throws JAXBException, SAXException {
		if (unMarshaller == null) {
	
	        SchemaFactory sf = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
	        // The XSD is looked up on the context class loader under the name the
	        // employer-delegate marshaller uses, so both directions check the same schema.
	        Schema schema = sf.newSchema(Thread.currentThread().getContextClassLoader().getResource(MarshallerEmployeurDelegueSingleton.PATH_TO_XSD));
	        // créé une fois le schéma chargé, pour qu'un échec laisse le singleton à null
	        unMarshaller = JaxBContextEmployeurDelegueSingelton.getInstance().createUnmarshaller();
	        unMarshaller.setSchema(schema);
	        
	        // A validation error ends the unmarshal with an exception instead of being passed
	        // over.
	        unMarshaller.setEventHandler(new DefaultValidationEventHandler());
		}
		return unMarshaller;
	}
	
	public static ChildAllowanceType unmarshall(File fileToUnMarshal) throws JAXBException, SAXException {
	    ChildAllowanceType message = null;
		synchronized (lock) {
			try {
                getInstance().unmarshal(fileToUnMarshal);

                // The root comes back wrapped in a JAXBElement; getValue yields the
                // ChildAllowanceType that is returned.
                JAXBElement<ChildAllowanceType> root = (JAXBElement<ChildAllowanceType>) getInstance().unmarshal(fileToUnMarshal);
                message = root.getValue();
            } catch (JAXBException e) {
                JadeLogger.error(fileToUnMarshal, "Problème avec le fichier que l'on cherche à unmarshaliser: "+fileToUnMarshal.getName());
                throw e;
            } catch (SAXException e) {
                JadeLogger.error(fileToUnMarshal, "Problème avec le fichier que l'on cherche à unmarshaliser: "+fileToUnMarshal.getName());
                throw e;
            }
		}
		return message;
	}
	
}
