/*
 * Holds one client's CAF settings as the JAXB root element propertiesCAF. An Unmarshaller fills
 * each field from the child element of the same name, and a Marshaller writes them back in the
 * order given by propOrder. Other code reads the values through the getters and can change them
 * through the setters before marshalling again. The nested employeurDelegues element is bound to
 * its own EmployeurDelegues object.
 */
package ch.brisaren.classesXML.clientProperties;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access makes JAXB read and write the fields directly, so logic added to a getter or setter
 * is skipped during marshalling and unmarshalling; propOrder fixes the output order and must name
 * every bound field, otherwise building the JAXBContext fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "",
        propOrder = {
                "urlCAFSFTPToCDC",
                "urlMailCAFSFTPin",
                "urlCAFSFTPFromCDC",
                "urlCAFSendToSedex",
                "urlCAFHTTPSToCDC",
                "urlMailCAFHTTPSin",
                "urlBackup",
                "adresseMailProtocole",
                "adresseProblemeSysteme",
                "isCAFWithEmployeurDelegue",
                "deliveryOffice",
                "legalOffice",
                "employeurDelegues"
        }
)
@XmlRootElement(name = "propertiesCAF")
public class PropertiesCAF {

    // required = true marks the element as mandatory in a schema; without schema validation on the
    // Unmarshaller, a missing element only leaves the field null.
    @XmlElement(required = true)
    protected String adresseMailProtocole;
    @XmlElement(required = true)
    protected String adresseProblemeSysteme;
    // deliveryOffice and legalOffice have no required flag, so they are optional and stay null
    // when absent.
    protected String deliveryOffice;
    @XmlElement(required = true)
    protected EmployeurDelegues employeurDelegues;
    // Because this is a primitive, a missing element leaves false, the value is never null, and it
    // is always written out when marshalling.
    protected boolean isCAFWithEmployeurDelegue;
    protected String legalOffice;
    @XmlElement(required = true)
    protected String urlBackup;
    @XmlElement(required = true)
    protected String urlCAFHTTPSToCDC;
    @XmlElement(required = true)
    protected String urlCAFSendToSedex;
    @XmlElement(required = true)
    protected String urlCAFSFTPFromCDC;
    @XmlElement(required = true)
    protected String urlCAFSFTPToCDC;
    @XmlElement(required = true)
    protected String urlMailCAFHTTPSin;
    @XmlElement(required = true)
    protected String urlMailCAFSFTPin;

    public PropertiesCAF() {
    }

    public String getAdresseMailProtocole() {
        return this.adresseMailProtocole;
    }

    public String getAdresseProblemeSysteme() {
        return this.adresseProblemeSysteme;
    }

    public String getDeliveryOffice() {
        return this.deliveryOffice;
    }

    public EmployeurDelegues getEmployeurDelegues() {
        return this.employeurDelegues;
    }

    public String getLegalOffice() {
        return this.legalOffice;
    }

    public String getUrlBackup() {
        return this.urlBackup;
    }

    public String getUrlCAFHTTPSToCDC() {
        return this.urlCAFHTTPSToCDC;
    }

    public String getUrlCAFSendToSedex() {
        return this.urlCAFSendToSedex;
    }

    public String getUrlCAFSFTPFromCDC() {
        return this.urlCAFSFTPFromCDC;
    }

    public String getUrlCAFSFTPToCDC() {
        return this.urlCAFSFTPToCDC;
    }

    public String getUrlMailCAFHTTPSin() {
        return this.urlMailCAFHTTPSin;
    }

    public String getUrlMailCAFSFTPin() {
        return this.urlMailCAFSFTPin;
    }

    // The getter keeps the field's own is prefix, which gives isIs, and it returns false on a
    // freshly built instance.
    public boolean isIsCAFWithEmployeurDelegue() {
        return this.isCAFWithEmployeurDelegue;
    }

    public void setAdresseMailProtocole(String value) {
        this.adresseMailProtocole = value;
    }

    public void setAdresseProblemeSysteme(String value) {
        this.adresseProblemeSysteme = value;
    }

    public void setDeliveryOffice(String value) {
        this.deliveryOffice = value;
    }

    // Stores the given reference without copying it, so later changes to that EmployeurDelegues
    // object show through this instance.
    public void setEmployeurDelegues(EmployeurDelegues value) {
        this.employeurDelegues = value;
    }

    public void setIsCAFWithEmployeurDelegue(boolean value) {
        this.isCAFWithEmployeurDelegue = value;
    }

    public void setLegalOffice(String value) {
        this.legalOffice = value;
    }

    public void setUrlBackup(String value) {
        this.urlBackup = value;
    }

    public void setUrlCAFHTTPSToCDC(String value) {
        this.urlCAFHTTPSToCDC = value;
    }

    public void setUrlCAFSendToSedex(String value) {
        this.urlCAFSendToSedex = value;
    }

    public void setUrlCAFSFTPFromCDC(String value) {
        this.urlCAFSFTPFromCDC = value;
    }

    public void setUrlCAFSFTPToCDC(String value) {
        this.urlCAFSFTPToCDC = value;
    }

    public void setUrlMailCAFHTTPSin(String value) {
        this.urlMailCAFHTTPSin = value;
    }

    public void setUrlMailCAFSFTPin(String value) {
        this.urlMailCAFSFTPin = value;
    }
}
