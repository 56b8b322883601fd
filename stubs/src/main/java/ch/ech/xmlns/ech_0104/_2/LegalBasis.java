/*
 * Stand-in for the eCH-0104 JAXB class of the same name.
 */
package ch.ech.xmlns.ech_0104._2;

import ch.ech.xmlns.ech_0007._4.CantonAbbreviationType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Setters only; a JAXB class generated by xjc also has getCanton and getLaw.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "legalBasis", propOrder = { "canton", "law" })
public class LegalBasis {

    protected CantonAbbreviationType canton;
    protected String law;

    public void setCanton(CantonAbbreviationType value) {
        canton = value;
    }

    public void setLaw(String value) {
        law = value;
    }
}
