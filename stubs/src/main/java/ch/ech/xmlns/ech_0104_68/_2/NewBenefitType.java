/*
 * Stand-in for the eCH-0104-68 JAXB class of a new benefit (68a).
 */
package ch.ech.xmlns.ech_0104_68._2;

import ch.ech.xmlns.ech_0104._2.DeliveryOfficeType;
import ch.ech.xmlns.ech_0104._2.LegalBasis;
import ch.ech.xmlns.ech_0104._2.LegalOffice;
import ch.ech.xmlns.ech_0104._2.ValidityPeriod;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Only setters here, apart from the family allowance type, on the outer and nested classes; a JAXB
 * class generated by xjc has a getter for every field as well.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "newBenefitType", propOrder = { "deliveryOffice", "legalOffice", "legalBasis", "recordNumber",
        "familyAllowanceType", "child", "validityPeriod", "beneficiary" })
public class NewBenefitType {

    /**
     * L'enfant de l'annonce.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Child {
        protected long vn;

        public void setVn(long value) {
            vn = value;
        }
    }

    /**
     * Le bénéficiaire de l'annonce.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "vn", "familialStatus", "occupationStatus" })
    public static class Beneficiary {
        protected long vn;
        protected String familialStatus;
        protected String occupationStatus;

        public void setVn(long value) {
            vn = value;
        }

        public void setFamilialStatus(String value) {
            familialStatus = value;
        }

        public void setOccupationStatus(String value) {
            occupationStatus = value;
        }
    }

    protected DeliveryOfficeType deliveryOffice;
    protected LegalOffice legalOffice;
    protected LegalBasis legalBasis;
    protected BigInteger recordNumber;
    protected String familyAllowanceType;
    protected Child child;
    protected ValidityPeriod validityPeriod;
    protected Beneficiary beneficiary;

    public void setDeliveryOffice(DeliveryOfficeType value) {
        deliveryOffice = value;
    }

    public void setLegalOffice(LegalOffice value) {
        legalOffice = value;
    }

    public void setLegalBasis(LegalBasis value) {
        legalBasis = value;
    }

    public void setRecordNumber(BigInteger value) {
        recordNumber = value;
    }

    public String getFamilyAllowanceType() {
        return familyAllowanceType;
    }

    public void setFamilyAllowanceType(String value) {
        familyAllowanceType = value;
    }

    public void setChild(Child value) {
        child = value;
    }

    public void setValidityPeriod(ValidityPeriod value) {
        validityPeriod = value;
    }

    public void setBeneficiary(Beneficiary value) {
        beneficiary = value;
    }
}
