/*
 * Registers the clientProperties JAXB bindings, so that a JAXBContext built for this package finds
 * PropertiesCAF, EmployeurDelegues and EmployeurDelegue, plus a set of global element
 * declarations. Each element name is held once as a static QName, and the matching annotated
 * method wraps a caller's value in a JAXBElement under that name. The local name in each
 * @XmlElementDecl must equal the one in its QName, or the declared element and the produced
 * element would disagree. The factory keeps no instance state, so every call depends only on its
 * argument.
 */
package ch.brisaren.classesXML.clientProperties;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * Every QName uses the empty namespace URI, so these elements are unqualified, and a document
     * that puts them in a namespace will not match these declarations.
     */
    private final static QName _AdresseMailProtocole_QNAME = new QName("", "adresseMailProtocole");
    private final static QName _AdresseProblemeSysteme_QNAME = new QName("", "adresseProblemeSysteme");
    private final static QName _AnnoncesInitiales_QNAME = new QName("", "annoncesInitiales");
    private final static QName _DeliveryOffice_QNAME = new QName("", "deliveryOffice");
    private final static QName _IsCAFWithEmployeurDelegue_QNAME = new QName("", "isCAFWithEmployeurDelegue");
    private final static QName _LegalOffice_QNAME = new QName("", "legalOffice");
    private final static QName _TypeFichier_QNAME = new QName("", "typeFichier");
    private final static QName _UrlBackup_QNAME = new QName("", "urlBackup");
    private final static QName _UrlCAFHTTPSToCDC_QNAME = new QName("", "urlCAFHTTPSToCDC");
    private final static QName _UrlCAFSendToSedex_QNAME = new QName("", "urlCAFSendToSedex");
    private final static QName _UrlCAFSFTPFromCDC_QNAME = new QName("", "urlCAFSFTPFromCDC");
    private final static QName _UrlCAFSFTPToCDC_QNAME = new QName("", "urlCAFSFTPToCDC");
    private final static QName _UrlEmplDelFromCDCHTML_QNAME = new QName("", "urlEmplDelFromCDCHTML");
    private final static QName _UrlEmplDelFromCDCXML_QNAME = new QName("", "urlEmplDelFromCDCXML");
    private final static QName _UrlEmplDelToCDCHTML_QNAME = new QName("", "urlEmplDelToCDCHTML");
    private final static QName _UrlEmplDelToCDCXML_QNAME = new QName("", "urlEmplDelToCDCXML");
    private final static QName _UrlMailCAFHTTPSin_QNAME = new QName("", "urlMailCAFHTTPSin");
    private final static QName _UrlMailCAFSFTPin_QNAME = new QName("", "urlMailCAFSFTPin");
    private final static QName _UrlMailEmplDelHTTPSin_QNAME = new QName("", "urlMailEmplDelHTTPSin");
    private final static QName _UrlMailEmplDelHTTPSout_QNAME = new QName("", "urlMailEmplDelHTTPSout");
    private final static QName _UrlMailEmplDelSFTPin_QNAME = new QName("", "urlMailEmplDelSFTPin");
    private final static QName _UrlMailEmplDelSFTPout_QNAME = new QName("", "urlMailEmplDelSFTPout");

    /**
     * Holds no state, so any instance gives the same results as any other.
     */
    public ObjectFactory() {
    }

    /**
     * A null scope makes the declaration global, so the element is known under this name anywhere,
     * not only inside one enclosing type; for example createAdresseMailProtocole("x") marshals as
     * <adresseMailProtocole>x</adresseMailProtocole>.
     */
    @XmlElementDecl(namespace = "", name = "adresseMailProtocole")
    public JAXBElement<String> createAdresseMailProtocole(String value) {
        return new JAXBElement<String>(_AdresseMailProtocole_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "adresseProblemeSysteme")
    public JAXBElement<String> createAdresseProblemeSysteme(String value) {
        return new JAXBElement<String>(_AdresseProblemeSysteme_QNAME, String.class, null, value);
    }

    /**
     * The value type is Boolean rather than String, so the wrapped value is written in boolean
     * lexical form, for example Boolean.TRUE becomes the text true.
     */
    @XmlElementDecl(namespace = "", name = "annoncesInitiales")
    public JAXBElement<Boolean> createAnnoncesInitiales(Boolean value) {
        return new JAXBElement<Boolean>(_AnnoncesInitiales_QNAME, Boolean.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "deliveryOffice")
    public JAXBElement<String> createDeliveryOffice(String value) {
        return new JAXBElement<String>(_DeliveryOffice_QNAME, String.class, null, value);
    }

    /**
     * Returns a new instance from the no-argument constructor with nothing preset, and the caller
     * fills it in afterwards.
     */
    public EmployeurDelegue createEmployeurDelegue() {
        return new EmployeurDelegue();
    }

    public EmployeurDelegues createEmployeurDelegues() {
        return new EmployeurDelegues();
    }

    /**
     * This wrapper takes a Boolean object, while PropertiesCAF stores the same value as a
     * primitive boolean.
     */
    @XmlElementDecl(namespace = "", name = "isCAFWithEmployeurDelegue")
    public JAXBElement<Boolean> createIsCAFWithEmployeurDelegue(Boolean value) {
        return new JAXBElement<Boolean>(_IsCAFWithEmployeurDelegue_QNAME, Boolean.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "legalOffice")
    public JAXBElement<String> createLegalOffice(String value) {
        return new JAXBElement<String>(_LegalOffice_QNAME, String.class, null, value);
    }

    /**
     * The new instance has every field null except the primitive flag, which starts false, so
     * values marked required must be set before it is marshalled.
     */
    public PropertiesCAF createPropertiesCAF() {
        return new PropertiesCAF();
    }

    /**
     * PropertiesCAF declares no field for typeFichier, annoncesInitiales or the urlEmplDel and
     * urlMailEmplDel names, but the global declarations still let a JAXBElement of each be
     * marshalled or recognised on its own.
     */
    @XmlElementDecl(namespace = "", name = "typeFichier")
    public JAXBElement<String> createTypeFichier(String value) {
        return new JAXBElement<String>(_TypeFichier_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "urlBackup")
    public JAXBElement<String> createUrlBackup(String value) {
        return new JAXBElement<String>(_UrlBackup_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "urlCAFHTTPSToCDC")
    public JAXBElement<String> createUrlCAFHTTPSToCDC(String value) {
        return new JAXBElement<String>(_UrlCAFHTTPSToCDC_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "urlCAFSendToSedex")
    public JAXBElement<String> createUrlCAFSendToSedex(String value) {
        return new JAXBElement<String>(_UrlCAFSendToSedex_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "urlCAFSFTPFromCDC")
    public JAXBElement<String> createUrlCAFSFTPFromCDC(String value) {
        return new JAXBElement<String>(_UrlCAFSFTPFromCDC_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "urlCAFSFTPToCDC")
    public JAXBElement<String> createUrlCAFSFTPToCDC(String value) {
        return new JAXBElement<String>(_UrlCAFSFTPToCDC_QNAME, String.class, null, value);
    }

    /**
     * The HTML and XML variants differ only in their element name, and both carry a String value
     * in the same way.
     */
    @XmlElementDecl(namespace = "", name = "urlEmplDelFromCDCHTML")
    public JAXBElement<String> createUrlEmplDelFromCDCHTML(String value) {
        return new JAXBElement<String>(_UrlEmplDelFromCDCHTML_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "urlEmplDelFromCDCXML")
    public JAXBElement<String> createUrlEmplDelFromCDCXML(String value) {
        return new JAXBElement<String>(_UrlEmplDelFromCDCXML_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "urlEmplDelToCDCHTML")
    public JAXBElement<String> createUrlEmplDelToCDCHTML(String value) {
        return new JAXBElement<String>(_UrlEmplDelToCDCHTML_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "urlEmplDelToCDCXML")
    public JAXBElement<String> createUrlEmplDelToCDCXML(String value) {
        return new JAXBElement<String>(_UrlEmplDelToCDCXML_QNAME, String.class, null, value);
    }

    /**
     * Adding another element means adding both a QName constant and an annotated method with the
     * same local name, and keeping the String or Boolean value type consistent in the generic, the
     * class argument and the parameter.
     */
    @XmlElementDecl(namespace = "", name = "urlMailCAFHTTPSin")
    public JAXBElement<String> createUrlMailCAFHTTPSin(String value) {
        return new JAXBElement<String>(_UrlMailCAFHTTPSin_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "urlMailCAFSFTPin")
    public JAXBElement<String> createUrlMailCAFSFTPin(String value) {
        return new JAXBElement<String>(_UrlMailCAFSFTPin_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "urlMailEmplDelHTTPSin")
    public JAXBElement<String> createUrlMailEmplDelHTTPSin(String value) {
        return new JAXBElement<String>(_UrlMailEmplDelHTTPSin_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "urlMailEmplDelHTTPSout")
    public JAXBElement<String> createUrlMailEmplDelHTTPSout(String value) {
        return new JAXBElement<String>(_UrlMailEmplDelHTTPSout_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "urlMailEmplDelSFTPin")
    public JAXBElement<String> createUrlMailEmplDelSFTPin(String value) {
        return new JAXBElement<String>(_UrlMailEmplDelSFTPin_QNAME, String.class, null, value);
    }

    /**
     * Like its siblings, this method does no validation, so any string, including null, is wrapped
     * as given.
     */
    @XmlElementDecl(namespace = "", name = "urlMailEmplDelSFTPout")
    public JAXBElement<String> createUrlMailEmplDelSFTPout(String value) {
        return new JAXBElement<String>(_UrlMailEmplDelSFTPout_QNAME, String.class, null, value);
    }

}
