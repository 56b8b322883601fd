/*
 * Stand-in for the eCH-0104-68 JAXB class of a benefit cancellation (68c).
 */
package ch.ech.xmlns.ech_0104_68._2;

import ch.ech.xmlns.ech_0104._2.DeliveryOfficeType;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Only setters here, on the outer and the nested class; a JAXB class generated by xjc also has a
 * getter for each field.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "benefitCancellationType", propOrder = { "deliveryOffice", "recordNumber", "familyAllowanceType",
        "child" })
public class BenefitCancellationType {

    /**
     * L'enfant de l'annulation.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Child {
        protected long vn;

        public void setVn(long value) {
            vn = value;
        }
    }

    protected DeliveryOfficeType deliveryOffice;
    protected BigInteger recordNumber;
    protected String familyAllowanceType;
    protected Child child;

    public void setDeliveryOffice(DeliveryOfficeType value) {
        deliveryOffice = value;
    }

    public void setRecordNumber(BigInteger value) {
        recordNumber = value;
    }

    public void setFamilyAllowanceType(String value) {
        familyAllowanceType = value;
    }

    public void setChild(Child value) {
        child = value;
    }
}
