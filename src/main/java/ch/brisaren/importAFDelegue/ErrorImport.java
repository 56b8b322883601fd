/*
 * Mutable holder for one import error: the sedex error and return codes, a message, the
 * beneficiary and child NSS, the record and reference numbers, and the announcement creation and
 * mutation dates. All values are strings stored exactly as given, with no checks.
 */
package ch.brisaren.importAFDelegue;

public class ErrorImport {

    private String codeErreurSedex = null;
    /**
     * Not set by the constructor; it stays null until setCodeRetourSedex is called.
     */
    private String codeRetourSedex = null;
    /**
     * Both announcement dates are set only through their setters and stay null otherwise.
     */
    private String dateCreationAnnonce = null;
    private String dateMutationAnnonce = null;
    private String msgError = null;
    private String nssBeneficiaire = null;
    private String nssEnfant = null;
    private String recordNumber = null;
    private String refNumber = null;

    /**
     * Fills six of the nine fields; the return code and the two dates keep their null default.
     */
    public ErrorImport(String codeErreurSedex, String msgError, String nssBeneficiaire, String nssEnfant,
            String recordNumber, String refNumber) {
        this.codeErreurSedex = codeErreurSedex;
        this.msgError = msgError;
        this.nssBeneficiaire = nssBeneficiaire;
        this.nssEnfant = nssEnfant;
        this.recordNumber = recordNumber;
        this.refNumber = refNumber;
    }

    public String getCodeErreurSedex() {
        return codeErreurSedex;
    }

    public String getDateCreationAnnonce() {
        return dateCreationAnnonce;
    }

    public String getDateMutationAnnonce() {
        return dateMutationAnnonce;
    }

    public String getMsgError() {
        return msgError;
    }

    public String getNssBeneficiaire() {
        return nssBeneficiaire;
    }

    public String getNssEnfant() {
        return nssEnfant;
    }

    public String getRecordNumber() {
        return recordNumber;
    }

    public String getRefNumber() {
        return refNumber;
    }

    public void setCodeErreurSedex(String codeErreurSedex) {
        this.codeErreurSedex = codeErreurSedex;
    }

    public void setDateCreationAnnonce(String dateCreationAnnonce) {
        this.dateCreationAnnonce = dateCreationAnnonce;
    }

    public void setDateMutationAnnonce(String dateMutationAnnonce) {
        this.dateMutationAnnonce = dateMutationAnnonce;
    }

    public void setMsgError(String msgError) {
        this.msgError = msgError;
    }

    public void setNssBeneficiaire(String nssBeneficiaire) {
        this.nssBeneficiaire = nssBeneficiaire;
    }

    public void setNssEnfant(String nssEnfant) {
        this.nssEnfant = nssEnfant;
    }

    public void setRecordNumber(String recordNumber) {
        this.recordNumber = recordNumber;
    }

    public void setRefNumber(String refNumber) {
        this.refNumber = refNumber;
    }

    /**
     * The only way to give the return code a value.
     */
    public void setCodeRetourSedex(String codeRetourSedex) {
        this.codeRetourSedex = codeRetourSedex;
    }

    public String getCodeRetourSedex() {
        return codeRetourSedex;
    }
}
