package ch.brisaren.importAFDelegue;

import ch.ech.xmlns.ech_0104_69._2.ReceiptType;
import ch.brisaren.model.AFEmployeurDelegueException;
import ch.brisaren.model.CompleteAllowanceContainer;
import ch.brisaren.utils.ContextBeneficiaireEmplDel;
import ch.brisaren.utils.ConstantesAFDelegue;

import brisaren.jade.client.util.JadeStringUtil;

/**
 * Message 69 Receipt. En plus du code retour, les erreurs renvoyées dans le 69 (ex: 201/203/206) sont traitées au
 * niveau de ce service.
 */
public class Message69ReceiptHandler extends Message69HandlerAbstract {

    private ReceiptType receipt = null;

    /**
     * 
     * @param contextBeneficiaireEmplDel
     * @param receipt
     */
    public Message69ReceiptHandler(ContextBeneficiaireEmplDel contextBeneficiaireEmplDel, ReceiptType receipt) {
        super(contextBeneficiaireEmplDel);
        this.receipt = receipt;
    }

    @Override
    protected void execute() throws AFEmployeurDelegueException {

        // As in the other 69 handlers, the last allowance container is required, and its absence
        // is reported with the record number.
        CompleteAllowanceContainer annonceToUpdate = getContextEmpl().getLastAllowanceContainer();

        if (annonceToUpdate == null) {
            throw new AFEmployeurDelegueException(
                    "Message69ReceiptHandler#execute: Impossible de trouver annonce de comparaison pour l'annonce n°"
                            + receipt.getRecordNumber().toString());
        }

        // Traitement des erreurs. Si l'annonce est en erreur, l'erreur est
        // contenue dans le <error>
        if (receipt.getError().size() == 0) {
            // "050" marks a receipt without error codes; otherwise only the first code is stored
            // as the allowance error.
            annonceToUpdate.getAllowance().setAllowanceErrorMessage(ConstantesAFDelegue.ERROR_CODE_NO_ERROR);
        } else {
            annonceToUpdate.getAllowance().setAllowanceErrorMessage(Long.toString(receipt.getError().get(0)));// le
                                                                                                             // premier
                                                                                                             // message
                                                                                                             // d'error
            // Set des dates d'erreurs si une période d'erreur avec une date de
            // début est présente
            if ((receipt.getErrorPeriod().size() > 0)
                    && !JadeStringUtil.isBlankOrZero(receipt.getErrorPeriod().get(0).getStart().toXMLFormat())) {
                // Error dates come from the first error period only, and only when its start is
                // neither blank nor zero.
                annonceToUpdate.getAllowance().setAllowanceDateErrorFrom(receipt.getErrorPeriod().get(0).getStart());
                annonceToUpdate.getAllowance().setAllowanceDateErrorTo(receipt.getErrorPeriod().get(0).getEnd());
            }
        }
        // Récupération du message sedex dans le container de l'historique
        getContextEmpl().getAllowanceHistoryContainer().getMessageSedex().setReturnCode(
                Long.toString(receipt.getReturnCode()));

        // Code retour 3 : l'annonce est supprimée, sinon mise à jour
        if (Long.toString(receipt.getReturnCode()).equals(ConstantesAFDelegue.RETURN_CODE_ALLOWANCE_DELETED)) {
            setOperationOnHistoryAndLast("DEL");
        } else {
            setOperationOnHistoryAndLast("UPD");
        }
        // Runs after the DEL/UPD choice so that error codes 203 and 206 can override it.
        manageNobusinessErrors();

    }

    /**
     * Scans the error codes in order and stops at the first 203 or 201, while a 206 throws. A 201
     * only switches the sedex message type to 68b and leaves the operation as execute set it.
     */
    private void manageNobusinessErrors() throws AFEmployeurDelegueException {
        // S'il y a des erreurs non bloquantes
        for (Long error : receipt.getError()) {
            // Erreur 203 : Résiliation ou mutation ignorée, car aucun droit
            // d'allocations familiales n'a été trouvé
            if ("203".equals(error.toString())) {
                // Si annonce complete storno (resiliation), alors on efface
                // l'annonce car elle n'existe pas à la CDC
                // Sinon c'est une mutation
                if ("01".equals(getContextEmpl().getLastAllowanceContainer().getAllowance()
                        .getAllowanceCompleteStorno())) {
                    // Storno "01" means a cancellation. The container is non-null here because
                    // execute already checked it.
                    setOperationOnHistoryAndLast("DEL");
                    setInfos("Annulation ignorée par la Cdc car aucun enregistrement trouvé - annonce supprimée des fichiers");
                } else {
                    setInfos("Mutation ignorée par la Cdc car aucun enregistrement trouvé - La mutation sera effective au prochain envoi si annonce présente");
                    // On change le type de message pour l'envoi du 68
                    getContextEmpl().getAllowanceHistoryContainer().getMessageSedex()
                            .setTypeMessage(ConstantesAFDelegue.TYPE_MESSAGE_CREATION);
                }
                break;
            } else if ("201".equals(error.toString())) {
                getContextEmpl().getAllowanceHistoryContainer().getMessageSedex()
                        .setTypeMessage(ConstantesAFDelegue.TYPE_MESSAGE_MODIFICATION);
                // Correspond à : Résiliation non effectuée du droit à des
                // allocations familiales. Résilier l'activité lucrative
                // une dernière fois avec le nouvel n° caisse
                // ou à : Mutation non effectuée du droit à des allocations
                // familiales. Résilier et recréer l'activité lucrative
                // avec le nouvel n° caisse
                break;
            } else if ("206".equals(error.toString())) { // Deux mutations le
                // même jour
                setOperationOnHistoryAndLast("NO");
                setInfos("Plusieurs mutations le même jour, une seule enregistrée à la Cdc (n°"
                        + receipt.getRecordNumber().toString() + ")");
                // The operation NO and the info are set before throwing, so they are already in
                // place when the exception reaches the caller.
                throw new AFEmployeurDelegueException(
                        "Message69ReceiptHandler#execute: 2 mutations le même jour  pour l'annonce n°"
                                + receipt.getRecordNumber().toString());
            }
        }
    }

}
