/*
 * Stand-in for the eCH-0104-69 JAXB class of a UPI synchronisation record.
 */
package ch.ech.xmlns.ech_0104_69._2;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "UPISynchronizationRecordType")
public class UPISynchronizationRecordType extends RecordType {
}
