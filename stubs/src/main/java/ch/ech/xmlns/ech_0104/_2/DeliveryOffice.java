/*
 * Stand-in for the eCH-0104 JAXB element of the same name; the project only names the class.
 */
package ch.ech.xmlns.ech_0104._2;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "deliveryOffice")
@XmlType(name = "")
public class DeliveryOffice extends DeliveryOfficeType {
}
