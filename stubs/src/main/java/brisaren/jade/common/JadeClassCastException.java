/*
 * Stand-in for the Jade framework's exception of the same name (the maker's framework).
 */
package brisaren.jade.common;

public class JadeClassCastException extends Exception {

    private static final long serialVersionUID = 1L;

    public JadeClassCastException(String message) {
        super(message);
    }
}
