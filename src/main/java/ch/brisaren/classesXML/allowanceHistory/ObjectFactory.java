/*
 * Registers the allowance-history classes with JAXB and builds them, either as plain objects or as
 * JAXBElement wrappers for the leaf elements dateEnvoi, originalPrefix, returnCode and
 * typeMessage. Each wrapper pairs a fixed QName with the declared value type, so that element can
 * be marshalled on its own without a containing bean.
 */
package ch.brisaren.classesXML.allowanceHistory;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * Shared by all instances; the empty namespace URI makes each name unqualified.
     */
    private static final QName _DateEnvoi_QNAME = new QName("", "dateEnvoi");
    private static final QName _OriginalPrefix_QNAME = new QName("", "originalPrefix");
    private static final QName _ReturnCode_QNAME = new QName("", "returnCode");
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
        // A null scope declares a global element rather than one bound inside a particular class.
        return new JAXBElement<>(_DateEnvoi_QNAME, XMLGregorianCalendar.class, null, value);
    }

    public MessageSedex createMessageSedex() {
        return new MessageSedex();
    }

    @XmlElementDecl(namespace = "", name = "originalPrefix")
    public JAXBElement<String> createOriginalPrefix(String value) {
        return new JAXBElement<>(_OriginalPrefix_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "returnCode")
    public JAXBElement<String> createReturnCode(String value) {
        return new JAXBElement<>(_ReturnCode_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "typeMessage")
    public JAXBElement<String> createTypeMessage(String value) {
        return new JAXBElement<>(_TypeMessage_QNAME, String.class, null, value);
    }

}
