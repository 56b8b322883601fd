/*
 * Registers this package's allowance classes with JAXB and creates them, plus JAXBElement wrappers
 * for dateEnvoi, originalPrefix, returned and typeMessage. Each wrapper couples a fixed
 * unqualified QName with the value class, letting a single leaf element be marshalled without its
 * enclosing object.
 */
package ch.brisaren.classesXML.allowanceHistory._version1;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private static final QName _DateEnvoi_QNAME = new QName("", "dateEnvoi");
    private static final QName _OriginalPrefix_QNAME = new QName("", "originalPrefix");
    /**
     * Names the boolean element that stands in this package where the other ObjectFactory declares
     * returnCode.
     */
    private static final QName _Returned_QNAME = new QName("", "returned");
    private static final QName _TypeMessage_QNAME = new QName("", "typeMessage");

    public ObjectFactory() {
    }

    public Allowance createAllowance() {
        return new Allowance();
    }

    public Allowances createAllowances() {
        return new Allowances();
    }

    @XmlElementDecl(namespace = "", name = "dateEnvoi")
    public JAXBElement<XMLGregorianCalendar> createDateEnvoi(XMLGregorianCalendar value) {
        return new JAXBElement<>(_DateEnvoi_QNAME, XMLGregorianCalendar.class, null, value);
    }

    public MessageSedex createMessageSedex() {
        return new MessageSedex();
    }

    @XmlElementDecl(namespace = "", name = "originalPrefix")
    public JAXBElement<String> createOriginalPrefix(String value) {
        return new JAXBElement<>(_OriginalPrefix_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "returned")
    public JAXBElement<Boolean> createReturned(Boolean value) {
        // Takes a boxed Boolean, so a wrapper may hold null, unlike the primitive field in
        // MessageSedex.
        return new JAXBElement<>(_Returned_QNAME, Boolean.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "typeMessage")
    public JAXBElement<String> createTypeMessage(String value) {
        return new JAXBElement<>(_TypeMessage_QNAME, String.class, null, value);
    }

}
