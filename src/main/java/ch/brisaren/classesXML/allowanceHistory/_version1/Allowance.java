/*
 * Binds one allowance element through JAXB field access: allowanceNumber is an attribute, and
 * originalPrefix followed by messageSedex are child elements. Its messageSedex type comes from
 * this same package, so it carries a returned flag in place of a returnCode string.
 */
package ch.brisaren.classesXML.allowanceHistory._version1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "originalPrefix",
    "messageSedex"
})
@XmlRootElement(name = "allowance")
public class Allowance {

    // Not listed in propOrder because attributes are not ordered with the child elements.
    @XmlAttribute(name = "allowanceNumber", required = true)
    protected String allowanceNumber;
    @XmlElement(required = true)
    protected MessageSedex messageSedex;
    @XmlElement(required = true)
    protected String originalPrefix;

    public String getAllowanceNumber() {
        return allowanceNumber;
    }

    public MessageSedex getMessageSedex() {
        return messageSedex;
    }

    public String getOriginalPrefix() {
        return originalPrefix;
    }

    public void setAllowanceNumber(String value) {
        allowanceNumber = value;
    }

    public void setMessageSedex(MessageSedex value) {
        messageSedex = value;
    }

    public void setOriginalPrefix(String value) {
        originalPrefix = value;
    }

}
