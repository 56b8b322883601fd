/*
 * Stand-in for the eCH-0104-68 JAXB content class: the list of announcements.
 */
package ch.ech.xmlns.ech_0104_68._2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "contentType")
public class ContentType {

    @XmlElements({ @XmlElement(name = "newBenefit", type = NewBenefitType.class),
            @XmlElement(name = "benefitMutation", type = BenefitMutationType.class),
            @XmlElement(name = "benefitCancellation", type = BenefitCancellationType.class) })
    protected List<Object> newBenefitOrBenefitMutationOrBenefitCancellation = new ArrayList<Object>();

    public List<Object> getNewBenefitOrBenefitMutationOrBenefitCancellation() {
        return newBenefitOrBenefitMutationOrBenefitCancellation;
    }
}
