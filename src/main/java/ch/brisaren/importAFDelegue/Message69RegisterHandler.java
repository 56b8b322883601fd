/*
 * Handles a register-status 69 record by marking the shared context's history and last containers
 * with "NO".
 */
package ch.brisaren.importAFDelegue;

import ch.ech.xmlns.ech_0104_69._2.RegisterStatusRecordType;
import ch.brisaren.model.AFEmployeurDelegueException;
import ch.brisaren.utils.ContextBeneficiaireEmplDel;

/**
 * Traitement des 69 d'enregistrement
 */
public class Message69RegisterHandler extends Message69HandlerAbstract {

    /**
     * Kept from the constructor; execute does not read it.
     */
    private RegisterStatusRecordType registerRecord = null;

    public Message69RegisterHandler(ContextBeneficiaireEmplDel contextBeneficiaireEmplDel,
            RegisterStatusRecordType registerRecord) {
        super(contextBeneficiaireEmplDel);
        this.registerRecord = registerRecord;
    }

    @Override
    protected void execute() throws AFEmployeurDelegueException {

        setOperationOnHistoryAndLast("NO");
    }

}
