/*
 * Stand-in for the Jade framework's received sedex message (the maker's framework).
 */
package brisaren.jade.sedex.message;

public abstract class SedexMessage {

    public abstract String getFileLocation();
}
