/*
 * Batch job that moves RAFam announcement files from delegated employers to the CAF, then sends
 * the CAF's prepared files through sedex; it can start from main or as a job through run.
 * sendAllowancesToCAF goes through each delegated employer in the properties, copies each matching
 * remote file to the persistence directory, and lets an XML or CSV exporter load it and submit it.
 * sendAllowancesToSedex takes each XML file from the CAF-to-sedex folder, finds its employer from
 * the file name, and has an XML exporter send its announcements. The static fields hold run-wide
 * state read through static getters, and PropertiesSingleton must be initialized before either
 * phase runs.
 */
package ch.brisaren.exportAFDelegue;

import ch.brisaren.classesXML.clientProperties.EmployeurDelegue;
import ch.brisaren.common.AfdelegueVersionLocator;
import ch.brisaren.utils.AFEmployeurDelegueUtils;
import ch.brisaren.utils.PropertiesSingleton;

import brisaren.jade.common.Jade;
import brisaren.jade.common.JadeClassCastException;
import brisaren.jade.fs.JadeFsFacade;
import brisaren.jade.job.AbstractJadeJob;
import brisaren.jade.log.JadeLogger;
import brisaren.jade.service.exception.JadeServiceActivatorException;
import brisaren.jade.service.exception.JadeServiceLocatorException;

import java.io.File;
import java.util.List;
import java.util.Properties;

public final class MainExportAFDelegue extends AbstractJadeJob {

    private static final long serialVersionUID = -5618190019609882017L;

    /**
     * Name of the properties that run loads, so it must be set before the job starts.
     */
    public static String getNomCaf() {
        return nomCaf;
    }

    public static EmployeurDelegue getPropertiesEmployeurDelegue() {
        return propertiesEmployeurDelegue;
    }

    public static String getRecipientId() {
        return recipientId;
    }

    /**
     * args[0] names the properties to load; with no argument the array access throws, and like
     * every other exception here it is only printed.
     */
    public static void main(String[] args) {
        try {
            Jade.getInstance();
            PropertiesSingleton.initializeProperties(args[0]);
            if (AFEmployeurDelegueUtils.versionIsRunnable(AfdelegueVersionLocator.getVersion(), true)) {
                MainExportAFDelegue export = new MainExportAFDelegue();
                export.sendAllowancesToCAF();
                // The CAF phase runs first, so the sedex phase finds the folder as it stands after
                // it; comparison files are erased only on this command-line path.
                export.sendAllowancesToSedex();
                AFEmployeurDelegueUtils.eraseComparaisonFiles();
            } else {
                // A version that is not runnable ends the process with status 0.
                System.exit(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void setNomCaf(String nomCaf) {
        MainExportAFDelegue.nomCaf = nomCaf;
    }

    public static void setRecipientId(String recipientId) {
        MainExportAFDelegue.recipientId = recipientId;
    }

    /**
     * Indique une erreur pendant l'envoi sedex; remis à false pour chaque fichier, et si true le fichier d'origine
     * n'est pas effacé
     */
    public static boolean onError = false;

    private static String nomCaf = null;

    /**
     * When left null, ExportationAllowances.loadHeader falls back to its fixed recipient.
     */
    private static String recipientId = null;

    /**
     * Holds the employer being processed and is overwritten for each employer and each sedex file,
     * so code reached during processing sees only the current one.
     */
    private static EmployeurDelegue propertiesEmployeurDelegue = null;

    @Override
    public String getDescription() {
        return "Export des annonces RAFam pour les employeurs delegues";
    }

    @Override
    public String getName() {
        return "ExportAnnoncesAfDelegues";
    }

    /**
     * Same two phases as main, but driven by nomCaf; any failure is also reported by mail, and
     * comparison files are not erased.
     */
    @Override
    public void run() {
        JadeLogger.info(this, "Message " + getNomCaf());

        try {

            PropertiesSingleton.initializeProperties(getNomCaf());
            if (AFEmployeurDelegueUtils.versionIsRunnable(AfdelegueVersionLocator.getVersion(), true)) {
                MainExportAFDelegue export = new MainExportAFDelegue();
                export.sendAllowancesToCAF();
                export.sendAllowancesToSedex();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AFEmployeurDelegueUtils.sendMailForBug(e);
        }
    }

    /**
     * Parcourt chaque employeur délégué des properties et transmet ses fichiers d'annonces à la CAF.
     */
    public void sendAllowancesToCAF() throws JadeServiceLocatorException, JadeServiceActivatorException,
            NullPointerException, ClassCastException, JadeClassCastException {
        long startTime = System.currentTimeMillis();
        JadeLogger.info(PropertiesSingleton.getProperties().getEmployeurDelegues().getEmployeurDelegue().size() + "",
                "Nb d'employeur délégués");

        for (EmployeurDelegue employeurDelegue : PropertiesSingleton.getProperties().getEmployeurDelegues()
                .getEmployeurDelegue()) {
            JadeLogger.info(employeurDelegue.getId(), "Id de l'employeur délégué: ");
            // Set before any file is handled, because getPropertiesEmployeurDelegue and the
            // exporters reached below read this static value.
            propertiesEmployeurDelegue = employeurDelegue;

            JadeLogger.info(JadeFsFacade.class, "Se connecte ...");
            List<String> listFichier = JadeFsFacade.getFolderChildren(getPropertiesEmployeurDelegue()
                    .getUrlEmplDelToCDCXML());

            JadeLogger.info(listFichier, "Prêt a envoyer");
            JadeLogger.info(listFichier.size(), "Nb fichiers trouvés");

            for (int i = 0; listFichier.size() > i; i++) {
                String nomFichierDistant = listFichier.get(i);

                JadeLogger.info(nomFichierDistant, "Est en lecture");
                // The lowercased remote name must end with the configured type, e.g. "xml"; the
                // type itself is compared with case, so a type other than "xml" or "csv" reaches
                // the IllegalArgumentException below.
                if (nomFichierDistant.toLowerCase().endsWith(getPropertiesEmployeurDelegue().getTypeFichier())) {
                    String nomFichierTemp = Jade.getInstance().getPersistenceDir() + "_toCAF"
                            + AFEmployeurDelegueUtils.fileNameXML(getPropertiesEmployeurDelegue());

                    JadeLogger.info(nomFichierDistant, "Va être transféré");
                    // Work is done on a local copy, and a missing copy is skipped by the isFile
                    // check.
                    JadeFsFacade.copyFile(nomFichierDistant, nomFichierTemp);

                    JadeLogger.info(nomFichierTemp, "A été copié en");
                    File fileATraiter = new File(nomFichierTemp);
                    if (fileATraiter.isFile()) {
                        AllowanceEmployeurDelegueExportation exportateur = null;

                        try {
                            if (getPropertiesEmployeurDelegue().getTypeFichier().equals("xml")) {
                                exportateur = new AllowanceEmployeurDelegueExportationXML();
                                exportateur.loadCurrentAllowancesFile(fileATraiter);
                                exportateur.saveLatestAllowancesInXmlAndSubmitToCAF(fileATraiter);
                            } else if (getPropertiesEmployeurDelegue().getTypeFichier().equals("csv")) {
                                exportateur = new AllowanceEmployeurDelegueExportationCSV();
                                exportateur.loadCurrentAllowancesFile(fileATraiter);
                                exportateur.saveLatestAllowancesInXmlAndSubmitToCAF(fileATraiter);
                            } else {
                                throw new IllegalArgumentException("Type de fichier introuvable");
                            }
                            // The remote file is removed only after a successful submit; on
                            // failure only the local copy is deleted, so the remote file stays and
                            // is listed again on a later run.
                            JadeFsFacade.delete(nomFichierDistant);
                        } catch (Exception e) {
                            JadeFsFacade.delete(nomFichierTemp);
                            e.printStackTrace();
                            AFEmployeurDelegueUtils.sendMailForBug(e);
                        }
                    }
                }
            }
        }
        long tempsPris = System.currentTimeMillis() - startTime;
        // For 3,725,000 ms this prints "1 h2 min5 sec": 3,725,000 / 3,600,000 = 1 hour, the
        // 125,000 ms remainder gives 2 minutes, and the last 5,000 ms give 5 seconds.
        System.out.println((tempsPris / 3600000) + " h" + (tempsPris % 3600000) / 60000 + " min"
                + ((tempsPris % 3600000) % 60000) / 1000 + " sec");
    }

    public void sendAllowancesToSedex() throws JadeServiceLocatorException, JadeServiceActivatorException,
            NullPointerException, ClassCastException, JadeClassCastException {

        List<String> repositoryCafForSedex = JadeFsFacade.getFolderChildren(PropertiesSingleton.getProperties()
                .getUrlCAFSendToSedex());

        for (int i = 0; repositoryCafForSedex.size() > i; i++) {
            // Reset for each file so that an error on one file does not keep the next file from
            // being deleted.
            onError = false;
            String nomFichierDistant = repositoryCafForSedex.get(i);
            if (nomFichierDistant.endsWith(".xml")) {
                String nameOriginalFile = null;
                String[] distantUri = repositoryCafForSedex.get(i).split("/");
                // The last path segment is the bare file name used below for the employer lookup
                // and the delete.
                nameOriginalFile = distantUri[distantUri.length - 1];
                try {
                    // Les deux premiers caractères du nom de fichier identifient l'employeur délégué
                    EmployeurDelegue propertiesEmployeurDelegue = PropertiesSingleton
                            .getPropertiesEmployeurDelegue(Integer.parseInt(nameOriginalFile.substring(0, 2)));
                    // Stored so that getPropertiesEmployeurDelegue on the next line returns this
                    // employer.
                    MainExportAFDelegue.propertiesEmployeurDelegue = propertiesEmployeurDelegue;

                    String nomFichierTemp = Jade.getInstance().getPersistenceDir() + "toSedex_"
                            + AFEmployeurDelegueUtils.fileNameXML(getPropertiesEmployeurDelegue());

                    JadeFsFacade.copyFile(nomFichierDistant, nomFichierTemp);

                    JadeLogger.info(nomFichierDistant, "Importation fichier d'annonces");

                    File fileToSendToSedex = new File(nomFichierTemp);

                    if (fileToSendToSedex.isFile()) {

                        AllowanceEmployeurDelegueExportation exportateur = new AllowanceEmployeurDelegueExportationXML();
                        exportateur.loadCurrentAllowancesFile(fileToSendToSedex);

                        exportateur.sendAllowances();

                        // The original file is kept when the sending set onError; the delete path
                        // joins the folder URL and the file name, so that URL must end with a
                        // separator.
                        if (!onError) {
                            // effacer le fichier du repertoire
                            JadeFsFacade.delete(PropertiesSingleton.getProperties().getUrlCAFSendToSedex()
                                    + nameOriginalFile);
                        }
                    }

                } catch (Exception e) {
                    // Errors are printed and mailed, and the loop carries on with the next file.
                    e.printStackTrace();
                    AFEmployeurDelegueUtils.sendMailForBug(e);
                }
            }
        }
    }

    /**
     * Nothing to prepare: all setup comes from PropertiesSingleton, which run initializes itself.
     */
    @Override
    public void setUp(Properties properties) {

    }
}
