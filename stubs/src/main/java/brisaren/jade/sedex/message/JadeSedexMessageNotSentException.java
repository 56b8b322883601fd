/*
 * Stand-in for the Jade framework's exception of the same name (the maker's framework).
 */
package brisaren.jade.sedex.message;

public class JadeSedexMessageNotSentException extends Exception {

    private static final long serialVersionUID = 1L;

    public JadeSedexMessageNotSentException(Throwable cause) {
        super(cause);
    }
}
