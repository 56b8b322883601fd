package ch.eahv_iv.xmlns.eahv_iv_fao_empl._0;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for ChildAllowanceType complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained
 * within this class.
 * <p>
 * <pre>
 * &lt;complexType name="ChildAllowanceType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="messageID" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="referenceMessageID" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="businessID" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="companyName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="fakID" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="fakName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="eventDate" type="{http://www.w3.org/2001/XMLSchema}date"/>
 *         &lt;element name="messageDate" type="{http://www.w3.org/2001/XMLSchema}date"/>
 *         &lt;element name="nameResponsiblePerson" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="telResponsiblePerson" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="mailResponsiblePerson" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="beneficiary" type="{http://www.eahv-iv.ch/xmlns/eahv-iv-fao-empl/0}BeneficiaryType" maxOccurs="unbounded"/>
 *         &lt;element name="errorMessage" type="{http://www.eahv-iv.ch/xmlns/eahv-iv-fao-empl/0}ErrorMessageType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ChildAllowanceType", propOrder = {"messageID", "referenceMessageID", "businessID", "companyName",
        "fakID", "fakName", "eventDate", "messageDate", "nameResponsiblePerson", "telResponsiblePerson",
        "mailResponsiblePerson", "beneficiary", "errorMessage"})
@XmlRootElement(name = "childAllowances")
public class ChildAllowanceType {

    // @XmlRootElement lets this type be marshalled directly as the childAllowances document
    // element without the ObjectFactory wrapper. messageID is required and is always written
    // first.
    @XmlElement(required = true)
    protected String messageID;
    // Optional; null when the incoming XML has no referenceMessageID element.
    protected String referenceMessageID;
    // businessID and companyName are both required. JAXB does not stop a null value here; it just
    // omits the element.
    @XmlElement(required = true)
    protected String businessID;
    @XmlElement(required = true)
    protected String companyName;
    // fakID and fakName are required strings and are written in this order, after companyName.
    @XmlElement(required = true)
    protected String fakID;
    @XmlElement(required = true)
    protected String fakName;
    // Both dates are required and written as xsd:date: year-month-day plus a timezone if set. No
    // relation between them is checked here.
    @XmlElement(required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar eventDate;
    @XmlElement(required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar messageDate;
    // The three contact fields are optional and kept as given. No format check is made on the
    // telephone or mail text.
    protected String nameResponsiblePerson;
    protected String telResponsiblePerson;
    protected String mailResponsiblePerson;
    // The schema needs at least one beneficiary. An empty list still marshals, just with no
    // beneficiary elements.
    @XmlElement(required = true)
    protected List<BeneficiaryType> beneficiary;
    // Optional and written last, after all beneficiaries. It stays null unless the XML holds an
    // errorMessage element.
    protected ErrorMessageType errorMessage;

    /**
     * Gets the value of the messageID property.
     *
     * @return possible object is
     *         {@link String }
     */
    public String getMessageID() {
        return messageID;
    }

    /**
     * Sets the value of the messageID property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setMessageID(String value) {
        this.messageID = value;
    }

    /**
     * Gets the value of the referenceMessageID property.
     *
     * @return possible object is
     *         {@link String }
     */
    public String getReferenceMessageID() {
        return referenceMessageID;
    }

    /**
     * Sets the value of the referenceMessageID property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setReferenceMessageID(String value) {
        this.referenceMessageID = value;
    }

    /**
     * Gets the value of the businessID property.
     *
     * @return possible object is
     *         {@link String }
     */
    public String getBusinessID() {
        return businessID;
    }

    /**
     * Sets the value of the businessID property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setBusinessID(String value) {
        this.businessID = value;
    }

    /**
     * Gets the value of the companyName property.
     *
     * @return possible object is
     *         {@link String }
     */
    public String getCompanyName() {
        return companyName;
    }

    /**
     * Sets the value of the companyName property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setCompanyName(String value) {
        this.companyName = value;
    }

    /**
     * Gets the value of the fakID property.
     *
     * @return possible object is
     *         {@link String }
     */
    public String getFakID() {
        return fakID;
    }

    /**
     * Sets the value of the fakID property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setFakID(String value) {
        this.fakID = value;
    }

    /**
     * Gets the value of the fakName property.
     *
     * @return possible object is
     *         {@link String }
     */
    public String getFakName() {
        return fakName;
    }

    /**
     * Sets the value of the fakName property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setFakName(String value) {
        this.fakName = value;
    }

    /**
     * Gets the value of the eventDate property.
     *
     * @return possible object is
     *         {@link XMLGregorianCalendar }
     */
    public XMLGregorianCalendar getEventDate() {
        return eventDate;
    }

    /**
     * Sets the value of the eventDate property.
     *
     * @param value allowed object is
     *              {@link XMLGregorianCalendar }
     */
    public void setEventDate(XMLGregorianCalendar value) {
        this.eventDate = value;
    }

    /**
     * Gets the value of the messageDate property.
     *
     * @return possible object is
     *         {@link XMLGregorianCalendar }
     */
    public XMLGregorianCalendar getMessageDate() {
        return messageDate;
    }

    /**
     * Sets the value of the messageDate property.
     *
     * @param value allowed object is
     *              {@link XMLGregorianCalendar }
     */
    public void setMessageDate(XMLGregorianCalendar value) {
        this.messageDate = value;
    }

    /**
     * Gets the value of the nameResponsiblePerson property.
     *
     * @return possible object is
     *         {@link String }
     */
    public String getNameResponsiblePerson() {
        return nameResponsiblePerson;
    }

    /**
     * Sets the value of the nameResponsiblePerson property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setNameResponsiblePerson(String value) {
        this.nameResponsiblePerson = value;
    }

    /**
     * Gets the value of the telResponsiblePerson property.
     *
     * @return possible object is
     *         {@link String }
     */
    public String getTelResponsiblePerson() {
        return telResponsiblePerson;
    }

    /**
     * Sets the value of the telResponsiblePerson property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setTelResponsiblePerson(String value) {
        this.telResponsiblePerson = value;
    }

    /**
     * Gets the value of the mailResponsiblePerson property.
     *
     * @return possible object is
     *         {@link String }
     */
    public String getMailResponsiblePerson() {
        return mailResponsiblePerson;
    }

    /**
     * Sets the value of the mailResponsiblePerson property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setMailResponsiblePerson(String value) {
        this.mailResponsiblePerson = value;
    }

    /**
     * Gets the value of the beneficiary property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the beneficiary property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getBeneficiary().add(newItem);
     * </pre>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link BeneficiaryType }
     */
    public List<BeneficiaryType> getBeneficiary() {
        // The list is created on first access, so the field itself may be null after construction
        // or after unmarshalling a message without beneficiaries.
        if (beneficiary == null) {
            beneficiary = new ArrayList<BeneficiaryType>();
        }
        // This is the live list; adding to it is the only way to attach beneficiaries, since there
        // is no setter.
        return this.beneficiary;
    }

    /**
     * Gets the value of the errorMessage property.
     *
     * @return possible object is
     *         {@link ErrorMessageType }
     */
    public ErrorMessageType getErrorMessage() {
        return errorMessage;
    }

    /**
     * Sets the value of the errorMessage property.
     *
     * @param value allowed object is
     *              {@link ErrorMessageType }
     */
    public void setErrorMessage(ErrorMessageType value) {
        this.errorMessage = value;
    }
}
