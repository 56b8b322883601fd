/*
 * Imports the four kinds of 6.9 return messages (notices, receipts, register status records, UPI
 * synchronisation records) for one delegated employer and reports the outcome. Callers first fill
 * the message lists through the setters, then call an import method. Each import method loads two
 * maps from disk into shared fields, the last known allowances and their history, and then passes
 * every accepted message through its matching handler, collecting successes and per-message errors
 * in an ImportProtocole. When something was processed, it writes the protocol and then the
 * subclass's return file. Notices and receipts then save the updated maps, and notices, receipts
 * and UPI records then send mails, all guarded by the global MainImportAFDelegue.onError flag.
 */
package ch.brisaren.importAFDelegue;

import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.AllowanceType;
import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.BeneficiaryType;
import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.ChildAllowanceType;
import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.ChildType;
import ch.ech.xmlns.ech_0104_69._2.NoticeType;
import ch.ech.xmlns.ech_0104_69._2.ReceiptType;
import ch.ech.xmlns.ech_0104_69._2.RegisterStatusRecordType;
import ch.ech.xmlns.ech_0104_69._2.UPISynchronizationRecordType;
import ch.brisaren.jaxbUtils.ObjectFactoryEmployeurDelegueSingelton;
import ch.brisaren.model.AFEmployeurDelegueException;
import ch.brisaren.model.CompleteAllowanceContainer;
import ch.brisaren.model.CompleteHistoryAllowanceContainer;
import ch.brisaren.protocole.ImportProtocole;
import ch.brisaren.utils.AFEmployeurDelegueBusinessUtils;
import ch.brisaren.utils.AFEmployeurDelegueUtils;
import ch.brisaren.utils.ContextBeneficiaireEmplDel;
import ch.brisaren.utils.JaxBClassCloner;
import ch.brisaren.utils.PropertiesSingleton;
import ch.brisaren.utils.ConstantesAFDelegue;

import com.sun.org.apache.xerces.internal.jaxp.datatype.XMLGregorianCalendarImpl;

import brisaren.jade.client.util.JadeStringUtil;
import brisaren.jade.common.JadeClassCastException;
import brisaren.jade.log.JadeLogger;
import brisaren.jade.service.exception.JadeServiceActivatorException;
import brisaren.jade.service.exception.JadeServiceLocatorException;
import brisaren.jade.smtp.JadeSmtpClient;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import javax.xml.bind.JAXBException;

import org.xml.sax.SAXException;

/**
 * Subclasses only supply generateReturnFile; the import flow itself is final, so every subclass
 * runs the same steps. The two maps and listeImportedAllowances are instance state shared between
 * an import method, generateReturnFile and the mail methods, so one instance should run only one
 * import at a time.
 */
public abstract class AllowanceEmployeurDelegueImportation {

    /**
     * History of allowances keyed by Sedex record number: ADD/UPD and DEL use getRecordNumberSedex
     * as the key, and error handling looks it up by the message's record number. Replaced on each
     * import by a fresh load from disk.
     */
    private HashMap<String, CompleteHistoryAllowanceContainer> allowancesHistory = null;
    protected String fileNameImportation = null;
    /**
     * Last known state of each allowance keyed by its allowance reference number; it is written
     * back to the comparison file and, for receipts, listed in full in the protocol.
     */
    private HashMap<String, CompleteAllowanceContainer> lastAllowances = null;
    
    /**
     * Containers reported by the last import, read by prepareImportedAllowancesForOutputFile and
     * by the employer mail, which takes its recipient from the first entry.
     */
    private ArrayList<CompleteAllowanceContainer> listeImportedAllowances = null;

    /**
     * Input lists, set by the setters before the matching import method runs; an import clears its
     * own list when loading the maps fails, so no message is processed with missing maps.
     */
    private ArrayList<NoticeType> listeNoticesEmployeurDelegue = null;
    
    private ArrayList<ReceiptType> listeReceiptsEmployeurDelegue = null;
    
    private ArrayList<RegisterStatusRecordType> listeRegisterStatusRecordsEmployeurDelegue = null;

    private ArrayList<UPISynchronizationRecordType> listeUPISyncRecordEmployeurDelegue = null;
    
    /**
     * Every list starts empty and non-null, so an import called without its setter loops zero
     * times, skips all output and leaves the files untouched.
     */
    public AllowanceEmployeurDelegueImportation() {
        listeImportedAllowances = new ArrayList<CompleteAllowanceContainer>();
        listeNoticesEmployeurDelegue = new ArrayList<NoticeType>();
        listeReceiptsEmployeurDelegue = new ArrayList<ReceiptType>();
        listeRegisterStatusRecordsEmployeurDelegue = new ArrayList<RegisterStatusRecordType>();
        listeUPISyncRecordEmployeurDelegue = new ArrayList<UPISynchronizationRecordType>();
    }

    /**
     * Called by each import method right after the protocol has been generated, with the bare file
     * name also used as the protocol's external reference; any exception it throws is caught by
     * the caller and reported.
     */
    public abstract void generateReturnFile(String fileNameImportation) throws IOException,
            JadeServiceLocatorException, JadeServiceActivatorException, NullPointerException, ClassCastException,
            JadeClassCastException, JAXBException, SAXException;

    /**
     * The getters hand out the live lists, so clearing done by a failed import is visible to
     * whoever holds them.
     */
    public ArrayList<NoticeType> getListeNoticesEmployeurDelegue() {
        return listeNoticesEmployeurDelegue;
    }

    public ArrayList<ReceiptType> getListeReceiptsEmployeurDelegue() {
        return listeReceiptsEmployeurDelegue;
    }
    
    public ArrayList<RegisterStatusRecordType> getListeRegisterStatusRecordsEmployeurDelegue() {
        return listeRegisterStatusRecordsEmployeurDelegue;
    }

    public ArrayList<UPISynchronizationRecordType> getListeUPISyncRecordEmployeurDelegue() {
        return listeUPISyncRecordEmployeurDelegue;
    }

    /**
     * Import de l'annonce de l'employe delegue (6.9 NOTICE)
     */
    public final void importNotices() {
        // Exceptions accumulate across the method, and each bug mail sends the whole list so far,
        // so a later failure mail also repeats the earlier exceptions.
        ArrayList<Exception> listeException = new ArrayList<Exception>();
        // Instanciation du protocole d'import
        ImportProtocole protocole = new ImportProtocole(AFEmployeurDelegueUtils.fileNameWithURLProtocoleImport(),
                MainImportAFDelegue.getPropertiesEmployeurDelegue());
        // This label goes into the protocol and, through getTypeAnnonces, into the subject of both
        // mails.
        protocole.setTypeAnnonces("Notice (69d)");

        // The comparison file is the stored last-state file; it is resolved before the try so that
        // only the loading itself is guarded.
        File allowancesEmployeurDelegueLastState = AFEmployeurDelegueUtils
                .retrieveComparaisonFile(MainImportAFDelegue.getPropertiesEmployeurDelegue());

        // Chargement de la liste des annonces et de la liste des historiques
        // des annonces de l'employeur delegue
        try {
            // Both fields are overwritten by this load, so state left by a previous import on this
            // instance is discarded and the handlers below work on what is on disk.
            lastAllowances = AFEmployeurDelegueUtils.loadLastAllowances(allowancesEmployeurDelegueLastState);
            allowancesHistory = AFEmployeurDelegueUtils
                    .loadAllowanceHistorySortedByRecordNumberToSedex(MainImportAFDelegue.getPropertiesEmployeurDelegue());
        } catch (Exception e1) {
            // Clearing the notices empties the loop below; with no processed allowance, nothing is
            // written, saved or mailed, and onError stays true for later steps of the run.
            listeException.add(e1);
            AFEmployeurDelegueUtils.sendMailForBugImport(listeException);
            MainImportAFDelegue.onError = true;
            listeNoticesEmployeurDelegue.clear();
        }

        // boucle sur le fichier d'annonces (6.9)
        for (int i = 0; i < listeNoticesEmployeurDelegue.size(); i++) {
            NoticeType annonceATraiter = listeNoticesEmployeurDelegue.get(i);
            Message69Adaptator message69Adaptateur = new Message69Adaptator(annonceATraiter);
            // The context is built from both maps for the message's record number before the
            // filters run, so the handler finds the existing history and last containers for that
            // allowance.
            ContextBeneficiaireEmplDel contextEmpl = ContextBeneficiaireEmplDel.getContext(
                    MainImportAFDelegue.getPropertiesEmployeurDelegue(), allowancesHistory, lastAllowances,
                    annonceATraiter.getRecordNumber().toString());
            // On gere l'annonce uniquement si elle correspond à la Caisse de l'employeur
            // delegue et si le droit est gere par la CAF
            if (isSameDeliveryCaf(message69Adaptateur)
                    && isDroitGereParCAF(message69Adaptateur)) {
                try {
                    // on traite l'annonce...
                    Message69NoticeHandler noticeHandler = new Message69NoticeHandler(contextEmpl, annonceATraiter);
                    // The handler updates the containers held by the context and reports through
                    // getOperationOnHistoryAndLast what must happen to the two maps; any exception
                    // it throws is turned into a protocol error below.
                    noticeHandler.execute();
                    // on garde les infos dans la map du protocole, par numero de reference
                    if (!JadeStringUtil.isEmpty(noticeHandler.getInfos())) {
                        // The infos are keyed by the allowance reference number of the last
                        // container, the same key used in lastAllowances.
                        String key = contextEmpl.getLastAllowanceContainer().getAllowance().getAllowanceRefNumber();
                        protocole.getMapInfosByRecordNumber().put(key, noticeHandler.getInfos());
                    }
                    // on met à jour le last et l'allowanceHistory suivant le type d'operation
                    if ("ADD".equals(noticeHandler.getOperationOnHistoryAndLast())
                            || "UPD".equals(noticeHandler.getOperationOnHistoryAndLast())) {

                        // ADD and UPD are handled alike, because HashMap.put both inserts a new
                        // key and replaces an existing one; notices never remove entries.
                        CompleteHistoryAllowanceContainer historyContainer = noticeHandler.getContextEmpl()
                                .getAllowanceHistoryContainer();
                        String recordNumberSedex = historyContainer.getAllowance().getMessageSedex()
                                .getRecordNumberSedex();
                        allowancesHistory.put(recordNumberSedex, historyContainer);

                        CompleteAllowanceContainer lastContainer = noticeHandler.getContextEmpl()
                                .getLastAllowanceContainer();
                        String recordNumberLast = lastContainer.getAllowance().getAllowanceRefNumber();
                        lastAllowances.put(recordNumberLast, lastContainer);
                        // Only ADD/UPD results reach the protocol; an allowance whose operation is
                        // NO is processed but neither saved nor reported.
                        protocole.getAllowancesUpdated().add(noticeHandler.getContextEmpl().getLastAllowanceContainer());

                    } else if ("NO".equals(noticeHandler.getOperationOnHistoryAndLast())) {

                        // rien a faire

                    }

                } catch (Exception e) {
                    // on récupère le message d'erreur
                    String msgError = e.getMessage();
                    // Errors stay per message: the loop continues with the next notice, and the
                    // maps are not changed for the failed one.
                    String refNumber = "-";

                    // si l'annonce est inconnue dans l'historique on ignore...
                    if (allowancesHistory.get(annonceATraiter.getRecordNumber().toString()) == null) {
                        // A record number missing from the history replaces the exception text
                        // with this fixed message and keeps "-" as reference; otherwise the
                        // allowance number is taken from the history entry.
                        msgError = "Annonce inexistante dans votre historique - retour Cdc ignoré";
                    } else { // sinon on recupere la ref
                        refNumber = allowancesHistory.get(annonceATraiter.getRecordNumber().toString()).getAllowance()
                                .getAllowanceNumber();
                    }
                    // on récupère le code d'erreur
                    String codeError = ConstantesAFDelegue.ERROR_CODE_NO_ERROR;
                    // Only the first error code of the message is kept; for a message carrying two
                    // errors, only the code of the first one appears in the protocol.
                    if (annonceATraiter.getError().size() > 0) {
                        codeError = (annonceATraiter.getError().get(0)).toString();
                    }
                    // on crée l'erreur technique dans le protocole
                    ErrorImport error = new ErrorImport(codeError, msgError,
                            Long.toString(annonceATraiter.getBeneficiary().getVn()),
                            Long.toString(annonceATraiter.getChild().getVn()), annonceATraiter.getRecordNumber()
                                    .toString(), refNumber);

                    // Both dates of the message are converted to the protocol's display format so
                    // the error line shows when the announcement was created and changed.
                    error.setDateCreationAnnonce(AFEmployeurDelegueUtils.dateForProtocole(annonceATraiter
                            .getCreationDate()));
                    error.setDateMutationAnnonce(AFEmployeurDelegueUtils.dateForProtocole(annonceATraiter
                            .getMutationDate()));
                    error.setCodeRetourSedex(Long.toString(annonceATraiter.getReturnCode()));
                    protocole.getTechnicalErrors().add(error);
                }
            }
        }

        // on met dans la liste à retourner les annonces traitées sans probleme
        listeImportedAllowances.clear();
        // The imported list becomes the protocol's list of updated allowances, which for notices
        // are the only ones kept. The cast needs an ArrayList at runtime, otherwise a
        // ClassCastException is thrown. The same list is also given to the protocol as the full
        // list of allowances, which its header counts.
        listeImportedAllowances = (ArrayList<CompleteAllowanceContainer>) protocole.getAllowancesUpdated();
        protocole.setAllAllowances(listeImportedAllowances);

        // With no updated allowance, nothing is produced: no protocol, no return file, no save of
        // the maps and no mail.
        if (listeImportedAllowances.size() > 0) {

            // The employer id only serves to identify the employer in the log lines.
            int noEmplDel = MainImportAFDelegue.getPropertiesEmployeurDelegue().getId();
            JadeLogger.info(this, "Création fichier/protocole des annonces(noticeType) - employeur n°: " + noEmplDel);

            File newFileNameForAllowance;
            try {
                // Only the name part of the comparison-file path is used, as the external
                // reference of the protocol and as the return file's name.
                newFileNameForAllowance = new File(
                        AFEmployeurDelegueUtils.fileNameWithURLCompare(MainImportAFDelegue.getPropertiesEmployeurDelegue()));
                protocole.setReferenceExterne(newFileNameForAllowance.getName());
                // The protocol is written before the return file; if either throws, onError is set
                // and the save and mails below are skipped.
                protocole.generateFileProtocol();
                generateReturnFile(newFileNameForAllowance.getName());
            } catch (Exception e) {

                listeException.add(e);

                AFEmployeurDelegueUtils.sendMailForBugImport(listeException);
                MainImportAFDelegue.onError = true;

            }

            // on enregistre les changements si aucune erreur technique
            // encourue avec le flux de données
            try {
                // onError is a static flag on MainImportAFDelegue, so a true value left by any
                // earlier step, not only by this method, also prevents the maps from being saved.
                if (!MainImportAFDelegue.onError) {
                    updateHistoryAndAllowancesFiles();
                }
            } catch (AFEmployeurDelegueException e) {
                listeException.add(e);
                AFEmployeurDelegueUtils.sendMailForBugImport(listeException);
                MainImportAFDelegue.onError = true;
            }

            // on envoie les fichiers par mail à la CAF et à l'employeur délégué
            // si aucune erreur technique n'a été déclenchée
            if (!MainImportAFDelegue.onError) {

                // Mails go out only after the files have been saved, so their links point at the
                // new state.
                sendMails(protocole.getTypeAnnonces());

                // Log : Statut du processus d'import mails du protocole
                JadeLogger.info(this, " fichier/protocole des annonces(noticeType) envoyés - employeur n° : " + noEmplDel);
            }
        }
    }

    /**
     * Import du retour de l'annonce de l'employeur delegue (6.9 RECEIPT)
     */
    public final void importReceipts() {

        // Same flow as importNotices, except that receipts can also delete allowances and the
        // protocol lists the full set of remaining allowances.
        ArrayList<Exception> listeException = new ArrayList<Exception>();
        // Instanciation du protocole d'import
        ImportProtocole protocole = new ImportProtocole(AFEmployeurDelegueUtils.fileNameWithURLProtocoleImport(),
                MainImportAFDelegue.getPropertiesEmployeurDelegue());
        // This label is shown in the protocol and in both mail subjects.
        protocole.setTypeAnnonces("Accusés de réception (69a)");

        
        File allowancesEmployeurDelegueLastState = AFEmployeurDelegueUtils
                .retrieveComparaisonFile(MainImportAFDelegue.getPropertiesEmployeurDelegue());

        // Chargement de la liste des annonces et de la liste des historiques
        // des annonces de l'employeur delegue
        try {

            // Fresh load from disk, replacing whatever the fields held before.
            lastAllowances = AFEmployeurDelegueUtils.loadLastAllowances(allowancesEmployeurDelegueLastState);
            allowancesHistory = AFEmployeurDelegueUtils
                    .loadAllowanceHistorySortedByRecordNumberToSedex(MainImportAFDelegue.getPropertiesEmployeurDelegue());
        } catch (Exception e1) {
            listeException.add(e1);
            AFEmployeurDelegueUtils.sendMailForBugImport(listeException);
            MainImportAFDelegue.onError = true;
            // Clearing the receipts skips the loop, and since neither protocol list is filled, the
            // output step below is skipped too.
            listeReceiptsEmployeurDelegue.clear();
        }

        // Cleared before the loop because, unlike notices, receipts fill this list directly with
        // both updated and deleted containers.
        listeImportedAllowances.clear();

        // boucle sur le fichier d'annonces (6.9)
        for (int i = 0; i < listeReceiptsEmployeurDelegue.size(); i++) {
            ReceiptType annonceATraiter = listeReceiptsEmployeurDelegue.get(i);
            Message69Adaptator message69Adaptateur = new Message69Adaptator(annonceATraiter);
            // The context is looked up by record number in both maps before the filters below
            // decide whether the receipt is handled.
            ContextBeneficiaireEmplDel contextEmpl = ContextBeneficiaireEmplDel.getContext(
                    MainImportAFDelegue.getPropertiesEmployeurDelegue(), allowancesHistory, lastAllowances,
                    annonceATraiter.getRecordNumber().toString());
            // On gere l'annonce uniquement si l'AF est gere par la CAF et si la caisse concerne la caisse de l'employeur
            // délégué
            if (isSameDeliveryCaf(message69Adaptateur)
                    && isDroitGereParCAF(message69Adaptateur)) {
                try {
                    // on traite l'annonce...
                    Message69ReceiptHandler receiptHandler = new Message69ReceiptHandler(contextEmpl, annonceATraiter);
                    // After execute, the handler's operation decides between add/update, delete or
                    // nothing for both maps.
                    receiptHandler.execute();

                    if (!JadeStringUtil.isEmpty(receiptHandler.getInfos())) {
                        String key = contextEmpl.getLastAllowanceContainer().getAllowance().getAllowanceRefNumber();
                        protocole.getMapInfosByRecordNumber().put(key, receiptHandler.getInfos());
                    }

                    // on met à jour le last et l'allowanceHistory suivant le type d'operation
                    
                    if ("ADD".equals(receiptHandler.getOperationOnHistoryAndLast())
                            || "UPD".equals(receiptHandler.getOperationOnHistoryAndLast())) {
                        
                        // Added and updated containers go to both the protocol and the imported
                        // list, then replace any entry with the same key in each map.
                        protocole.getAllowancesUpdated().add(receiptHandler.getContextEmpl().getLastAllowanceContainer());
                        listeImportedAllowances.add(receiptHandler.getContextEmpl().getLastAllowanceContainer());
                        
                        CompleteHistoryAllowanceContainer historyContainer = receiptHandler.getContextEmpl()
                                .getAllowanceHistoryContainer();
                        String recordNumberSedex = historyContainer.getAllowance().getMessageSedex()
                                .getRecordNumberSedex();
                        allowancesHistory.put(recordNumberSedex, historyContainer);

                        CompleteAllowanceContainer lastContainer = receiptHandler.getContextEmpl()
                                .getLastAllowanceContainer();
                        String recordNumberLast = lastContainer.getAllowance().getAllowanceRefNumber();
                        lastAllowances.put(recordNumberLast, lastContainer);
                        
                    } else if ("DEL".equals(receiptHandler.getOperationOnHistoryAndLast())) {

                        // A deleted allowance is still reported and kept in the imported list, but
                        // removed from both maps, so it no longer appears in the saved files or in
                        // the full list printed below.
                        protocole.getAllowancesDeleted().add(receiptHandler.getContextEmpl().getLastAllowanceContainer());
                        listeImportedAllowances.add(receiptHandler.getContextEmpl().getLastAllowanceContainer());
                        
                        // The two removals use different keys: the reference number for
                        // lastAllowances and the Sedex record number of the history container for
                        // allowancesHistory.
                        String recordNumberLast = receiptHandler.getContextEmpl().getLastAllowanceContainer().getAllowance().getAllowanceRefNumber();
                        lastAllowances.remove(recordNumberLast);
                        String recordNumberSedex = receiptHandler.getContextEmpl().getAllowanceHistoryContainer().getAllowance().getMessageSedex()
                                .getRecordNumberSedex();
                        allowancesHistory.remove(recordNumberSedex);
                        
                    } else if ("NO".equals(receiptHandler.getOperationOnHistoryAndLast())) {

                        // rien a faire

                    }
                } catch (Exception e) {
                    // on récupère le message d'erreur
                    String msgError = e.getMessage();
                    // Per-message error: the loop continues, and the maps keep their state for
                    // this receipt.
                    String refNumber = "-";

                    // si l'annonce est inconnue dans l'historique on ignore...
                    if (allowancesHistory.get(annonceATraiter.getRecordNumber().toString()) == null) {
                        // A record number absent from the history gives this fixed message instead
                        // of the exception text, with "-" as reference.
                        msgError = "Annonce inexistante dans votre historique - retour Cdc ignoré";
                    } else { // sinon on recupere la ref
                        refNumber = allowancesHistory.get(annonceATraiter.getRecordNumber().toString()).getAllowance()
                                .getAllowanceNumber();
                    }

                    // on récupère le code d'erreur
                    String codeError = ConstantesAFDelegue.ERROR_CODE_NO_ERROR;
                    // Only the first error code of the receipt is carried into the protocol.
                    if (annonceATraiter.getError().size() > 0) {
                        codeError = (annonceATraiter.getError().get(0)).toString();
                    }

                    // on crée l'erreur technique dans le protocole

                    ErrorImport error = new ErrorImport(codeError, msgError,
                            Long.toString(annonceATraiter.getBeneficiary().getVn()),
                            Long.toString(annonceATraiter.getChild().getVn()), annonceATraiter.getRecordNumber()
                                    .toString(), refNumber);

                    // The creation and mutation dates are formatted for the protocol's error line.
                    error.setDateCreationAnnonce(AFEmployeurDelegueUtils.dateForProtocole(annonceATraiter
                            .getCreationDate()));
                    error.setDateMutationAnnonce(AFEmployeurDelegueUtils.dateForProtocole(annonceATraiter
                            .getMutationDate()));
                    // The Sedex return code of the receipt is kept as text on the error line.
                    error.setCodeRetourSedex(Long.toString(annonceATraiter.getReturnCode()));
                    protocole.getTechnicalErrors().add(error);
                }
            }
        }

        // Output starts when at least one receipt was updated or deleted; receipts whose operation
        // is NO, and failed receipts, do not trigger it.
        if ((protocole.getAllowancesUpdated().size() > 0) || (protocole.getAllowancesDeleted().size() > 0)) {

            int noEmplDel = MainImportAFDelegue.getPropertiesEmployeurDelegue().getId();
            JadeLogger.info(this, "Création fichier/protocole des annonces (ReceiptType) - employeur n°: " + noEmplDel);

            File newFileNameForAllowance;
            try {
                newFileNameForAllowance = new File(
                        AFEmployeurDelegueUtils.fileNameWithURLCompare(MainImportAFDelegue.getPropertiesEmployeurDelegue()));
                // For receipts, the protocol prints every allowance still known to the employer,
                // built from lastAllowances after this run's additions and deletions.
                protocole.setReferenceExterne(newFileNameForAllowance.getName());
                protocole.setPrintAllAllowances(true);
                List<CompleteAllowanceContainer> annoncesReferentiel = AFEmployeurDelegueUtils.transformHashMapToCompleteAllowanceList(lastAllowances);
                protocole.setAllAllowances(annoncesReferentiel);
                // The protocol comes first, then the return file; a failure in either sets
                // onError, which prevents the save and the mails below.
                protocole.generateFileProtocol();
                generateReturnFile(newFileNameForAllowance.getName());
            } catch (Exception e) {
                listeException.add(e);

                AFEmployeurDelegueUtils.sendMailForBugImport(listeException);
                MainImportAFDelegue.onError = true;
            }

            // on enregistre les changements si aucune erreur technique
            // encourue avec le flux de données
            try {
                // The flag is global, so an error raised earlier in the run also stops this save.
                if (!MainImportAFDelegue.onError) {
                    updateHistoryAndAllowancesFiles();
                }
            } catch (AFEmployeurDelegueException e) {
                listeException.add(e);
                AFEmployeurDelegueUtils.sendMailForBugImport(listeException);
                MainImportAFDelegue.onError = true;
            }

            // on envoie les fichiers par mail à la CAF et à l'employeur délégué
            // si aucune erreur technique n'a été déclenchée
            if (!MainImportAFDelegue.onError) {

                // sendMailToEmployeurDelegue reads the first entry of listeImportedAllowances,
                // which is non-empty here because the condition above required at least one
                // updated or deleted receipt.
                sendMails(protocole.getTypeAnnonces());

                JadeLogger.info(this, " fichier/protocole des annonces (ReceiptType) envoyés - employeur n° : "
                        + noEmplDel);
            }
        }
    }
    
    
    /**
     * Import du register des allocations
     */
    public final void importRegisterRecord() {
        // Instanciation du protocole d'import
        ImportProtocole protocole = new ImportProtocole(AFEmployeurDelegueUtils.fileNameWithURLProtocoleImport(),
                MainImportAFDelegue.getPropertiesEmployeurDelegue());
        // Register status records update nothing on disk: the maps are loaded only so that the
        // handler can find the allowance's context.
        protocole.setTypeAnnonces("Etat général du registre (69c)");

        // Comparison file from the employer's properties, read by the load below.
        File allowancesEmployeurDelegueLastState = AFEmployeurDelegueUtils
                .retrieveComparaisonFile(MainImportAFDelegue.getPropertiesEmployeurDelegue());

        // Chargement de la liste des annonces et de la liste des historiques
        // des annonces de l'employeur delegue
        try {
            // Fresh load of both maps; on failure the records are not processed.
            lastAllowances = AFEmployeurDelegueUtils.loadLastAllowances(allowancesEmployeurDelegueLastState);
            allowancesHistory = AFEmployeurDelegueUtils
                    .loadAllowanceHistorySortedByRecordNumberToSedex(MainImportAFDelegue.getPropertiesEmployeurDelegue());
        } catch (Exception e1) {
            // Unlike the other imports, a load failure here is only printed. It does not set
            // onError and sends no bug mail; the records are skipped, as the maps may not have loaded.
            e1.printStackTrace();
            listeRegisterStatusRecordsEmployeurDelegue.clear();
        }

        // boucle sur le fichier d'annonces (6.9)
        for (int i = 0; i < listeRegisterStatusRecordsEmployeurDelegue.size(); i++) {
            RegisterStatusRecordType annonceATraiter = listeRegisterStatusRecordsEmployeurDelegue.get(i);
            Message69Adaptator message69Adaptateur = new Message69Adaptator(annonceATraiter);
            // Context by record number, built before filtering, as in the other imports.
            ContextBeneficiaireEmplDel contextEmpl = ContextBeneficiaireEmplDel.getContext(
                    MainImportAFDelegue.getPropertiesEmployeurDelegue(), allowancesHistory, lastAllowances,
                    annonceATraiter.getRecordNumber().toString());
            // On gere l'annonce uniquement si l'AF est gere par la CAF et si la caisse concerne la caisse de l'employeur
            // délégué
            if (isSameDeliveryCaf(message69Adaptateur)
                    && isDroitGereParCAF(message69Adaptateur)) {
                try {
                    // on traite l'annonce...
                    Message69RegisterHandler registerHandler = new Message69RegisterHandler(contextEmpl, annonceATraiter);
                    // Every record whose handler completes without an exception is reported as
                    // updated; the maps are neither changed here nor saved later in this method.
                    registerHandler.execute();

                    // l'annonce est toujours ajoutee a la liste des annonces mises a jour
                        protocole.getAllowancesUpdated().add(registerHandler.getContextEmpl().getLastAllowanceContainer());
                    
                } catch (Exception e) {
                    // on récupère le message d'erreur
                    String msgError = e.getMessage();
                    // Errors are kept per record, and the loop continues.
                    String refNumber = "-";

                    // si l'annonce est inconnue dans l'historique on ignore...
                    if (allowancesHistory.get(annonceATraiter.getRecordNumber().toString()) == null) {
                        // An unknown record number gives this fixed message with "-" as reference;
                        // otherwise the allowance number comes from the history entry.
                        msgError = "Annonce inexistante dans votre historique - retour Cdc ignoré";
                    } else { // sinon on recupere la ref
                        refNumber = allowancesHistory.get(annonceATraiter.getRecordNumber().toString()).getAllowance()
                                .getAllowanceNumber();
                    }

                    // on récupère le code d'erreur
                    String codeError = ConstantesAFDelegue.ERROR_CODE_NO_ERROR;
                    // Only the first error code is reported.
                    if (annonceATraiter.getError().size() > 0) {
                        codeError = (annonceATraiter.getError().get(0)).toString();
                    }

                    // on crée l'erreur technique dans le protocole

                    ErrorImport error = new ErrorImport(codeError, msgError,
                            Long.toString(annonceATraiter.getBeneficiary().getVn()),
                            Long.toString(annonceATraiter.getChild().getVn()), annonceATraiter.getRecordNumber()
                                    .toString(), refNumber);

                    // The dates are formatted for the protocol; the Sedex return code is not read
                    // from the record and is shown as "-".
                    error.setDateCreationAnnonce(AFEmployeurDelegueUtils.dateForProtocole(annonceATraiter
                            .getCreationDate()));
                    error.setDateMutationAnnonce(AFEmployeurDelegueUtils.dateForProtocole(annonceATraiter
                            .getMutationDate()));
                    error.setCodeRetourSedex("-");
                    protocole.getTechnicalErrors().add(error);
                }
            }
        }


        // The imported list becomes the protocol's updated list, which is also passed as the full
        // list of allowances.
        listeImportedAllowances.clear();
        listeImportedAllowances = (ArrayList<CompleteAllowanceContainer>) protocole.getAllowancesUpdated();
        protocole.setAllAllowances(listeImportedAllowances);
        
        // Nothing is written when no record was handled successfully.
        if (listeImportedAllowances.size() > 0) {

            // The employer id only identifies the employer in the log.
            int noEmplDel = MainImportAFDelegue.getPropertiesEmployeurDelegue().getId();
            JadeLogger.info(this, "Création fichier/protocole des annonces (RegisterStatusRecordType) - employeur n°: "
                    + noEmplDel);

            try {
                
                // The return-file name is the employer's XML name with a suffix inserted before
                // the extension; for example "emp7.xml" is split into "emp7", which becomes
                // "emp7_registre.xml".
                String fileNameReturnFile = AFEmployeurDelegueUtils.fileNameXML(MainImportAFDelegue.getPropertiesEmployeurDelegue());
                String[] tabFileNameReturnFile = fileNameReturnFile.split(".xml");
                fileNameReturnFile = tabFileNameReturnFile[0].concat("_registre.xml");
                protocole.setReferenceExterne(fileNameReturnFile);
                protocole.generateFileProtocol();
                generateReturnFile(fileNameReturnFile);
            } catch (Exception e) {
                // A failure here is only printed: it leaves onError unchanged, sends no bug mail,
                // and the final log line is still written.
                e.printStackTrace();
            }

                // Log : Statut du processus d'import du protocole
                JadeLogger.info(this, " fichier/protocole des annonces (RegisterStatusRecordType) envoyés - employeur n° : "
                        + noEmplDel);
        }
    }

    
    /**
     * Import des messages de synchronisation des numero AVS (UPI)
     */
    public final void importUPISyncRecords() {

        // Same structure as the register import, but it also records handler infos, reports
        // failures by mail and onError, and sends the result mails; the maps are still not saved.
        ArrayList<Exception> listeException = new ArrayList<Exception>();
        // Instanciation du protocole d'import
        ImportProtocole protocole = new ImportProtocole(AFEmployeurDelegueUtils.fileNameWithURLProtocoleImport(),
                MainImportAFDelegue.getPropertiesEmployeurDelegue());
        // Label used in the protocol and the mail subjects.
        protocole.setTypeAnnonces("Synchronisation UPI (69b)");

        File allowancesEmployeurDelegueLastState = AFEmployeurDelegueUtils
                .retrieveComparaisonFile(MainImportAFDelegue.getPropertiesEmployeurDelegue());

        // Chargement de la liste des annonces et de la liste des historiques
        // des annonces de l'employeur delegue
        try {
            
            // Fresh load of both maps for the context lookups below.
            lastAllowances = AFEmployeurDelegueUtils.loadLastAllowances(allowancesEmployeurDelegueLastState);
            allowancesHistory = AFEmployeurDelegueUtils
                    .loadAllowanceHistorySortedByRecordNumberToSedex(MainImportAFDelegue.getPropertiesEmployeurDelegue());
        } catch (Exception e1) {
            listeException.add(e1);
            AFEmployeurDelegueUtils.sendMailForBugImport(listeException);
            MainImportAFDelegue.onError = true;
            // Clearing the records skips the loop and therefore all output; onError stays true for
            // the rest of the run.
            listeUPISyncRecordEmployeurDelegue.clear();
            
        }

        // boucle sur le fichier d'annonces (6.9)
        for (int i = 0; i < listeUPISyncRecordEmployeurDelegue.size(); i++) {
            UPISynchronizationRecordType annonceATraiter = listeUPISyncRecordEmployeurDelegue.get(i);
            Message69Adaptator message69Adaptateur = new Message69Adaptator(annonceATraiter);
            // Context by record number from both maps, built before the filters.
            ContextBeneficiaireEmplDel contextEmpl = ContextBeneficiaireEmplDel.getContext(
                    MainImportAFDelegue.getPropertiesEmployeurDelegue(), allowancesHistory, lastAllowances,
                    annonceATraiter.getRecordNumber().toString());
            // On gere l'annonce uniquement si l'AF est gere par la CAF et si la caisse concerne la caisse de l'employeur
            // délégué
            if (isSameDeliveryCaf(message69Adaptateur)
                    && isDroitGereParCAF(message69Adaptateur)) {
                try {
                    // on traite l'annonce...
                    Message69UPIHandler upiHandler = new Message69UPIHandler(contextEmpl, annonceATraiter);
                    // Any exception from the handler becomes an error line in the protocol, and
                    // the loop continues.
                    upiHandler.execute();

                    if (!JadeStringUtil.isEmpty(upiHandler.getInfos())) {
                        // Infos are keyed by the allowance reference number of the last container.
                        String key = contextEmpl.getLastAllowanceContainer().getAllowance().getAllowanceRefNumber();
                        protocole.getMapInfosByRecordNumber().put(key, upiHandler.getInfos());
                    }

                        // Each record handled without an exception is reported as updated, with no
                        // change to the maps.
                        protocole.getAllowancesUpdated().add(upiHandler.getContextEmpl().getLastAllowanceContainer());
                    
                } catch (Exception e) {
                    // on récupère le message d'erreur
                    String msgError = e.getMessage();
                    // Per-record error handling, with "-" as reference until the history provides
                    // one.
                    String refNumber = "-";

                    // si l'annonce est inconnue dans l'historique on ignore...
                    if (allowancesHistory.get(annonceATraiter.getRecordNumber().toString()) == null) {
                        // Unknown record numbers get this fixed message instead of the exception
                        // text.
                        msgError = "Annonce inexistante dans votre historique - retour Cdc ignoré";
                    } else { // sinon on recupere la ref
                        refNumber = allowancesHistory.get(annonceATraiter.getRecordNumber().toString()).getAllowance()
                                .getAllowanceNumber();
                    }

                    // on récupère le code d'erreur
                    String codeError = ConstantesAFDelegue.ERROR_CODE_NO_ERROR;
                    // Only the first error code is used.
                    if (annonceATraiter.getError().size() > 0) {
                        codeError = (annonceATraiter.getError().get(0)).toString();
                    }

                    // on crée l'erreur technique dans le protocole

                    ErrorImport error = new ErrorImport(codeError, msgError,
                            Long.toString(annonceATraiter.getBeneficiary().getVn()),
                            Long.toString(annonceATraiter.getChild().getVn()), annonceATraiter.getRecordNumber()
                                    .toString(), refNumber);

                    // Dates are formatted for the protocol, and the record's return code is kept
                    // as text.
                    error.setDateCreationAnnonce(AFEmployeurDelegueUtils.dateForProtocole(annonceATraiter
                            .getCreationDate()));
                    error.setDateMutationAnnonce(AFEmployeurDelegueUtils.dateForProtocole(annonceATraiter
                            .getMutationDate()));
                    error.setCodeRetourSedex(Long.toString(annonceATraiter.getReturnCode()));
                    protocole.getTechnicalErrors().add(error);
                }

            }

        }

        // After this swap the imported list holds only the records handled successfully, which the
        // employer mail needs when reading its first entry.
        listeImportedAllowances.clear();
        listeImportedAllowances = (ArrayList<CompleteAllowanceContainer>) protocole.getAllowancesUpdated();
        protocole.setAllAllowances(listeImportedAllowances);
        // Without a successful record, no file is written and no mail is sent.
        if (listeImportedAllowances.size() > 0) {

            int noEmplDel = MainImportAFDelegue.getPropertiesEmployeurDelegue().getId();
            JadeLogger.info(this, "Création fichier/protocole des annonces (UPISynchronizationRecordType) - employeur n°: "
                    + noEmplDel);
            
            try {
                // Same derivation as the register file: "emp7.xml" becomes "emp7_upi.xml".
                String fileNameReturnFile = AFEmployeurDelegueUtils.fileNameXML(MainImportAFDelegue.getPropertiesEmployeurDelegue());
                String[] tabFileNameReturnFile = fileNameReturnFile.split(".xml");
                fileNameReturnFile = tabFileNameReturnFile[0].concat("_upi.xml");
                protocole.setReferenceExterne(fileNameReturnFile);
                protocole.generateFileProtocol();
                generateReturnFile(fileNameReturnFile);
            } catch (Exception e) {
                // A failure while writing the protocol or the return file is mailed with all the
                // exceptions so far and sets onError, which suppresses the mails below.
                listeException.add(e);

            AFEmployeurDelegueUtils.sendMailForBugImport(listeException);
            MainImportAFDelegue.onError = true;
            }

            // on envoie les fichiers par mail à la CAF et à l'employeur délégué
            // si aucune erreur technique n'a été déclenchée
            if (!MainImportAFDelegue.onError) {

                // The list is non-empty here, as the employer mail requires.
                sendMails(protocole.getTypeAnnonces());

                // Log : Statut du processus d'import mails du protocole
                JadeLogger.info(this, " fichier/protocole des annonces(UPISynchronizationRecordType) envoyés - employeur n° : "
                        + noEmplDel);
            }
        }
    }

    /**
     * Retourne si l'AF est gere par la Caf, ou non.
     * Ne sont pas geres les droits dont le type de prestations vaut 32.
     * 
     * @param annonceATraiter
     */
    private boolean isDroitGereParCAF(Message69Adaptator annonceATraiter) {
        // A message is handled by default; only a family allowance type equal to
        // ConstantesAFDelegue.ALLOCATION_IJAI excludes it.
        boolean isDroitGereParCAF = true;

        if (annonceATraiter.getFamilyAllowanceType().equals(ConstantesAFDelegue.ALLOCATION_IJAI)) {
            isDroitGereParCAF = false;
        }
        return isDroitGereParCAF;
    }

    /**
     * Fonction permetant de verifier si le numero de la caisse d'allocation familiale est le meme que stocké dans le
     * fichier properties
     * 
     * @param annonceATraiter
     *            : depend de quel objet 69a, 69b, 69c, 69d
     */
    private boolean isSameDeliveryCaf(Message69Adaptator annonceATraiter) {
        // Two checks in order: exact equality with the configured delivery office id, then
        // containment of the message's value inside the configured id.
        boolean isSameDeliveryCaf = false;
        if (annonceATraiter.getDeliveryOffice().equals(
                AFEmployeurDelegueBusinessUtils.returnDeliveryOfficeID(MainImportAFDelegue
                        .getPropertiesEmployeurDelegue()))) {
            isSameDeliveryCaf = true;
        }
        // on accepte aussi un numero de caisse contenu dans celui du fichier properties
        if (isSameDeliveryCaf == false) {

            // Containment accepts a shorter value; for example a configured id "12345" accepts a
            // message office "234" as well as "12345".
            if (AFEmployeurDelegueBusinessUtils.returnDeliveryOfficeID(MainImportAFDelegue.getPropertiesEmployeurDelegue()).contains(annonceATraiter.getDeliveryOffice())) {

                isSameDeliveryCaf = true;
            }
        }
        return isSameDeliveryCaf;
    }

    /**
     * Builds one ChildAllowanceType tree from listeImportedAllowances for the return file,
     * grouping allowances under their child and children under their beneficiary, using cloned
     * objects so that the containers stay unchanged. Returns null when the list holds no non-null
     * container.
     */
    public ChildAllowanceType prepareImportedAllowancesForOutputFile() {

        HashMap<String, BeneficiaryType> beneficiariesToReturn = new HashMap<String, BeneficiaryType>();
        HashMap<String, ChildType> childrenToReturn = new HashMap<String, ChildType>();
        HashMap<String, AllowanceType> allowanceToReturn = new HashMap<String, AllowanceType>();

        ChildAllowanceType formattedImportedAllowances = null;
        BeneficiaryType beneficaryToSave;
        ChildType childToSave;
        AllowanceType allowanceToSave;

        // Null entries are removed in place from listeImportedAllowances, so the loop can
        // dereference every container and later readers of the list see no nulls.
        listeImportedAllowances.removeAll(Collections.singleton(null));

        for (CompleteAllowanceContainer allowance : listeImportedAllowances) {
            // The header fields are copied once, from the first container; later containers are
            // assumed to share them. Only the event date is new and set to the current time.
            if (null == formattedImportedAllowances) {
                formattedImportedAllowances = ObjectFactoryEmployeurDelegueSingelton.getInstance()
                        .createChildAllowanceType();
                formattedImportedAllowances.setBusinessID(allowance.getChildAllowanceType().getBusinessID());
                formattedImportedAllowances.setCompanyName(allowance.getChildAllowanceType().getCompanyName());
                formattedImportedAllowances.setErrorMessage(allowance.getChildAllowanceType().getErrorMessage());
                formattedImportedAllowances.setEventDate(new XMLGregorianCalendarImpl(new GregorianCalendar()));
                formattedImportedAllowances.setFakID(allowance.getChildAllowanceType().getFakID());
                formattedImportedAllowances.setFakName(allowance.getChildAllowanceType().getFakName());
                formattedImportedAllowances.setMailResponsiblePerson(allowance.getChildAllowanceType()
                        .getMailResponsiblePerson());
                formattedImportedAllowances.setMessageDate(allowance.getChildAllowanceType().getMessageDate());
                formattedImportedAllowances.setMessageID(allowance.getChildAllowanceType().getMessageID());
                formattedImportedAllowances.setNameResponsiblePerson(allowance.getChildAllowanceType()
                        .getNameResponsiblePerson());
                formattedImportedAllowances.setReferenceMessageID(allowance.getChildAllowanceType()
                        .getReferenceMessageID());
                formattedImportedAllowances.setTelResponsiblePerson(allowance.getChildAllowanceType()
                        .getTelResponsiblePerson());
            }

            beneficaryToSave = null;
            childToSave = null;
            allowanceToSave = null;

            // Beneficiaries are deduplicated by AHVN13: the first container for a number adds a
            // clone to the tree, and later ones reuse it.
            if (!beneficiariesToReturn.containsKey(allowance.getBeneficiary().getBeneficiaryAHVN13())) {
                beneficaryToSave = JaxBClassCloner.beneficiaryCloner(allowance.getBeneficiary());
                beneficiariesToReturn.put(beneficaryToSave.getBeneficiaryAHVN13(), beneficaryToSave);
                formattedImportedAllowances.getBeneficiary().add(beneficaryToSave);

            } else {
                beneficaryToSave = beneficiariesToReturn.get(allowance.getBeneficiary().getBeneficiaryAHVN13());
            }

            // The child key combines both numbers, so the same child under two beneficiaries gives
            // two entries; for example "A-C" and "B-C" for child C under beneficiaries A and B.
            String idUniqueEnfant = allowance.getBeneficiary().getBeneficiaryAHVN13() + "-"
                    + allowance.getChild().getChildAHVN13();
            if (!childrenToReturn.containsKey(idUniqueEnfant)) {
                childToSave = JaxBClassCloner.childCloner(allowance.getChild());
                // The child is attached to the beneficiary stored in the map, which is the clone
                // already placed in the tree.
                beneficaryToSave = beneficiariesToReturn.get(allowance.getBeneficiary().getBeneficiaryAHVN13());
                beneficaryToSave.getChild().add(childToSave);
                childrenToReturn.put(idUniqueEnfant, childToSave);

            } else {
                childToSave = childrenToReturn.get(idUniqueEnfant);
            }

            // The allowance key adds the reference number, for example "A-C-R1"; a second
            // container with the same key is not added again, so each allowance appears once per
            // child.
            String idUniqueAllowance = idUniqueEnfant + "-" + allowance.getAllowance().getAllowanceRefNumber();

            if (!allowanceToReturn.containsKey(idUniqueAllowance)) {
                allowanceToSave = JaxBClassCloner.allowanceCloner(allowance.getAllowance());
                childToSave = childrenToReturn.get(idUniqueEnfant);
                childToSave.getAllowance().add(allowanceToSave);
                allowanceToReturn.put(idUniqueAllowance, allowanceToSave);
            } else {
                allowanceToSave = allowanceToReturn.get(idUniqueAllowance);
            }
        }

        // Null when listeImportedAllowances held nothing, since the header is only created inside
        // the loop.
        return formattedImportedAllowances;
    }

    /**
     * Both mails depend on the same CAF flag: the employer mail checks it again itself, so when
     * the flag is false no mail is sent at all.
     */
    private void sendMails(String typeAnnonces) {
        if (PropertiesSingleton.getProperties().isIsCAFWithEmployeurDelegue()) { // Employeur délégué chez une CAF
            sendMailToCAFForReturnProtocol(typeAnnonces);
        }

        // Tous les cas d'employeur délégué
        sendMailToEmployeurDelegue(typeAnnonces);
    }

    /**
     * Envoie le mail à la CAF pour indiquer l'arrivée du fichier Protocole correspondant au fichier d'annonces ajouté
     * 
     * @param typeAnnonces
     */
    private void sendMailToCAFForReturnProtocol(String typeAnnonces) {

        // The recipient comes from the global properties, while the protocol link comes from the
        // current employer's properties.
        String email = PropertiesSingleton.getProperties().getAdresseMailProtocole();
        String objetMail = "Retour des annonces de votre employeur délégué (" + typeAnnonces + ")";

        String corpsMail = "Lien vers le fichier de protocole: "
                + MainImportAFDelegue.getPropertiesEmployeurDelegue().getUrlMailEmplDelHTTPSout();

        try {
            // A send failure is printed and reported by a bug mail, but neither rethrown nor
            // recorded in onError, so the import still counts as successful.
            JadeSmtpClient.getInstance().sendMail(email, objetMail, corpsMail, null);
        } catch (Exception e1) {
            e1.printStackTrace();
            AFEmployeurDelegueUtils.sendMailForBug(e1);
        }
    }

    /**
     * The recipient is the responsible person's address on the first imported container, so
     * callers must ensure listeImportedAllowances is non-empty; the body holds two links, the
     * protocol over HTTPS and the announcement file over SFTP.
     */
    private void sendMailToEmployeurDelegue(String typeAnnonces) {
        // Ne doit faire quelque chose que si on est chez une CAF
        if (PropertiesSingleton.getProperties().isIsCAFWithEmployeurDelegue()) { // Si on n'est pas chez une CAF, on
                                                                                 // quitte
            String email = listeImportedAllowances.get(0).getChildAllowanceType().getMailResponsiblePerson();
            String objetMail = "Retour de vos annonces (" + typeAnnonces + ")";
            StringBuffer corpsMail = new StringBuffer();
            corpsMail
                    .append("Lien vers le fichier de protocole: "
                            + MainImportAFDelegue.getPropertiesEmployeurDelegue().getUrlMailEmplDelHTTPSout())
                    .append("\n")
                    .append("Lien vers le fichier d'annonces: "
                            + MainImportAFDelegue.getPropertiesEmployeurDelegue().getUrlMailEmplDelSFTPout());
            try {
                // As for the CAF mail, a failure is printed and mailed as a bug without affecting
                // onError.
                JadeSmtpClient.getInstance().sendMail(email, objetMail, corpsMail.toString(), null);
            } catch (Exception e1) {
                e1.printStackTrace();
                AFEmployeurDelegueUtils.sendMailForBug(e1);
            }
        }
    }
    
    /**
     * Replaces the list object; a later load failure in importNotices clears this same object.
     */
    public void setListeNoticesEmployeurDelegue(ArrayList<NoticeType> listeNoticesEmployeurDelegue) {
        this.listeNoticesEmployeurDelegue = listeNoticesEmployeurDelegue;
    }
    
    public void setListeReceiptsEmployeurDelegue(ArrayList<ReceiptType> listeReceiptsEmployeurDelegue) {
        this.listeReceiptsEmployeurDelegue = listeReceiptsEmployeurDelegue;
    }
    
    public void setListeRegisterStatusRecordsEmployeurDelegue(ArrayList<RegisterStatusRecordType> listeRegisterStatusRecordsEmployeurDelegue) {
        this.listeRegisterStatusRecordsEmployeurDelegue = listeRegisterStatusRecordsEmployeurDelegue;
    }
    
    public void setListeUPISyncRecordEmployeurDelegue(ArrayList<UPISynchronizationRecordType> listeUPISyncRecordEmployeurDelegue) {
        this.listeUPISyncRecordEmployeurDelegue = listeUPISyncRecordEmployeurDelegue;
    }

    /**
     * Met à jour les fichiers XML d'historique et de comparaison
     * 
     * @throws AFEmployeurDelegueException
     */
    private void updateHistoryAndAllowancesFiles() throws AFEmployeurDelegueException {
        try {
            AFEmployeurDelegueUtils.convertAllowanceHistoryAndMarshal(allowancesHistory,
                    MainImportAFDelegue.getPropertiesEmployeurDelegue());
        } catch (Exception e) {
            e.printStackTrace();

            // Wrapped so that callers catching AFEmployeurDelegueException can mail it and set
            // onError; the original message is kept in the text.
            throw new AFEmployeurDelegueException(
                    "ImportAnnonces#updateHistoryAndAllowancesFiles: Impossible de mettre à jour le fichier d'historique d'annonce ("
                            + e.getMessage() + ")");
        }

        try {
            // The comparison file is rebuilt from lastAllowances, including the additions and
            // removals made by the receipt import.
            AFEmployeurDelegueUtils.convertCompareFileAndMarshal(lastAllowances,
                    MainImportAFDelegue.getPropertiesEmployeurDelegue());
        } catch (Exception e) {
            e.printStackTrace();

            throw new AFEmployeurDelegueException(
                    "ImportAnnonces#updateHistoryAndAllowancesFiles: Impossible de mettre à jour le fichier d'annonces ("
                            + e.getMessage() + ")");
        }
    }
}
