/*
 * Stand-in for the eCH-0104-68 JAXB class of a benefit mutation (68b): same content as a new
 * benefit.
 */
package ch.ech.xmlns.ech_0104_68._2;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "benefitMutationType")
public class BenefitMutationType extends NewBenefitType {
}
