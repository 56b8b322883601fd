/*
 * Stand-in for the eCH-0104-68 JAXB root class (message to RAFam).
 */
package ch.ech.xmlns.ech_0104_68._2;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Unlike a JAXB class generated by xjc, the minor version has a setter but no getter here.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "header", "content" })
@XmlRootElement(name = "message")
public class Message {

    protected HeaderType header;
    protected ContentType content;
    @XmlAttribute(name = "minorVersion")
    protected BigInteger minorVersion;

    public HeaderType getHeader() {
        return header;
    }

    public void setHeader(HeaderType value) {
        header = value;
    }

    public ContentType getContent() {
        return content;
    }

    public void setContent(ContentType value) {
        content = value;
    }

    public void setMinorVersion(BigInteger value) {
        minorVersion = value;
    }
}
