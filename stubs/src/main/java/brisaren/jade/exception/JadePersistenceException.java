/*
 * Stand-in for the Jade framework's exception of the same name (the maker's framework).
 */
package brisaren.jade.exception;

public class JadePersistenceException extends Exception {

    private static final long serialVersionUID = 1L;
}
