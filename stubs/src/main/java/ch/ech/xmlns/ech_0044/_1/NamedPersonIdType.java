/*
 * Stand-in for the eCH-0044 JAXB class of the same name; the project only names the class.
 */
package ch.ech.xmlns.ech_0044._1;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "namedPersonIdType")
public class NamedPersonIdType {
}
