/*
 * Checked exception that carries only a message, with no wrapped cause.
 */
package ch.brisaren.model;

public class AFEmployeurDelegueException extends Exception {

    private static final long serialVersionUID = 6940554462336268675L;

    public AFEmployeurDelegueException(String message) {
        super(message);
    }

}
