/*
 * Stand-in for the eCH-0104-68 JAXB object factory.
 */
package ch.ech.xmlns.ech_0104_68._2;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public Message createMessage() {
        return new Message();
    }

    public HeaderType createHeaderType() {
        return new HeaderType();
    }

    public ContentType createContentType() {
        return new ContentType();
    }

    public NewBenefitType createNewBenefitType() {
        return new NewBenefitType();
    }

    public NewBenefitType.Child createNewBenefitTypeChild() {
        return new NewBenefitType.Child();
    }

    public NewBenefitType.Beneficiary createNewBenefitTypeBeneficiary() {
        return new NewBenefitType.Beneficiary();
    }

    public BenefitMutationType createBenefitMutationType() {
        return new BenefitMutationType();
    }

    public BenefitCancellationType createBenefitCancellationType() {
        return new BenefitCancellationType();
    }

    public BenefitCancellationType.Child createBenefitCancellationTypeChild() {
        return new BenefitCancellationType.Child();
    }
}
