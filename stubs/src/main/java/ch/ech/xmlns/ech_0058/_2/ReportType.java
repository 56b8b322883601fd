/*
 * Stand-in for the eCH-0058 JAXB class of the same name; the project only names the class.
 */
package ch.ech.xmlns.ech_0058._2;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "reportType")
public class ReportType {
}
