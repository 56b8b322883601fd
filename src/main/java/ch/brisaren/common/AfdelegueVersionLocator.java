package ch.brisaren.common;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Class permettant d'obtenir la version de l'application AFDelegue.
 * 
 */
public class AfdelegueVersionLocator {

    /**
     * Nom du chemin d'acces au fichier version.
     */
    private static final String AFDELEGUE_VERSION_PROP_FILE = "/afdelegue.version";

    /**
     * L'objet Properties contenant les informations du fichier version.
     */
    private static Properties prop = null;

    /**
     * Nom de la propriete date
     */
    private static final String PROP_DATE = "date";
    
    /**
     * Nom de la propriete name
     */
    private static final String PROP_NAME = "name";
    /**
     * Nom de la propriete version
     */
    private static final String PROP_VERSION = "version";
    
    /**
     * Retourne la date de version du programme.
     * 
     * @return une String vide si une erreur survient lors de la lecture du fichier propriete.
     */
    public static String getDate() {
        // Any failure, including prop left null by a failed load, becomes an empty string. A file
        // that loads but lacks the key yields null instead.
        try {
            loadProperties();
            
            return prop.getProperty(PROP_DATE);
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Retourne le nom de la version.
     * 
     * @return une String vide si une erreur survient lors de la lecture du fichier propriete.
     */
    public static String getName() {
        // Same fallback as getDate: an empty string on failure, null for a missing key.
        try {
            loadProperties();

            return prop.getProperty(PROP_NAME);
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Retourne la version du programme.
     * 
     * @return une String vide si une erreur survient lors de la lecture du fichier propriete.
     */
    public static String getVersion() {
        // Same fallback as getDate: an empty string on failure, null for a missing key.
        try {
            loadProperties();
            
            return prop.getProperty(PROP_VERSION);
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Tente de charger le fichier de ressource contenant les informations de version.
     */
    private static void loadProperties() {
        // The file is read at most once while it loads cleanly. An IOException or a missing file
        // resets prop to null, so the next call tries again.
        if (prop == null) {
            try (InputStream is = AfdelegueVersionLocator.class.getResourceAsStream(AFDELEGUE_VERSION_PROP_FILE)) {
                prop = new Properties();
                prop.load(is);
            } catch (IOException | NullPointerException ioe) {
                prop = null;
            }
        }
    }
}
