/*
 * Stand-in for the eCH-0104-69 JAXB class of a register status record.
 */
package ch.ech.xmlns.ech_0104_69._2;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "registerStatusRecordType")
public class RegisterStatusRecordType extends RecordType {
}
