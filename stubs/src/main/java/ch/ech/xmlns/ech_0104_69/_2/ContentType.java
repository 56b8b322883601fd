/*
 * Stand-in for the eCH-0104-69 JAXB content class: the four lists of records.
 */
package ch.ech.xmlns.ech_0104_69._2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "contentType", propOrder = { "notice", "receipt", "registerStatusRecord",
        "upiSynchronizationRecord" })
public class ContentType {

    protected List<NoticeType> notice = new ArrayList<NoticeType>();
    protected List<ReceiptType> receipt = new ArrayList<ReceiptType>();
    protected List<RegisterStatusRecordType> registerStatusRecord = new ArrayList<RegisterStatusRecordType>();
    @XmlElement(name = "UPISynchronizationRecord")
    protected List<UPISynchronizationRecordType> upiSynchronizationRecord = new ArrayList<UPISynchronizationRecordType>();

    public List<NoticeType> getNotice() {
        return notice;
    }

    public List<ReceiptType> getReceipt() {
        return receipt;
    }

    public List<RegisterStatusRecordType> getRegisterStatusRecord() {
        return registerStatusRecord;
    }

    public List<UPISynchronizationRecordType> getUPISynchronizationRecord() {
        return upiSynchronizationRecord;
    }
}
