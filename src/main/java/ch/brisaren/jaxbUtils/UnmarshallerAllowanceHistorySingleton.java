/*
 * Reads an allowance history XML file into an Allowances object through one shared unmarshaller
 * that validates against the history XSD. getInstance builds that unmarshaller lazily and is only
 * called from unmarshall while holding lock, so construction and each parse run one at a time.
 */
package ch.brisaren.jaxbUtils;

import ch.brisaren.classesXML.allowanceHistory.Allowances;

import brisaren.jade.log.JadeLogger;

import java.io.File;

import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.helpers.DefaultValidationEventHandler;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

public class UnmarshallerAllowanceHistorySingleton {

	private static Object lock = new Object();
	private static Unmarshaller unMarshaller = null;


	private static Unmarshaller getInstance() throws JAXBException, SAXException {
		if (unMarshaller == null) {
	
	        SchemaFactory sf = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
	        // The XSD path is the one the history marshaller uses, read as a file relative to the
	        // working directory, so reading and writing check the same schema.
	        Schema schema = sf.newSchema(new File(MarshallerAllowanceHistorySingleton.PATH_TO_XSD));
	        // créé une fois le schéma chargé, pour qu'un échec laisse le singleton à null
	        unMarshaller = JaxBContextAllowanceHistorySingelton.getInstance().createUnmarshaller();
	        unMarshaller.setSchema(schema);
	        
	        // This handler treats a validation error as fatal, so a file that breaks the schema
	        // makes unmarshal throw.
	        unMarshaller.setEventHandler(new DefaultValidationEventHandler());
		}
		return unMarshaller;
	}
	
	public static Allowances unmarshall(File fileToUnmarshal) throws JAXBException, SAXException {
		Allowances fileAllowances = null;
		synchronized (lock) {
			try {
			    fileAllowances = (Allowances) getInstance().unmarshal(fileToUnmarshal);

            } catch (JAXBException e) {
                // The failing file's name is logged and the same exception is rethrown, so the
                // caller still gets it.
                JadeLogger.error(fileToUnmarshal, "Problème avec le fichier que l'on cherche à unmarshaliser: "+fileToUnmarshal.getName());
                throw e;
            } catch (SAXException e) {
                JadeLogger.error(fileToUnmarshal, "Problème avec le fichier que l'on cherche à unmarshaliser: "+fileToUnmarshal.getName());
                throw e;
            }
		}
		return fileAllowances;
	}
	
}
