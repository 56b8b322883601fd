/*
 * Stand-in for the Jade framework's exception of the same name (the maker's framework).
 */
package brisaren.jade.service.exception;

public class JadeServiceActivatorException extends Exception {

    private static final long serialVersionUID = 1L;

    public JadeServiceActivatorException(String message, Throwable cause) {
        super(message, cause);
    }
}
