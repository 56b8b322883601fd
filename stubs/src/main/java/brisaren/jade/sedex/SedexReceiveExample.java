/*
 * Example start standing in for the sedex host (the maker's sedex adapter, which loads the job and
 * hands it each received message). It does the host's part and no more:
 * args: <CAF> <recipient.id> <fichier du message eCH-0104-69>.
 */
package brisaren.jade.sedex;

import brisaren.jade.sedex.message.SimpleSedexMessage;

import ch.brisaren.importAFDelegue.MainImportAFDelegue;
import ch.brisaren.utils.PropertiesSingleton;

import java.util.Properties;

public class SedexReceiveExample {

    public static void main(String[] args) throws Exception {
        PropertiesSingleton.initializeProperties(args[0]);
        MainImportAFDelegue job = new MainImportAFDelegue();
        Properties properties = new Properties();
        properties.setProperty("recipient.id", args[1]);
        job.setUp(properties);
        SimpleSedexMessage message = new SimpleSedexMessage();
        message.fileLocation = args[2];
        job.importMessage(message);
    }
}
