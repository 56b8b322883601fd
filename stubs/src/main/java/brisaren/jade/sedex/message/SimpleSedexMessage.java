/*
 * Stand-in for the Jade framework's simple sedex message (the maker's framework): one message file.
 */
package brisaren.jade.sedex.message;

public class SimpleSedexMessage extends SedexMessage {

    public String fileLocation = null;

    @Override
    public String getFileLocation() {
        return fileLocation;
    }
}
