/*
 * Applies a notice-type 69 reply to the allowance last loaded into the shared beneficiary context.
 * execute writes the first error code, or the no-error constant, and the first error period onto
 * that allowance, copies the reply's return code onto the history container's sedex message, then
 * tags history and last with "UPD". A deprecated private helper instead builds a new container
 * from the first entry of the context's last allowances and fresh JAXB objects.
 */
package ch.brisaren.importAFDelegue;

import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.AllowanceType;
import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.BeneficiaryType;
import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.ChildAllowanceType;
import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.ChildType;
import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.ObjectFactory;
import ch.ech.xmlns.ech_0104_69._2.NoticeType;
import ch.brisaren.model.AFEmployeurDelegueException;
import ch.brisaren.model.CompleteAllowanceContainer;
import ch.brisaren.utils.ContextBeneficiaireEmplDel;
import ch.brisaren.utils.ConstantesAFDelegue;

import brisaren.jade.client.util.JadeStringUtil;

import java.util.Iterator;
import java.util.Map;

/**
 * Traitement des annonces 69 de type notice
 */
public class Message69NoticeHandler extends Message69HandlerAbstract {

    /**
     * Parsed notice that this handler applies; set once by the constructor and read by both
     * methods.
     */
    private NoticeType notice = null;

    /**
     * Pour le traitement d'annonce
     * 
     * @param contextBeneficiaireEmplDel
     * @param notice
     */
    public Message69NoticeHandler(ContextBeneficiaireEmplDel contextBeneficiaireEmplDel, NoticeType notice) {
        super(contextBeneficiaireEmplDel);
        this.notice = notice;
    }

    @Override
    protected void execute() throws AFEmployeurDelegueException {

        CompleteAllowanceContainer annonceToUpdate = getContextEmpl().getLastAllowanceContainer();

        // Without a container there is nothing to compare the reply to, so execute stops before
        // changing the context; the message names the notice's record number.
        if (annonceToUpdate == null) {
            throw new AFEmployeurDelegueException(
                    "Message69NoticeHandler#execute: Impossible de trouver annonce de comparaison pour l'annonce n°"
                            + notice.getRecordNumber().toString());
        }

        // Traitement des erreurs. Si l'annonce est en erreur, l'erreur est
        // contenue dans le <error>
        if (notice.getError().size() == 0) {
            // An empty error list stores the no-error constant, which overwrites an error message
            // left by an earlier reply.
            annonceToUpdate.getAllowance().setAllowanceErrorMessage(ConstantesAFDelegue.ERROR_CODE_NO_ERROR);
        } else {
            // Only the first code is kept, so errors [201, 203] store "201". The period dates are
            // set only when the first period's start, in XML form, is not blank or zero; otherwise
            // the stored dates stay as they were.
            annonceToUpdate.getAllowance().setAllowanceErrorMessage(Long.toString(notice.getError().get(0)));// le
                                                                                                             // premier
                                                                                                             // message
                                                                                                             // d'error
            // Set des dates d'erreurs si une période d'erreur avec une date de
            // début est présente
            if ((notice.getErrorPeriod().size() > 0)
                    && !JadeStringUtil.isBlankOrZero(notice.getErrorPeriod().get(0).getStart().toXMLFormat())) {
                annonceToUpdate.getAllowance().setAllowanceDateErrorFrom(notice.getErrorPeriod().get(0).getStart());
                annonceToUpdate.getAllowance().setAllowanceDateErrorTo(notice.getErrorPeriod().get(0).getEnd());
            }
        }

        // Récupération du message sedex dans le container de l'historique
        getContextEmpl().getAllowanceHistoryContainer().getMessageSedex().setReturnCode(
                Long.toString(notice.getReturnCode()));

        // History and last are marked as updated whatever error code was stored.
        setOperationOnHistoryAndLast("UPD");
    }

    /**
     * Rebuild le containeur 0104
     * 
     * @return le container reconstruit
     */
    @Deprecated
    private CompleteAllowanceContainer rebuiltCompleteAllowanceContainer() {
        // Récupération du premier container, qui contient le AllowanceType
        ChildAllowanceType childAllowance = null;
        // Only the first entry of the last allowances is read, to reuse its child allowance; with
        // an empty map childAllowance stays null and is passed on as null.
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

        // The notice VN is a number turned into text without formatting; every other field of the
        // new beneficiary, child and allowance is left as created.
        beneficiary.setBeneficiaryAHVN13(Long.toString(notice.getBeneficiary().getVn()));

        return new CompleteAllowanceContainer(childAllowance, beneficiary, child, allowance);
    }

}
