/*
 * Maps one employeurDelegue element: an integer id attribute plus twelve child elements, namely a
 * boolean flag, a file type, eight strings whose names start with url, and two office strings.
 * JAXB binds the fields directly, so the getters and setters are plain accessors and nothing here
 * checks or normalises the values. Elements are written in propOrder sequence, which differs from
 * the order the fields are declared in.
 */
package ch.brisaren.classesXML.clientProperties;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder lists all twelve element fields and leaves out the id attribute; JAXB rejects the
 * class if a mapped element field is missing from this list, so any new field must be added here
 * as well.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "annoncesInitiales",
    "typeFichier",
    "urlEmplDelToCDCXML",
    "urlMailEmplDelSFTPin",
    "urlEmplDelFromCDCXML",
    "urlMailEmplDelSFTPout",
    "urlEmplDelToCDCHTML",
    "urlMailEmplDelHTTPSin",
    "urlEmplDelFromCDCHTML",
    "urlMailEmplDelHTTPSout",
    "deliveryOffice",
    "legalOffice"
})
@XmlRootElement(name = "employeurDelegue")
public class EmployeurDelegue {

    // A primitive boolean without @XmlElement is still mapped as an element under field access,
    // and stays false when the element is absent.
    protected boolean annoncesInitiales;
    // Not marked required, unlike the url fields, so a document may leave it out and the field
    // then stays null.
    protected String deliveryOffice;
    // An int attribute: if it is missing on unmarshal the field keeps its default of 0, which
    // cannot be told apart from a real id of 0.
    @XmlAttribute(name = "id", required = true)
    protected int id;
    // Optional like deliveryOffice; null when the element is absent.
    protected String legalOffice;
    // Required in the generated schema only; unmarshalling without schema validation still accepts
    // a document that omits it and leaves the field null, and the same holds for each url field
    // below.
    @XmlElement(required = true)
    protected String typeFichier;
    @XmlElement(required = true)
    protected String urlEmplDelFromCDCHTML;
    @XmlElement(required = true)
    protected String urlEmplDelFromCDCXML;
    @XmlElement(required = true)
    protected String urlEmplDelToCDCHTML;
    @XmlElement(required = true)
    protected String urlEmplDelToCDCXML;
    @XmlElement(required = true)
    protected String urlMailEmplDelHTTPSin;
    @XmlElement(required = true)
    protected String urlMailEmplDelHTTPSout;
    @XmlElement(required = true)
    protected String urlMailEmplDelSFTPin;
    @XmlElement(required = true)
    protected String urlMailEmplDelSFTPout;

    public String getDeliveryOffice() {
        return deliveryOffice;
    }

    public int getId() {
        return id;
    }

    public String getLegalOffice() {
        return legalOffice;
    }

    public String getTypeFichier() {
        return typeFichier;
    }

    public String getUrlEmplDelFromCDCHTML() {
        return urlEmplDelFromCDCHTML;
    }

    public String getUrlEmplDelFromCDCXML() {
        return urlEmplDelFromCDCXML;
    }

    public String getUrlEmplDelToCDCHTML() {
        return urlEmplDelToCDCHTML;
    }

    public String getUrlEmplDelToCDCXML() {
        return urlEmplDelToCDCXML;
    }

    public String getUrlMailEmplDelHTTPSin() {
        return urlMailEmplDelHTTPSin;
    }

    public String getUrlMailEmplDelHTTPSout() {
        return urlMailEmplDelHTTPSout;
    }

    public String getUrlMailEmplDelSFTPin() {
        return urlMailEmplDelSFTPin;
    }

    public String getUrlMailEmplDelSFTPout() {
        return urlMailEmplDelSFTPout;
    }

    public boolean isAnnoncesInitiales() {
        return annoncesInitiales;
    }

    public void setAnnoncesInitiales(boolean value) {
        annoncesInitiales = value;
    }

    public void setDeliveryOffice(String value) {
        deliveryOffice = value;
    }

    public void setId(int value) {
        id = value;
    }

    public void setLegalOffice(String value) {
        legalOffice = value;
    }

    public void setTypeFichier(String value) {
        typeFichier = value;
    }

    public void setUrlEmplDelFromCDCHTML(String value) {
        urlEmplDelFromCDCHTML = value;
    }

    public void setUrlEmplDelFromCDCXML(String value) {
        urlEmplDelFromCDCXML = value;
    }

    public void setUrlEmplDelToCDCHTML(String value) {
        urlEmplDelToCDCHTML = value;
    }

    public void setUrlEmplDelToCDCXML(String value) {
        urlEmplDelToCDCXML = value;
    }

    public void setUrlMailEmplDelHTTPSin(String value) {
        urlMailEmplDelHTTPSin = value;
    }

    public void setUrlMailEmplDelHTTPSout(String value) {
        urlMailEmplDelHTTPSout = value;
    }

    public void setUrlMailEmplDelSFTPin(String value) {
        urlMailEmplDelSFTPin = value;
    }

    public void setUrlMailEmplDelSFTPout(String value) {
        urlMailEmplDelSFTPout = value;
    }

}
