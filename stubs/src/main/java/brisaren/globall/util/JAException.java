/*
 * Stand-in for the maker's globall library exception of the same name.
 */
package brisaren.globall.util;

public class JAException extends Exception {

    private static final long serialVersionUID = 1L;
}
