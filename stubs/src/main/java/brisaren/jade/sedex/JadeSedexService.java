/*
 * Stand-in for the Jade framework's sedex service (the maker's framework). sedex, the federal
 * message network, is not rebuilt here: a sent message file is put into the sedex outbox folder,
 * system property jade.sedex.outbox (default: <jade.work.dir>/sedex/outbox/); this installation's
 * sedex id comes from jade.sedex.id.
 */
package brisaren.jade.sedex;

import brisaren.jade.common.Jade;
import brisaren.jade.sedex.message.JadeSedexMessageNotSentException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class JadeSedexService {

    /**
     * Annuaire sedex: ne connaît que l'entrée locale.
     */
    public static class Directory {
        public Entry getLocalEntry() {
            return new Entry();
        }
    }

    /**
     * Entrée de l'annuaire sedex.
     */
    public static class Entry {
        public String getId() {
            return System.getProperty("jade.sedex.id", "T7-000000-1");
        }
    }

    private static JadeSedexService instance = null;

    public static synchronized JadeSedexService getInstance() {
        if (instance == null) {
            instance = new JadeSedexService();
        }
        return instance;
    }

    public Directory getSedexDirectory() throws JadeSedexDirectoryInitializationException {
        return new Directory();
    }

    /**
     * Dépose le fichier du message dans la boîte d'envoi sedex.
     */
    public void sendSimpleMessage(String messageFile, String[] attachments) throws JadeSedexMessageNotSentException {
        try {
            Path source = Paths.get(messageFile);
            String outbox = Jade.folder(System.getProperty("jade.sedex.outbox", Jade.getWorkDir() + "/sedex/outbox"));
            Files.copy(source, Paths.get(outbox + source.getFileName()), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new JadeSedexMessageNotSentException(e);
        }
    }
}
