/*
 * Stand-in for the eCH-0104 JAXB class of the same name.
 */
package ch.ech.xmlns.ech_0104._2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "legalOffice")
public class LegalOffice {

    protected String officeIdentifier;

    public void setOfficeIdentifier(String value) {
        officeIdentifier = value;
    }
}
