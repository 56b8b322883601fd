/*
 * Stand-in for the Jade framework's entry point (the maker's framework, not served by any registry).
 * Only the members the project calls: the local persistence folder, taken from the system property
 * jade.persistence.dir (default: <jade.work.dir>/persistence/, jade.work.dir defaulting to "work").
 */
package brisaren.jade.common;

import java.io.File;

public class Jade {

    private static Jade instance = null;

    /**
     * Dossier de travail local commun à tous les remplaçants (stubs).
     */
    public static String getWorkDir() {
        return System.getProperty("jade.work.dir", "work");
    }

    public static synchronized Jade getInstance() {
        if (instance == null) {
            instance = new Jade();
        }
        return instance;
    }

    /**
     * Dossier de persistance, créé s'il manque, toujours terminé par un séparateur.
     */
    public String getPersistenceDir() {
        return folder(System.getProperty("jade.persistence.dir", getWorkDir() + "/persistence"));
    }

    /**
     * Crée le dossier s'il manque et retourne son chemin terminé par "/".
     */
    public static String folder(String path) {
        new File(path).mkdirs();
        return path.endsWith("/") ? path : path + "/";
    }
}
