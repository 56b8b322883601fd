/*
 * Stand-in for the eCH-0104-69 JAXB root class (message from RAFam).
 */
package ch.ech.xmlns.ech_0104_69._2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Getters only; a JAXB class generated by xjc also has setHeader and setContent.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "header", "content" })
@XmlRootElement(name = "message")
public class Message {

    protected HeaderType header;
    protected ContentType content;

    public HeaderType getHeader() {
        return header;
    }

    public ContentType getContent() {
        return content;
    }
}
