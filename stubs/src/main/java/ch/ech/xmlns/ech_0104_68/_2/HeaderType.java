/*
 * Stand-in for the eCH-0104-68 JAXB header class.
 */
package ch.ech.xmlns.ech_0104_68._2;

import ch.ech.xmlns.ech_0058._2.SendingApplicationType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Apart from the live recipient list, only setters here; a JAXB class generated by xjc has a
 * getter for every field as well.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "headerType", propOrder = { "senderId", "recipientId", "messageId", "messageType",
        "sendingApplication", "subMessageType", "subject", "messageDate", "eventDate", "action", "testDeliveryFlag" })
public class HeaderType {

    protected String senderId;
    protected List<String> recipientId = new ArrayList<String>();
    protected String messageId;
    protected int messageType;
    protected SendingApplicationType sendingApplication;
    protected String subMessageType;
    protected String subject;
    protected XMLGregorianCalendar messageDate;
    protected XMLGregorianCalendar eventDate;
    protected String action;
    protected boolean testDeliveryFlag;

    public void setSenderId(String value) {
        senderId = value;
    }

    public List<String> getRecipientId() {
        return recipientId;
    }

    public void setMessageId(String value) {
        messageId = value;
    }

    public void setMessageType(int value) {
        messageType = value;
    }

    public void setSendingApplication(SendingApplicationType value) {
        sendingApplication = value;
    }

    public void setSubMessageType(String value) {
        subMessageType = value;
    }

    public void setSubject(String value) {
        subject = value;
    }

    public void setMessageDate(XMLGregorianCalendar value) {
        messageDate = value;
    }

    public void setEventDate(XMLGregorianCalendar value) {
        eventDate = value;
    }

    public void setAction(String value) {
        action = value;
    }

    public void setTestDeliveryFlag(boolean value) {
        testDeliveryFlag = value;
    }
}
