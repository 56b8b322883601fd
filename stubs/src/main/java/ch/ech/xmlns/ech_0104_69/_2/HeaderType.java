/*
 * Stand-in for the eCH-0104-69 JAXB header class.
 */
package ch.ech.xmlns.ech_0104_69._2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Getters only; a JAXB class generated by xjc also has setSenderId.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "headerType", propOrder = { "senderId", "recipientId" })
public class HeaderType {

    protected String senderId;
    protected List<String> recipientId = new ArrayList<String>();

    public String getSenderId() {
        return senderId;
    }

    public List<String> getRecipientId() {
        return recipientId;
    }
}
