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
 * <p>Java class for ChildType complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained
 * within this class.
 * <p>
 * <pre>
 * &lt;complexType name="ChildType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="childAHVN13" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="childSurname" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="childFirstName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="childDateOfBirth" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/>
 *         &lt;element name="childGender" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="childFamilyRelation" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="allowance" type="{http://www.eahv-iv.ch/xmlns/eahv-iv-fao-empl/0}AllowanceType" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ChildType", propOrder = {"childAHVN13", "childSurname", "childFirstName", "childDateOfBirth",
        "childGender", "childFamilyRelation", "allowance"})
public class ChildType {

    // Required and always the first element of a child, per propOrder. JAXB writes the fields
    // directly and does not go through these accessors.
    @XmlElement(required = true)
    protected String childAHVN13;
    // Surname, first name, birth date and gender are optional and stay null when missing from the
    // XML.
    protected String childSurname;
    protected String childFirstName;
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar childDateOfBirth;
    protected String childGender;
    // Required; a null value is dropped silently on output rather than raising an error.
    @XmlElement(required = true)
    protected String childFamilyRelation;
    // The schema requires at least one allowance per child. This is not enforced, and an empty
    // list yields no allowance elements.
    @XmlElement(required = true)
    protected List<AllowanceType> allowance;

    /**
     * Gets the value of the childAHVN13 property.
     *
     * @return possible object is
     *         {@link String }
     */
    public String getChildAHVN13() {
        return childAHVN13;
    }

    /**
     * Sets the value of the childAHVN13 property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setChildAHVN13(String value) {
        this.childAHVN13 = value;
    }

    /**
     * Gets the value of the childSurname property.
     *
     * @return possible object is
     *         {@link String }
     */
    public String getChildSurname() {
        return childSurname;
    }

    /**
     * Sets the value of the childSurname property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setChildSurname(String value) {
        this.childSurname = value;
    }

    /**
     * Gets the value of the childFirstName property.
     *
     * @return possible object is
     *         {@link String }
     */
    public String getChildFirstName() {
        return childFirstName;
    }

    /**
     * Sets the value of the childFirstName property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setChildFirstName(String value) {
        this.childFirstName = value;
    }

    /**
     * Gets the value of the childDateOfBirth property.
     *
     * @return possible object is
     *         {@link XMLGregorianCalendar }
     */
    public XMLGregorianCalendar getChildDateOfBirth() {
        return childDateOfBirth;
    }

    /**
     * Sets the value of the childDateOfBirth property.
     *
     * @param value allowed object is
     *              {@link XMLGregorianCalendar }
     */
    public void setChildDateOfBirth(XMLGregorianCalendar value) {
        this.childDateOfBirth = value;
    }

    /**
     * Gets the value of the childGender property.
     *
     * @return possible object is
     *         {@link String }
     */
    public String getChildGender() {
        return childGender;
    }

    /**
     * Sets the value of the childGender property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setChildGender(String value) {
        this.childGender = value;
    }

    /**
     * Gets the value of the childFamilyRelation property.
     *
     * @return possible object is
     *         {@link String }
     */
    public String getChildFamilyRelation() {
        return childFamilyRelation;
    }

    /**
     * Sets the value of the childFamilyRelation property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setChildFamilyRelation(String value) {
        this.childFamilyRelation = value;
    }

    /**
     * Gets the value of the allowance property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the allowance property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAllowance().add(newItem);
     * </pre>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AllowanceType }
     */
    public List<AllowanceType> getAllowance() {
        // The list is created on first access. The field can be null after construction or when
        // the XML had no allowance elements.
        if (allowance == null) {
            allowance = new ArrayList<AllowanceType>();
        }
        // The same list instance is returned each time, so changes made through it are what gets
        // marshalled.
        return this.allowance;
    }
}
