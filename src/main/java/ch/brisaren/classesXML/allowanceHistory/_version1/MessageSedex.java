/*
 * Maps a messageSedex element with a recordNumberSedex attribute and the child elements dateEnvoi,
 * typeMessage and returned, written in propOrder sequence. The outcome is a boolean returned flag
 * instead of a returnCode string, and JAXB binds every field directly.
 */
package ch.brisaren.classesXML.allowanceHistory._version1;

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
    "returned"
})
@XmlRootElement(name = "messageSedex")
public class MessageSedex {

    @XmlElement(required = true)
    protected XMLGregorianCalendar dateEnvoi;
    @XmlAttribute(name = "recordNumberSedex", required = true)
    protected String recordNumberSedex;
    // A primitive with no @XmlElement is still mapped as a returned element under field access; a
    // missing element leaves it false, so absence and false cannot be told apart.
    protected boolean returned;
    @XmlElement(required = true)
    protected String typeMessage;

    public XMLGregorianCalendar getDateEnvoi() {
        return dateEnvoi;
    }

    public String getRecordNumberSedex() {
        return recordNumberSedex;
    }

    public String getTypeMessage() {
        return typeMessage;
    }

    public boolean isReturned() {
        return returned;
    }

    public void setDateEnvoi(XMLGregorianCalendar value) {
        dateEnvoi = value;
    }

    public void setRecordNumberSedex(String value) {
        recordNumberSedex = value;
    }

    public void setReturned(boolean value) {
        returned = value;
    }

    public void setTypeMessage(String value) {
        typeMessage = value;
    }

}
