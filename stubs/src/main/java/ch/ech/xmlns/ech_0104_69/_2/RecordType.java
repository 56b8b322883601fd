/*
 * Stand-in for the content shared by the four eCH-0104-69 record types (notice, receipt, register
 * status, UPI synchronisation); not an XML type of its own.
 */
package ch.ech.xmlns.ech_0104_69._2;

import ch.ech.xmlns.ech_0104._2.DeliveryOfficeType;
import ch.ech.xmlns.ech_0104._2.ValidityPeriod;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Getters only; a JAXB class generated by xjc also has setters for its non-list fields.
 */
@XmlTransient
@XmlAccessorType(XmlAccessType.FIELD)
public abstract class RecordType {

    protected BigInteger recordNumber;
    protected DeliveryOfficeType deliveryOffice;
    protected String familyAllowanceType;
    protected PersonType beneficiary;
    protected PersonType child;
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar creationDate;
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar mutationDate;
    protected long returnCode;
    protected List<Long> error = new ArrayList<Long>();
    protected List<ValidityPeriod> errorPeriod = new ArrayList<ValidityPeriod>();

    public BigInteger getRecordNumber() {
        return recordNumber;
    }

    public DeliveryOfficeType getDeliveryOffice() {
        return deliveryOffice;
    }

    public String getFamilyAllowanceType() {
        return familyAllowanceType;
    }

    public PersonType getBeneficiary() {
        return beneficiary;
    }

    public PersonType getChild() {
        return child;
    }

    public XMLGregorianCalendar getCreationDate() {
        return creationDate;
    }

    public XMLGregorianCalendar getMutationDate() {
        return mutationDate;
    }

    public long getReturnCode() {
        return returnCode;
    }

    public List<Long> getError() {
        return error;
    }

    public List<ValidityPeriod> getErrorPeriod() {
        return errorPeriod;
    }
}
