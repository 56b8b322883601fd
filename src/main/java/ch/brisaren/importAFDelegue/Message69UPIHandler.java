/*
 * Applies a UPI synchronization 69 record to the last allowance container of the shared
 * beneficiary context. execute stores the first error code, rewrites the beneficiary and child
 * AHVN13 through CommonNSSFormater, copies the dates that are present and the names, then records
 * an info text chosen by the return code and tags history and last with "NO". A private helper
 * builds a separate container from the first entry of the context's last allowances and new JAXB
 * objects filled from the record.
 */
package ch.brisaren.importAFDelegue;

import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.AllowanceType;
import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.BeneficiaryType;
import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.ChildAllowanceType;
import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.ChildType;
import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.ObjectFactory;
import ch.ech.xmlns.ech_0104_69._2.UPISynchronizationRecordType;
import ch.brisaren.model.AFEmployeurDelegueException;
import ch.brisaren.model.CompleteAllowanceContainer;
import ch.brisaren.utils.AFEmployeurDelegueUtils;
import ch.brisaren.utils.CommonNSSFormater;
import ch.brisaren.utils.ContextBeneficiaireEmplDel;
import ch.brisaren.utils.ConstantesAFDelegue;

import java.util.Iterator;
import java.util.Map;

/**
 * Traitement des annonces 69 UPI
 * 
 */
public class Message69UPIHandler extends Message69HandlerAbstract {

    /**
     * Record supplying the identity data; set by the constructor and read by execute and the
     * rebuild helper.
     */
    private UPISynchronizationRecordType upiRecord = null;

    /**
     * 
     * @param contextBeneficiaireEmplDel
     * @param upiRecord
     */
    public Message69UPIHandler(ContextBeneficiaireEmplDel contextBeneficiaireEmplDel,
            UPISynchronizationRecordType upiRecord) {
        super(contextBeneficiaireEmplDel);
        this.upiRecord = upiRecord;
    }

    @Override
    protected void execute() throws AFEmployeurDelegueException {

        CompleteAllowanceContainer annonceToUpdate = getContextEmpl().getLastAllowanceContainer();

        // A missing last container aborts before any field is changed; the message carries the UPI
        // record number.
        if (annonceToUpdate == null) {
            throw new AFEmployeurDelegueException(
                    "Message69UPIHandler#execute: Impossible de trouver annonce de comparaison pour l'annonce n°"
                            + upiRecord.getRecordNumber().toString());
        }

        // Traitement des erreurs. Si l'annonce est en erreur, l'erreur est
        // contenue dans le <error>
        if (upiRecord.getError().size() == 0) {
            annonceToUpdate.getAllowance().setAllowanceErrorMessage(ConstantesAFDelegue.ERROR_CODE_NO_ERROR);
        } else {
            // Only the first code is kept, so errors [201, 206] store "201"; no error period is
            // read for UPI records.
            annonceToUpdate.getAllowance().setAllowanceErrorMessage(Long.toString(upiRecord.getError().get(0)));// le
                                                                                                               // premier
                                                                                                               // message
                                                                                                               // d'error
        }

        // Traitement du changement de NSS pour l'ayant-droit
        CommonNSSFormater NSSFormatter = new CommonNSSFormater();
        // Traitement des NSS de l'ayant-droit et de l'enfant
        try {
            // The beneficiary VN is always formatted and written; any exception from formatting or
            // from a null VN, beneficiary or child becomes an AFEmployeurDelegueException carrying
            // only the record number.
            annonceToUpdate.getBeneficiary().setBeneficiaryAHVN13(
                    NSSFormatter.format(upiRecord.getBeneficiary().getVn().toString()));
            // Le nouveau NSS de l'enfant est prioritaire sur l'ancien
            if (upiRecord.getChild().getNewVn() != null) {
                // A new child VN wins over the current one: with both present the new one is
                // stored, and with neither the child AHVN13 is left unchanged.
                annonceToUpdate.getChild().setChildAHVN13(NSSFormatter.format(upiRecord.getChild().getNewVn().toString()));
            } else if (upiRecord.getChild().getVn() != null) {
                annonceToUpdate.getChild().setChildAHVN13(NSSFormatter.format(upiRecord.getChild().getVn().toString()));
            }
        } catch (Exception e) {

            throw new AFEmployeurDelegueException(
                    "Message69UPIHandler#execute: Impossible de traiter les NSS pour l'annonce n°"
                            + upiRecord.getRecordNumber().toString());
        }

        // Traitement des dates
        if (upiRecord.getBeneficiary().getDateOfBirth() != null) {
            // Dates are copied only when present, so a record without a death date keeps the
            // stored one; getYearMonthDay supplies the value passed to each setter.
            annonceToUpdate.getBeneficiary().setBeneficiaryDateOfBirth(
                    upiRecord.getBeneficiary().getDateOfBirth().getYearMonthDay());
        }
        if (upiRecord.getBeneficiary().getDateOfDeath() != null) {
            annonceToUpdate.getBeneficiary().setBeneficiaryDateOfDeath(
                    upiRecord.getBeneficiary().getDateOfDeath().getYearMonthDay());
        }

        // Traitement des informations personnelles
        annonceToUpdate.getBeneficiary().setBeneficiaryFirstName(upiRecord.getBeneficiary().getFirstName());
        // Unlike the dates, first names and official names of beneficiary and child are copied
        // without a null check, so the record's values replace the stored ones.
        annonceToUpdate.getBeneficiary().setBeneficiarySurname(upiRecord.getBeneficiary().getOfficialName());
        if (upiRecord.getChild().getDateOfBirth() != null) {
            annonceToUpdate.getChild().setChildDateOfBirth(upiRecord.getChild().getDateOfBirth().getYearMonthDay());

        }
        annonceToUpdate.getChild().setChildFirstName(upiRecord.getChild().getFirstName());
        annonceToUpdate.getChild().setChildSurname(upiRecord.getChild().getOfficialName());

        // Ajout de l'info concernant la demande de mise à jour des données
        // critiques de l'enfant (NSS, date de naissance, date de décès)
        if (Long.toString(upiRecord.getReturnCode()).equals("1")) {
            // Return code 1 flags an update of the child's critical data; any other code, for
            // example 2, is reported as a change of personal data.
            setInfos("Mise à jour UPI dans les données critiques de l'enfant (NSS, date de naissance, date de décès");
        } else {
            setInfos("Modification UPI dans les données personnelles (NSS ayant-droit, nom / prénom enfant");
        }
        // UPI records are tagged "NO" in history and last, after all fields and the info text are
        // set.
        setOperationOnHistoryAndLast("NO");
    }

    /**
     * Reconstruit le container complet à partir de l'annonce UPI
     * 
     * @return le container reconstruit
     */
    private CompleteAllowanceContainer rebuiltCompleteAllowanceContainer() {
        // Récupération du premier container, qui contient le
        // AllowanceType
        ChildAllowanceType childAllowance = null;
        // Only the first entry of the last allowances is read, to reuse its child allowance; an
        // empty map leaves it null in the result.
        Iterator<Map.Entry<String, CompleteAllowanceContainer>> it = this.getContextEmpl().getLastAllowances()
                .entrySet().iterator();

        if (it.hasNext()) {
            Map.Entry<String, CompleteAllowanceContainer> map = it.next();
            CompleteAllowanceContainer completeAllowanceContainerEchDeliveredEntity = map.getValue();
            childAllowance = completeAllowanceContainerEchDeliveredEntity.getChildAllowanceType();
        }

        ObjectFactory employeurDelegueInterfaceObjectFactory = new ObjectFactory();
        BeneficiaryType beneficiary = employeurDelegueInterfaceObjectFactory.createBeneficiaryType();
        ChildType child = employeurDelegueInterfaceObjectFactory.createChildType();
        AllowanceType allowance = employeurDelegueInterfaceObjectFactory.createAllowanceType();

        // Unlike execute, the beneficiary VN is stored unformatted, and dates go through the
        // record's toString and dateRafamToXMLGregorianCalendar.
        beneficiary.setBeneficiaryAHVN13(upiRecord.getBeneficiary().getVn().toString());
        beneficiary.setBeneficiaryDateOfBirth(AFEmployeurDelegueUtils.dateRafamToXMLGregorianCalendar(upiRecord
                .getBeneficiary().getDateOfBirth().toString()));
        beneficiary.setBeneficiaryDateOfDeath(AFEmployeurDelegueUtils.dateRafamToXMLGregorianCalendar(upiRecord
                .getBeneficiary().getDateOfDeath().toString()));
        beneficiary.setBeneficiaryFirstName(upiRecord.getBeneficiary().getFirstName());
        beneficiary.setBeneficiarySurname(upiRecord.getBeneficiary().getOfficialName());

        // The child AHVN13 comes from the new VN only, with no fallback to the current one, and
        // the allowance part stays as created.
        child.setChildAHVN13(upiRecord.getChild().getNewVn().toString());
        child.setChildDateOfBirth(AFEmployeurDelegueUtils.dateRafamToXMLGregorianCalendar(upiRecord.getChild()
                .getDateOfBirth().toString()));
        child.setChildFirstName(upiRecord.getChild().getFirstName());
        child.setChildSurname(upiRecord.getChild().getOfficialName());

        return new CompleteAllowanceContainer(childAllowance, beneficiary, child, allowance);
    }

}
