/*
 * Stand-in for the eCH-0104-69 JAXB class of a notice.
 */
package ch.ech.xmlns.ech_0104_69._2;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "noticeType")
public class NoticeType extends RecordType {
}
