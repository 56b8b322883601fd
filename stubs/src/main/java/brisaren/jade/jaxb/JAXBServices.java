/*
 * Stand-in for the Jade framework's JAXB services (the maker's framework). marshal writes an object
 * as XML to a new file of the persistence folder; unmarshal reads a file whose classes are found
 * from the root element's namespace by the usual JAXB namespace-to-package rule
 * (http://www.ech.ch/xmlns/eCH-0104-69/2 -> ch.ech.xmlns.ech_0104_69._2).
 */
package brisaren.jade.jaxb;

import brisaren.jade.common.Jade;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBIntrospector;
import javax.xml.bind.Marshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

public class JAXBServices {

    private static JAXBServices instance = null;

    public static synchronized JAXBServices getInstance() {
        return instance == null ? instance = new JAXBServices() : instance;
    }

    /**
     * Écrit l'objet dans un nouveau fichier du dossier de persistance et retourne son chemin.
     */
    public String marshal(Object object, boolean formatted, boolean withDeclaration, Class<?>[] addClasses)
            throws Exception {
        List<Class<?>> classes = new ArrayList<Class<?>>();
        classes.add(object.getClass());
        if (addClasses != null) {
            classes.addAll(Arrays.asList(addClasses));
        }
        Marshaller marshaller = JAXBContext.newInstance(classes.toArray(new Class<?>[0])).createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, formatted);
        marshaller.setProperty(Marshaller.JAXB_FRAGMENT, !withDeclaration);
        File file = new File(Jade.getInstance().getPersistenceDir() + "jaxb_" + System.nanoTime() + ".xml");
        marshaller.marshal(object, file);
        return file.getPath();
    }

    public Object unmarshal(String path, boolean unwrapElement, boolean noExternalEntities, Class<?>[] addClasses)
            throws Exception {
        return unmarshal(new File(path), unwrapElement, noExternalEntities, addClasses);
    }

    public Object unmarshal(File file, boolean unwrapElement, boolean noExternalEntities, Class<?>[] addClasses)
            throws Exception {
        XMLInputFactory factory = XMLInputFactory.newInstance();
        factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, !noExternalEntities);
        factory.setProperty(XMLInputFactory.SUPPORT_DTD, !noExternalEntities);
        try (InputStream in = new FileInputStream(file)) {
            XMLStreamReader reader = factory.createXMLStreamReader(in);
            reader.nextTag();
            List<Class<?>> classes = new ArrayList<Class<?>>();
            if (addClasses != null) {
                Collections.addAll(classes, addClasses);
            }
            classes.add(Class.forName(packageOf(reader.getNamespaceURI()) + ".ObjectFactory"));
            Object result = JAXBContext.newInstance(classes.toArray(new Class<?>[0])).createUnmarshaller()
                    .unmarshal(reader);
            return unwrapElement ? JAXBIntrospector.getValue(result) : result;
        }
    }

    /**
     * Règle JAXB: hôte inversé sans "www", puis chaque segment du chemin en minuscules, les
     * caractères interdits remplacés par "_" et un "_" devant un segment qui commence par un chiffre.
     */
    static String packageOf(String namespace) {
        URI uri = URI.create(namespace);
        List<String> parts = new ArrayList<String>(Arrays.asList(uri.getHost().split("\\.")));
        if ("www".equals(parts.get(0))) {
            parts.remove(0);
        }
        Collections.reverse(parts);
        for (String segment : uri.getPath().split("/")) {
            if (!segment.isEmpty()) {
                parts.add(segment);
            }
        }
        StringBuilder pkg = new StringBuilder();
        for (String part : parts) {
            String name = part.toLowerCase().replaceAll("[^a-z0-9_]", "_");
            pkg.append(pkg.length() > 0 ? "." : "").append(Character.isDigit(name.charAt(0)) ? "_" + name : name);
        }
        return pkg.toString();
    }
}
