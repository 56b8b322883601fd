/*
 * Reduces any of the four eCH-0104-69 record types to the three strings the import code uses:
 * record number, family allowance type and delivery office. Each constructor reads the same fields
 * from its own record type, and getNoEmployeurDelegue derives the delegated employer number from
 * the stored record number.
 */
package ch.brisaren.importAFDelegue;

import ch.ech.xmlns.ech_0104_69._2.NoticeType;
import ch.ech.xmlns.ech_0104_69._2.ReceiptType;
import ch.ech.xmlns.ech_0104_69._2.RegisterStatusRecordType;
import ch.ech.xmlns.ech_0104_69._2.UPISynchronizationRecordType;

public class Message69Adaptator {
	/**
	 * All three fields start as empty strings and are assigned by every constructor.
	 */
	private String deliveryOffice = "";
	private String familyAllowanceType = "";
	private String recordNumber = "";

	public Message69Adaptator(NoticeType annonce) {
		StringBuffer deliveryOfficeReceived = new StringBuffer();

		recordNumber = annonce.getRecordNumber().toString();
		familyAllowanceType = annonce.getFamilyAllowanceType();

		// The delivery office is the office identifier, followed by a dot and the branch when a
		// branch is present: identifier 12 with branch 3 gives "12.3", and without a branch it is
		// just "12".
		deliveryOfficeReceived.append(annonce.getDeliveryOffice().getOfficeIdentifier());
		if ((annonce.getDeliveryOffice().getBranch() != null)
				&& hasDeliveryOffice(Long.toString(annonce.getDeliveryOffice().getBranch().longValue()))) {
			deliveryOfficeReceived.append(".").append(annonce.getDeliveryOffice().getBranch());
		}
		deliveryOffice = deliveryOfficeReceived.toString();
	}

	/**
	 * Same extraction as the NoticeType constructor, applied to a receipt.
	 */
	public Message69Adaptator(ReceiptType annonce) {
		StringBuffer deliveryOfficeReceived = new StringBuffer();

		recordNumber = annonce.getRecordNumber().toString();
		familyAllowanceType = annonce.getFamilyAllowanceType();

		deliveryOfficeReceived.append(annonce.getDeliveryOffice().getOfficeIdentifier());
		if ((annonce.getDeliveryOffice().getBranch() != null)
				&& hasDeliveryOffice(Long.toString(annonce.getDeliveryOffice().getBranch().longValue()))) {
			deliveryOfficeReceived.append(".").append(annonce.getDeliveryOffice().getBranch());
		}
		deliveryOffice = deliveryOfficeReceived.toString();
	}

	/**
	 * Same extraction as the NoticeType constructor, applied to a register status record.
	 */
	public Message69Adaptator(RegisterStatusRecordType annonce) {
		StringBuffer deliveryOfficeReceived = new StringBuffer();

		recordNumber = annonce.getRecordNumber().toString();
		familyAllowanceType = annonce.getFamilyAllowanceType();

		deliveryOfficeReceived.append(annonce.getDeliveryOffice().getOfficeIdentifier());
		if ((annonce.getDeliveryOffice().getBranch() != null)
				&& hasDeliveryOffice(Long.toString(annonce.getDeliveryOffice().getBranch().longValue()))) {
			deliveryOfficeReceived.append(".").append(annonce.getDeliveryOffice().getBranch());
		}
		deliveryOffice = deliveryOfficeReceived.toString();
	}

	/**
	 * Same extraction as the NoticeType constructor, applied to a UPI synchronization record.
	 */
	public Message69Adaptator(UPISynchronizationRecordType annonce) {
		StringBuffer deliveryOfficeReceived = new StringBuffer();

		recordNumber = annonce.getRecordNumber().toString();
		familyAllowanceType = annonce.getFamilyAllowanceType();

		deliveryOfficeReceived.append(annonce.getDeliveryOffice().getOfficeIdentifier());
		if ((annonce.getDeliveryOffice().getBranch() != null)
				&& hasDeliveryOffice(Long.toString(annonce.getDeliveryOffice().getBranch().longValue()))) {
			deliveryOfficeReceived.append(".").append(annonce.getDeliveryOffice().getBranch());
		}
		deliveryOffice = deliveryOfficeReceived.toString();
	}

	/**
	 * @return the deliveryOffice
	 */
	public String getDeliveryOffice() {
		return deliveryOffice;
	}

	/**
	 * @return the familyAllowanceType
	 */
	public String getFamilyAllowanceType() {
		return familyAllowanceType;
	}

	public int getNoEmployeurDelegue() {
		int noEmployeurDelegue;
		// Only a 16-character record number yields an employer number, taken from its first two
		// characters: 0312345678901234 gives 3. Any other length gives 0, and non-digit leading
		// characters throw NumberFormatException.
		if (recordNumber.length() == 16) {
			noEmployeurDelegue = Integer.parseInt(recordNumber.substring(0, 2));
		} else {
			noEmployeurDelegue = 0;
		}
		return noEmployeurDelegue;
	}

	/**
	 * @return the recordNumber
	 */
	public String getRecordNumber() {
		return recordNumber;
	}

	private boolean hasDeliveryOffice(String deliveryOffice) {
		// Returns false for a null string or for the literal text "null", and true otherwise.
		boolean isDeliveryOffice = true;
		if (deliveryOffice == null) {
			isDeliveryOffice = false;
		} else if ("null".equals(deliveryOffice)) {
			isDeliveryOffice = false;
		}

		return isDeliveryOffice;
	}

}
