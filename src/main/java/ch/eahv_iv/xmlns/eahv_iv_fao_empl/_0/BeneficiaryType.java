package ch.eahv_iv.xmlns.eahv_iv_fao_empl._0;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for BeneficiaryType complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained
 * within this class.
 * <p>
 * <pre>
 * &lt;complexType name="BeneficiaryType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="beneficiaryAHVN13" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="beneficiarySurname" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="beneficiaryFirstName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="beneficiaryDateOfBirth" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/>
 *         &lt;element name="beneficiaryGender" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="beneficiaryStatus" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="beneficiaryStartDateEmployment" type="{http://www.w3.org/2001/XMLSchema}date"/>
 *         &lt;element name="beneficiaryEndDateEmployment" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/>
 *         &lt;element name="beneficiaryDateOfDeath" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/>
 *         &lt;element name="child" type="{http://www.eahv-iv.ch/xmlns/eahv-iv-fao-empl/0}ChildType" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BeneficiaryType", propOrder = {"beneficiaryAHVN13", "beneficiarySurname", "beneficiaryFirstName",
        "beneficiaryDateOfBirth", "beneficiaryGender", "beneficiaryStatus", "beneficiaryStartDateEmployment",
        "beneficiaryEndDateEmployment", "beneficiaryDateOfDeath", "child"})
public class BeneficiaryType {

    // Field access applies here too: JAXB bypasses the accessors, and propOrder sets the element
    // order. This number is required and is always the first element of a beneficiary.
    @XmlElement(required = true)
    protected String beneficiaryAHVN13;
    // Surname, first name, birth date and gender are optional and stay null when absent from the
    // XML.
    protected String beneficiarySurname;
    protected String beneficiaryFirstName;
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar beneficiaryDateOfBirth;
    protected String beneficiaryGender;
    // Required by the schema; a null value is omitted silently when marshalling rather than
    // rejected.
    @XmlElement(required = true)
    protected String beneficiaryStatus;
    // The start date is required and written as xsd:date. The end date and date of death that
    // follow are optional and may stay null.
    @XmlElement(required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar beneficiaryStartDateEmployment;
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar beneficiaryEndDateEmployment;
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar beneficiaryDateOfDeath;
    // The schema asks for at least one child, but an empty list marshals to no child elements
    // without any error. When unmarshalling finds no child elements, the field stays null.
    @XmlElement(required = true)
    protected List<ChildType> child;

    /**
     * Gets the value of the beneficiaryAHVN13 property.
     *
     * @return possible object is
     *         {@link String }
     */
    public String getBeneficiaryAHVN13() {
        return beneficiaryAHVN13;
    }

    /**
     * Sets the value of the beneficiaryAHVN13 property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setBeneficiaryAHVN13(String value) {
        this.beneficiaryAHVN13 = value;
    }

    /**
     * Gets the value of the beneficiarySurname property.
     *
     * @return possible object is
     *         {@link String }
     */
    public String getBeneficiarySurname() {
        return beneficiarySurname;
    }

    /**
     * Sets the value of the beneficiarySurname property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setBeneficiarySurname(String value) {
        this.beneficiarySurname = value;
    }

    /**
     * Gets the value of the beneficiaryFirstName property.
     *
     * @return possible object is
     *         {@link String }
     */
    public String getBeneficiaryFirstName() {
        return beneficiaryFirstName;
    }

    /**
     * Sets the value of the beneficiaryFirstName property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setBeneficiaryFirstName(String value) {
        this.beneficiaryFirstName = value;
    }

    /**
     * Gets the value of the beneficiaryDateOfBirth property.
     *
     * @return possible object is
     *         {@link XMLGregorianCalendar }
     */
    public XMLGregorianCalendar getBeneficiaryDateOfBirth() {
        return beneficiaryDateOfBirth;
    }

    /**
     * Sets the value of the beneficiaryDateOfBirth property.
     *
     * @param value allowed object is
     *              {@link XMLGregorianCalendar }
     */
    public void setBeneficiaryDateOfBirth(XMLGregorianCalendar value) {
        this.beneficiaryDateOfBirth = value;
    }

    /**
     * Gets the value of the beneficiaryGender property.
     *
     * @return possible object is
     *         {@link String }
     */
    public String getBeneficiaryGender() {
        return beneficiaryGender;
    }

    /**
     * Sets the value of the beneficiaryGender property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setBeneficiaryGender(String value) {
        this.beneficiaryGender = value;
    }

    /**
     * Gets the value of the beneficiaryStatus property.
     *
     * @return possible object is
     *         {@link String }
     */
    public String getBeneficiaryStatus() {
        return beneficiaryStatus;
    }

    /**
     * Sets the value of the beneficiaryStatus property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setBeneficiaryStatus(String value) {
        this.beneficiaryStatus = value;
    }

    /**
     * Gets the value of the beneficiaryStartDateEmployment property.
     *
     * @return possible object is
     *         {@link XMLGregorianCalendar }
     */
    public XMLGregorianCalendar getBeneficiaryStartDateEmployment() {
        return beneficiaryStartDateEmployment;
    }

    /**
     * Sets the value of the beneficiaryStartDateEmployment property.
     *
     * @param value allowed object is
     *              {@link XMLGregorianCalendar }
     */
    public void setBeneficiaryStartDateEmployment(XMLGregorianCalendar value) {
        this.beneficiaryStartDateEmployment = value;
    }

    /**
     * Gets the value of the beneficiaryEndDateEmployment property.
     *
     * @return possible object is
     *         {@link XMLGregorianCalendar }
     */
    public XMLGregorianCalendar getBeneficiaryEndDateEmployment() {
        return beneficiaryEndDateEmployment;
    }

    /**
     * Sets the value of the beneficiaryEndDateEmployment property.
     *
     * @param value allowed object is
     *              {@link XMLGregorianCalendar }
     */
    public void setBeneficiaryEndDateEmployment(XMLGregorianCalendar value) {
        this.beneficiaryEndDateEmployment = value;
    }

    /**
     * Gets the value of the beneficiaryDateOfDeath property.
     *
     * @return possible object is
     *         {@link XMLGregorianCalendar }
     */
    public XMLGregorianCalendar getBeneficiaryDateOfDeath() {
        return beneficiaryDateOfDeath;
    }

    /**
     * Sets the value of the beneficiaryDateOfDeath property.
     *
     * @param value allowed object is
     *              {@link XMLGregorianCalendar }
     */
    public void setBeneficiaryDateOfDeath(XMLGregorianCalendar value) {
        this.beneficiaryDateOfDeath = value;
    }

    /**
     * Gets the value of the child property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the child property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getChild().add(newItem);
     * </pre>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ChildType }
     */
    public List<ChildType> getChild() {
        // The list is created on first access. After construction, or after reading XML with no
        // child elements, the field itself can be null. Callers using the getter always get a
        // list; code reading the field directly must handle null.
        if (child == null) {
            child = new ArrayList<ChildType>();
        }
        // The same list is returned on every call, and its contents are exactly what gets
        // marshalled.
        return this.child;
    }
}
