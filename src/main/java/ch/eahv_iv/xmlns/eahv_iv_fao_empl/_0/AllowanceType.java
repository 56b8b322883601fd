package ch.eahv_iv.xmlns.eahv_iv_fao_empl._0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for AllowanceType complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained
 * within this class.
 * <p>
 * <pre>
 * &lt;complexType name="AllowanceType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="allowanceRefNumber" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="allowanceCompleteStorno" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="allowanceType" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="allowanceDateFrom" type="{http://www.w3.org/2001/XMLSchema}date"/>
 *         &lt;element name="allowanceDateTo" type="{http://www.w3.org/2001/XMLSchema}date"/>
 *         &lt;element name="allowanceAmount" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="allowancePeriodeFrom" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/>
 *         &lt;element name="allowancePeriodeTo" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/>
 *         &lt;element name="allowancePeriodeAmount" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="allowanceApplicableLegislation" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="allowanceBenefitCanton" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="allowanceErrorCode" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="allowanceErrorMessage" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="allowanceDateErrorFrom" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/>
 *         &lt;element name="allowanceDateErrorTo" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AllowanceType", propOrder = {"allowanceRefNumber", "allowanceCompleteStorno", "allowanceType",
        "allowanceDateFrom", "allowanceDateTo", "allowanceAmount", "allowancePeriodeFrom", "allowancePeriodeTo",
        "allowancePeriodeAmount", "allowanceApplicableLegislation", "allowanceBenefitCanton", "allowanceErrorCode",
        "allowanceErrorMessage", "allowanceDateErrorFrom", "allowanceDateErrorTo"})
public class AllowanceType {

    // With FIELD access JAXB reads and writes these fields directly and never calls the accessors,
    // so logic added to a getter or setter is skipped on marshal and unmarshal. The propOrder list
    // above, not the order of these declarations, fixes the element order in the XML. Every bound
    // field must be named there, or building the JAXBContext fails.
    @XmlElement(required = true)
    protected String allowanceAmount;
    // Required elements are not checked by JAXB on its own. A null here is left out of the output
    // and only schema validation would reject it.
    @XmlElement(required = true)
    protected String allowanceApplicableLegislation;
    @XmlElement(required = true)
    protected String allowanceBenefitCanton;
    // Required like the fields above. An empty string still produces the element, while null drops
    // it.
    @XmlElement(required = true)
    protected String allowanceCompleteStorno;
    // The four error fields are optional and stay null when their elements are absent from the
    // incoming XML. As xsd:date they are written as year-month-day plus a timezone if one is set;
    // time fields in the calendar are not output.
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar allowanceDateErrorFrom;
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar allowanceDateErrorTo;
    // The from and to dates are both required. Nothing in this class checks that one precedes the
    // other; it stores whatever it is given.
    @XmlElement(required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar allowanceDateFrom;
    @XmlElement(required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar allowanceDateTo;
    // Optional, so null whenever the element is missing; a null value is simply not written.
    protected String allowanceErrorCode;
    protected String allowanceErrorMessage;
    // Optional amount, kept as text like allowanceAmount.
    protected String allowancePeriodeAmount;
    // The period dates are still bound and listed in propOrder even though their accessors are
    // deprecated. A non-null value is still marshalled, and incoming values still land here.
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar allowancePeriodeFrom;
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar allowancePeriodeTo;
    // Written first in every allowance element, as propOrder dictates.
    @XmlElement(required = true)
    protected String allowanceRefNumber;
    @XmlElement(required = true)
    protected String allowanceType;

    /**
     * Gets the value of the allowanceAmount property.
     *
     * @return possible object is
     *         {@link String }
     */
    public String getAllowanceAmount() {
        return allowanceAmount;
    }

    /**
     * Gets the value of the allowanceApplicableLegislation property.
     *
     * @return possible object is
     *         {@link String }
     */
    public String getAllowanceApplicableLegislation() {
        return allowanceApplicableLegislation;
    }

    /**
     * Gets the value of the allowanceBenefitCanton property.
     *
     * @return possible object is
     *         {@link String }
     */
    public String getAllowanceBenefitCanton() {
        return allowanceBenefitCanton;
    }

    /**
     * Gets the value of the allowanceCompleteStorno property.
     *
     * @return possible object is
     *         {@link String }
     */
    public String getAllowanceCompleteStorno() {
        return allowanceCompleteStorno;
    }

    /**
     * Gets the value of the allowanceDateErrorFrom property.
     *
     * @return possible object is
     *         {@link XMLGregorianCalendar }
     */
    public XMLGregorianCalendar getAllowanceDateErrorFrom() {
        return allowanceDateErrorFrom;
    }

    /**
     * Gets the value of the allowanceDateErrorTo property.
     *
     * @return possible object is
     *         {@link XMLGregorianCalendar }
     */
    public XMLGregorianCalendar getAllowanceDateErrorTo() {
        return allowanceDateErrorTo;
    }

    /**
     * Gets the value of the allowanceDateFrom property.
     *
     * @return possible object is
     *         {@link XMLGregorianCalendar }
     */
    public XMLGregorianCalendar getAllowanceDateFrom() {
        return allowanceDateFrom;
    }

    /**
     * Gets the value of the allowanceDateTo property.
     *
     * @return possible object is
     *         {@link XMLGregorianCalendar }
     */
    public XMLGregorianCalendar getAllowanceDateTo() {
        return allowanceDateTo;
    }

    /**
     * Gets the value of the allowanceErrorCode property.
     *
     * @return possible object is
     *         {@link String }
     */
    public String getAllowanceErrorCode() {
        return allowanceErrorCode;
    }

    /**
     * Gets the value of the allowanceErrorMessage property.
     *
     * @return possible object is
     *         {@link String }
     */
    public String getAllowanceErrorMessage() {
        return allowanceErrorMessage;
    }

    /**
     * Gets the value of the allowancePeriodeAmount property.
     *
     * @return possible object is
     *         {@link String }
     */
    public String getAllowancePeriodeAmount() {
        return allowancePeriodeAmount;
    }

    /**
     * Gets the value of the allowancePeriodeFrom property.
     *
     * @return possible object is
     *         {@link XMLGregorianCalendar }
     * @deprecated
     */
    @Deprecated
    public XMLGregorianCalendar getAllowancePeriodeFrom() {
        // Deprecated, but unmarshalling still fills the field, because JAXB binds the field rather
        // than this method.
        return allowancePeriodeFrom;
    }

    /**
     * Gets the value of the allowancePeriodeTo property.
     *
     * @return possible object is
     *         {@link XMLGregorianCalendar }
     * @deprecated
     */
    @Deprecated
    public XMLGregorianCalendar getAllowancePeriodeTo() {
        return allowancePeriodeTo;
    }

    /**
     * Gets the value of the allowanceRefNumber property.
     *
     * @return possible object is
     *         {@link String }
     */
    public String getAllowanceRefNumber() {
        return allowanceRefNumber;
    }

    /**
     * Gets the value of the allowanceType property.
     *
     * @return possible object is
     *         {@link String }
     */
    public String getAllowanceType() {
        return allowanceType;
    }

    /**
     * Sets the value of the allowanceAmount property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setAllowanceAmount(String value) {
        this.allowanceAmount = value;
    }

    /**
     * Sets the value of the allowanceApplicableLegislation property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setAllowanceApplicableLegislation(String value) {
        this.allowanceApplicableLegislation = value;
    }

    /**
     * Sets the value of the allowanceBenefitCanton property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setAllowanceBenefitCanton(String value) {
        this.allowanceBenefitCanton = value;
    }

    /**
     * Sets the value of the allowanceCompleteStorno property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setAllowanceCompleteStorno(String value) {
        this.allowanceCompleteStorno = value;
    }

    /**
     * Sets the value of the allowanceDateErrorFrom property.
     *
     * @param value allowed object is
     *              {@link XMLGregorianCalendar }
     */
    public void setAllowanceDateErrorFrom(XMLGregorianCalendar value) {
        this.allowanceDateErrorFrom = value;
    }

    /**
     * Sets the value of the allowanceDateErrorTo property.
     *
     * @param value allowed object is
     *              {@link XMLGregorianCalendar }
     */
    public void setAllowanceDateErrorTo(XMLGregorianCalendar value) {
        this.allowanceDateErrorTo = value;
    }

    /**
     * Sets the value of the allowanceDateFrom property.
     *
     * @param value allowed object is
     *              {@link XMLGregorianCalendar }
     */
    public void setAllowanceDateFrom(XMLGregorianCalendar value) {
        this.allowanceDateFrom = value;
    }

    /**
     * Sets the value of the allowanceDateTo property.
     *
     * @param value allowed object is
     *              {@link XMLGregorianCalendar }
     */
    public void setAllowanceDateTo(XMLGregorianCalendar value) {
        this.allowanceDateTo = value;
    }

    /**
     * Sets the value of the allowanceErrorCode property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setAllowanceErrorCode(String value) {
        this.allowanceErrorCode = value;
    }

    /**
     * Sets the value of the allowanceErrorMessage property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setAllowanceErrorMessage(String value) {
        this.allowanceErrorMessage = value;
    }

    /**
     * Sets the value of the allowancePeriodeAmount property.
     *
     * @param value allowed object is
     *              {@link String }
     * @deprecated
     */
    @Deprecated
    public void setAllowancePeriodeAmount(String value) {
        // Deprecated like the period date setters. The field is still written out whenever it is
        // non-null.
        this.allowancePeriodeAmount = value;
    }

    /**
     * Sets the value of the allowancePeriodeFrom property.
     *
     * @param value allowed object is
     *              {@link XMLGregorianCalendar }
     * @deprecated
     */
    @Deprecated
    public void setAllowancePeriodeFrom(XMLGregorianCalendar value) {
        this.allowancePeriodeFrom = value;
    }

    /**
     * Sets the value of the allowancePeriodeTo property.
     *
     * @param value allowed object is
     *              {@link XMLGregorianCalendar }
     * @deprecated
     */
    @Deprecated
    public void setAllowancePeriodeTo(XMLGregorianCalendar value) {
        this.allowancePeriodeTo = value;
    }

    /**
     * Sets the value of the allowanceRefNumber property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setAllowanceRefNumber(String value) {
        this.allowanceRefNumber = value;
    }

    /**
     * Sets the value of the allowanceType property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setAllowanceType(String value) {
        this.allowanceType = value;
    }
}
