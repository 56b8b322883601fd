/*
 * Maps a messageSedex element that carries a recordNumberSedex attribute and three child elements.
 * The children are written in the order dateEnvoi, typeMessage, returnCode, as set by propOrder
 * rather than by field order. JAXB reads and writes the fields directly, so the getters and
 * setters only serve application code and check nothing.
 */
package ch.brisaren.classesXML.allowanceHistory;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "dateEnvoi",
    "typeMessage",
    "returnCode"
})
@XmlRootElement(name = "messageSedex")
public class MessageSedex {

    // XMLGregorianCalendar keeps the XML calendar fields as read, including an optional time zone,
    // rather than converting them to a local date.
    @XmlElement(required = true)
    protected XMLGregorianCalendar dateEnvoi;
    @XmlAttribute(name = "recordNumberSedex", required = true)
    protected String recordNumberSedex;
    // Required in the generated schema, but unmarshalling without schema validation still accepts
    // a document that omits it and leaves the field null.
    @XmlElement(required = true)
    protected String returnCode;
    @XmlElement(required = true)
    protected String typeMessage;

    public XMLGregorianCalendar getDateEnvoi() {
        return dateEnvoi;
    }

    public String getRecordNumberSedex() {
        return recordNumberSedex;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public String getTypeMessage() {
        return typeMessage;
    }

    public void setDateEnvoi(XMLGregorianCalendar value) {
        dateEnvoi = value;
    }

    public void setRecordNumberSedex(String value) {
        recordNumberSedex = value;
    }

    public void setReturnCode(String value) {
        returnCode = value;
    }

    public void setTypeMessage(String value) {
        typeMessage = value;
    }

}
