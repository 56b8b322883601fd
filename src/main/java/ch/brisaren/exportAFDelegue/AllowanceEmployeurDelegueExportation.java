/*
 * Exports a delegated employer's child-allowance message to the compensation office over sedex and
 * keeps two local files in step with what was sent: a history of sent allowances and a comparison
 * copy of the last state. A subclass loads the current message; sendAllowances then takes one of
 * two paths. The initial path sends every valid allowance as a new benefit and writes both files
 * from scratch. The comparison path loads both files, lets a handler per allowance decide what to
 * send and how the two maps change, then rewrites the files only if the run reached no error.
 * saveLatestAllowancesInXmlAndSubmitToCAF is a separate path that marshals the current message,
 * produces an HTML state report through XSLT, copies both to configured locations and mails a
 * validation request.
 */
package ch.brisaren.exportAFDelegue;

import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.AllowanceType;
import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.BeneficiaryType;
import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.ChildAllowanceType;
import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.ChildType;
import ch.brisaren.classesXML.allowanceHistory.Allowance;
import ch.brisaren.classesXML.allowanceHistory.Allowances;
import ch.brisaren.classesXML.allowanceHistory.MessageSedex;
import ch.brisaren.classesXML.allowanceHistory.ObjectFactory;
import ch.brisaren.jaxbUtils.MarshallerAllowanceHistorySingleton;
import ch.brisaren.jaxbUtils.MarshallerEmployeurDelegueSingleton;
import ch.brisaren.model.AFEmployeurDelegueException;
import ch.brisaren.model.CompleteAllowanceContainer;
import ch.brisaren.model.CompleteHistoryAllowanceContainer;
import ch.brisaren.protocole.ExportProtocole;
import ch.brisaren.utils.AFEmployeurDelegueBusinessUtils;
import ch.brisaren.utils.AFEmployeurDelegueUtils;
import ch.brisaren.utils.ContextBeneficiaireEmplDel;
import ch.brisaren.utils.GenerationProtocole;
import ch.brisaren.utils.JaxBClassCloner;
import ch.brisaren.utils.PropertiesSingleton;
import ch.brisaren.utils.ConstantesAFDelegue;

import brisaren.globall.util.JAException;
import brisaren.jade.client.util.JadeStringUtil;
import brisaren.jade.common.Jade;
import brisaren.jade.common.JadeClassCastException;
import brisaren.jade.fs.JadeFsFacade;
import brisaren.jade.log.JadeLogger;
import brisaren.jade.sedex.message.JadeSedexMessageNotSentException;
import brisaren.jade.service.exception.JadeServiceActivatorException;
import brisaren.jade.service.exception.JadeServiceLocatorException;
import brisaren.jade.smtp.JadeSmtpClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.bind.JAXBException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.SAXException;

public abstract class AllowanceEmployeurDelegueExportation {

    /**
     * Builds the history-side JAXB objects (Allowance, Allowances, MessageSedex) used by the
     * initial path and by allowanceHistoryManangement.
     */
    private ObjectFactory allowanceHistoryObjectFactory = null;

    /**
     * History entries keyed by allowance number; filled only on the comparison path, where
     * handlers add, replace or remove entries before the map is marshalled back to disk.
     */
    private HashMap<String, CompleteHistoryAllowanceContainer> allowancesHistory = null;

    /**
     * The message currently being exported; private and initially null, so it is set only through
     * setCurrentAllowances, and both public export methods depend on it.
     */
    private ChildAllowanceType currentAllowances = null;

    private ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.ObjectFactory employeurDelegueInterfaceObjectFactory = null;

    /**
     * Containers of the last known state keyed by allowance reference number; loaded from the
     * comparison file and updated alongside allowancesHistory.
     */
    private HashMap<String, CompleteAllowanceContainer> lastAllowances = null;

    public AllowanceEmployeurDelegueExportation() throws JAXBException {

        // Both factories are created once here and reused for every object the export builds.
        employeurDelegueInterfaceObjectFactory = new ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.ObjectFactory();
        allowanceHistoryObjectFactory = new ObjectFactory();

    }

    /**
     * Still called by sendInitialAllowances; a null result means the allowance passed every check
     * and may be sent.
     */
    @Deprecated
    private String allowanceErrorCode(final CompleteAllowanceContainer allowanceToVerifiy) {
        String codeErreur = null;
        // The end date is checked before the start date, so an allowance with both years out of
        // the 1980 to 2099 range gets "102", not "101"; both bounds are inclusive, so a year of
        // 2099 passes.
        if ((allowanceToVerifiy.getAllowance().getAllowanceDateTo().getYear() <= 2099)
                && (allowanceToVerifiy.getAllowance().getAllowanceDateTo().getYear() >= 1980)) {
            if ((allowanceToVerifiy.getAllowance().getAllowanceDateFrom().getYear() <= 2099)
                    && (allowanceToVerifiy.getAllowance().getAllowanceDateFrom().getYear() >= 1980)) {
                // The child's number is checked before the beneficiary's, so when both fail RAFAM
                // validation the code is "301".
                if (!AFEmployeurDelegueBusinessUtils.isNSSValidForRafam(allowanceToVerifiy.getChild()
                        .getChildAHVN13())) {
                    codeErreur = "301";
                } else if (!AFEmployeurDelegueBusinessUtils.isNSSValidForRafam(allowanceToVerifiy.getBeneficiary()
                        .getBeneficiaryAHVN13())) {
                    codeErreur = "303";
                }
            } else {
                codeErreur = "101";
            }
        } else {
            codeErreur = "102";
        }

        return codeErreur;
    }

    /**
     * Returns a two-slot array: slot 0 is a clone of the incoming allowance, slot 1 the history
     * Allowance whose MessageSedex now holds the send date, an empty return code and the given
     * message type.
     */
    private Object[] allowanceHistoryManangement(CompleteHistoryAllowanceContainer allowanceHistory,
            final AllowanceType upToDateAllowance, final String typeMessage) {
        Object[] toReturn = new Object[2];
        // The reference number must have at least five characters or substring throws; the first
        // five become the history entry's original prefix.
        String prefix = upToDateAllowance.getAllowanceRefNumber().substring(0, 5);

        MessageSedex messageSedex = null;

        // A null history container means a first send, so a fresh entry is built; otherwise the
        // existing MessageSedex is reused and only stamped again below.
        if (allowanceHistory == null) {
            allowanceHistory = new CompleteHistoryAllowanceContainer();
            allowanceHistory.setAllowance(allowanceHistoryObjectFactory.createAllowance());
            allowanceHistory.getAllowance().setAllowanceNumber(upToDateAllowance.getAllowanceRefNumber());
            allowanceHistory.getAllowance().setOriginalPrefix(prefix);
            messageSedex = allowanceHistoryObjectFactory.createMessageSedex();
            // The record number is the employer id followed by the reference number minus its
            // first two characters, e.g. id 42 and reference "1234567890" give "4234567890".
            String recordNumberSedex = String.valueOf(MainExportAFDelegue.getPropertiesEmployeurDelegue().getId())
                    + upToDateAllowance.getAllowanceRefNumber().substring(2);
            messageSedex.setRecordNumberSedex(recordNumberSedex);
        } else {
            messageSedex = allowanceHistory.getMessageSedex();
        }
        // Both branches reach this point, so every call resets the send date, return code and
        // type, even on an existing history entry.
        messageSedex.setDateEnvoi(AFEmployeurDelegueUtils.returnXMLGregorianCalendar());
        messageSedex.setReturnCode(ConstantesAFDelegue.CODE_RETOUR_VIDE);
        messageSedex.setTypeMessage(typeMessage);
        allowanceHistory.setMessageSedex(messageSedex);
        // The same MessageSedex instance is attached to the container and to its Allowance, so
        // later changes through either reference show in both.
        allowanceHistory.getAllowance().setMessageSedex(messageSedex);
        AllowanceType allowanceToSend = JaxBClassCloner.allowanceCloner(upToDateAllowance);
        toReturn[0] = allowanceToSend;
        toReturn[1] = allowanceHistory.getAllowance();
        return toReturn;
    }

    /**
     * comparaisons des annonces
     * 
     * @throws JadeSedexMessageNotSentException
     * @throws AFEmployeurDelegueException
     * @throws FileNotFoundException
     * @throws SAXException
     * @throws JAXBException
     */
    private final void compareAndSendAllowances() throws JadeSedexMessageNotSentException,
            AFEmployeurDelegueException, FileNotFoundException, JAXBException, SAXException {

        // All three must be loaded; sendAllowances fills the two maps just before calling this,
        // and otherwise the method ends with the exception at the bottom.
        if ((currentAllowances != null) && (allowancesHistory != null) && (lastAllowances != null)) {
            // Message-level fields of the current file are copied onto the first value the map
            // yields, so the stored state that is written back carries the new message's
            // identifiers and contact details.
            CompleteAllowanceContainer informationToUpdate = (CompleteAllowanceContainer) lastAllowances.values()
                    .toArray()[0];
            informationToUpdate.getChildAllowanceType().setMessageID(currentAllowances.getMessageID());
            informationToUpdate.getChildAllowanceType().setReferenceMessageID(currentAllowances.getReferenceMessageID());
            informationToUpdate.getChildAllowanceType().setEventDate(currentAllowances.getEventDate());
            informationToUpdate.getChildAllowanceType().setMessageDate(currentAllowances.getMessageDate());
            informationToUpdate.getChildAllowanceType().setNameResponsiblePerson(
                    currentAllowances.getNameResponsiblePerson());
            informationToUpdate.getChildAllowanceType().setTelResponsiblePerson(
                    currentAllowances.getTelResponsiblePerson());
            informationToUpdate.getChildAllowanceType().setMailResponsiblePerson(
                    currentAllowances.getMailResponsiblePerson());
            // A single outgoing message collects every benefit the handlers produce; it is sent
            // once after the loop, not once per allowance.
            ExportationAllowances annoncesSedexMessage = initializeMessageForRafam();
            ExportProtocole protocole = new ExportProtocole(AFEmployeurDelegueUtils
                    .fileNameWithURLProtocoleExport(), MainExportAFDelegue.getPropertiesEmployeurDelegue());
            int cpt = 0;

            for (BeneficiaryType beneficiary : currentAllowances.getBeneficiary()) {
                for (ChildType child : beneficiary.getChild()) {
                    for (AllowanceType upToDateAllowance : child.getAllowance()) {
                        cpt++;
                        // Each allowance is wrapped together with its message, beneficiary and
                        // child so that the context and the protocol see the full chain.
                        CompleteAllowanceContainer allowanceToAdd = new CompleteAllowanceContainer(currentAllowances,
                                beneficiary, child, upToDateAllowance);
                        // The context matches this allowance against the loaded history and last
                        // state; the factory then picks a handler from it.
                        ContextBeneficiaireEmplDel contextEmpl = ContextBeneficiaireEmplDel.getContext(
                                MainExportAFDelegue.getPropertiesEmployeurDelegue(), allowancesHistory, lastAllowances,
                                allowanceToAdd);
                        AnnonceHandlerAbstract annonceHandler = null;
                        // Added before the handler runs, so allowances that later fail still
                        // appear in the protocol's full list.
                        protocole.getAllAllowances().add(allowanceToAdd);

                        try {
                            annonceHandler = AnnonceHandlerFactory.getHandler(contextEmpl);

                            // Handler notes are keyed by the reference number of the context's
                            // last-state container, not of the incoming allowance.
                            if (!JadeStringUtil.isEmpty(annonceHandler.getInfos())) {
                                protocole.getMapInfosByRefNumber().put(
                                        contextEmpl.getLastAllowanceContainer().getAllowance().getAllowanceRefNumber(),
                                        annonceHandler.getInfos());
                            }

                            if (annonceHandler.isSedexSendRequired()) {
                                // Fill message to send to sedex, will be sent
                                // after
                                // (possibly multi insertions in the list)
                                Object contenuAnnonceForSedex = annonceHandler.execute();
                                annoncesSedexMessage.getMessage().getContent()
                                        .getNewBenefitOrBenefitMutationOrBenefitCancellation().add(contenuAnnonceForSedex);
                            }

                            // The handler's operation code drives the maps: "DEL" removes the
                            // entry from both, "ADD" and "UPD" put the context's containers into
                            // both, "NO" only records the allowance as ignored.
                            if ("DEL".equals(annonceHandler.getOperationOnHistoryAndLast())) {
                                allowancesHistory.remove(contextEmpl.getAllowanceHistoryContainer().getAllowance()
                                        .getAllowanceNumber());
                                lastAllowances.remove(contextEmpl.getLastAllowanceContainer().getAllowance()
                                        .getAllowanceRefNumber());
                                protocole.getAllowancesDeleted().add(contextEmpl.getLastAllowanceContainer());
                            }

                            if ("ADD".equals(annonceHandler.getOperationOnHistoryAndLast())
                                    || "UPD".equals(annonceHandler.getOperationOnHistoryAndLast())) {
                                // put replaces any existing entry with the same key, so "UPD" and
                                // "ADD" are handled by the same code.
                                allowancesHistory.put(contextEmpl.getAllowanceHistoryContainer().getAllowance()
                                        .getAllowanceNumber(), contextEmpl.getAllowanceHistoryContainer());

                                lastAllowances.put(contextEmpl.getLastAllowanceContainer().getAllowance()
                                        .getAllowanceRefNumber(), contextEmpl.getLastAllowanceContainer());
                                protocole.getAllowancesOk().add(contextEmpl.getLastAllowanceContainer());
                            }

                            if ("NO".equals(annonceHandler.getOperationOnHistoryAndLast())) {
                                protocole.getAllowancesIgnored().add(contextEmpl.getLastAllowanceContainer());
                            }

                        } catch (Exception e) {
                            protocole.getMapInfosByRefNumber().put(upToDateAllowance.getAllowanceRefNumber(),
                                    e.getMessage());
                            protocole.getAllowancesError().add(allowanceToAdd);
                        }

                    }
                }
            }

            try {
                // The protocol file is generated before sending, so it exists even if the sedex
                // send below fails.
                protocole.generateFileProtocol();
                // An empty benefit list means no handler asked for a send, and nothing is
                // transmitted.
                if (!annoncesSedexMessage.getMessage().getContent()
                        .getNewBenefitOrBenefitMutationOrBenefitCancellation().isEmpty()) {
                    annoncesSedexMessage.sendAllowancesToSedex();
                    JadeLogger.info(this, "Fichier transmis au SM-Client pour "
                            + MainExportAFDelegue.getPropertiesEmployeurDelegue().getId());
                } else {
                    JadeLogger.info(this, "Rien à transmettre au SM-Client pour "
                            + MainExportAFDelegue.getPropertiesEmployeurDelegue().getId());
                }
            } catch (Exception e) {
                // Errors are reported by mail rather than rethrown; the shared static flag then
                // blocks the file update and protocol mail below.
                AFEmployeurDelegueUtils.sendMailForBugExport(e);
                MainExportAFDelegue.onError = true;
            }
            try {
                // The flag is static and is not reset here, so an error set earlier in the same
                // process also skips the update.
                if (MainExportAFDelegue.onError == false) {
                    // The history and comparison files are rewritten only after a send that did
                    // not fail, keeping them in line with what was transmitted.
                    updateHistoryAndAllowancesFiles();
                }
            } catch (AFEmployeurDelegueException e) {
                AFEmployeurDelegueUtils.sendMailForBugExport(e);
                MainExportAFDelegue.onError = true;
            }
            if (MainExportAFDelegue.onError == false) {
                // The protocol mail goes to the responsible person named in the current message.
                sendMails();
                JadeLogger.info(this, "protocole d'envoi des annonces envoyés - employeur n° : "
                        + MainExportAFDelegue.getPropertiesEmployeurDelegue().getId());

            }
        } else {
            // Reached when the current message or either loaded map is null.
            throw new AFEmployeurDelegueException("Impossible de faire une comparaison avec des annonces antérieurs");
        }
    }

    public HashMap<String, CompleteHistoryAllowanceContainer> getAllowanceHistory() {
        return allowancesHistory;
    }

    public ObjectFactory getAllowanceHistoryObjectFactory() {
        return allowanceHistoryObjectFactory;
    }

    public final ChildAllowanceType getCurrentAllowances() {
        return currentAllowances;
    }

    public final ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.ObjectFactory getEmployeurDelegueInterfaceObjectFactory() {
        return employeurDelegueInterfaceObjectFactory;
    }

    public final HashMap<String, CompleteAllowanceContainer> getLastAllowances() {
        return lastAllowances;
    }

    private ExportationAllowances initializeMessageForRafam() throws AFEmployeurDelegueException {
        ExportationAllowances annonces = new ExportationAllowances();
        // The message header is built from the company name in the current message, so
        // currentAllowances must be set first.
        annonces.loadHeader(currentAllowances.getCompanyName());
        String[] deliveryOffice = new String[2];
        // The helper returns a two-element array: element 0 is the delivery office, element 1 its
        // branch; the array allocated on the previous line is replaced.
        deliveryOffice = AFEmployeurDelegueBusinessUtils.returnDeliveryOfficeIDArray(MainExportAFDelegue
                .getPropertiesEmployeurDelegue());
        annonces.setDeliveryOffice(deliveryOffice[0]);
        annonces.setDeliveryOfficeBranch(deliveryOffice[1]);
        annonces.setLegalOffice(AFEmployeurDelegueBusinessUtils.returnLegalOffice(MainExportAFDelegue
                .getPropertiesEmployeurDelegue()));
        return annonces;
    }

    /**
     * Subclasses read the employer's file; the public export methods then work on
     * currentAllowances, which is set only through setCurrentAllowances.
     */
    public abstract void loadCurrentAllowancesFile(final File allowancesFile) throws JAXBException, SAXException,
            FileNotFoundException, IOException;

    public final void saveLatestAllowancesInXmlAndSubmitToCAF(File fichier) throws SAXException, JAXBException,
            AFEmployeurDelegueException, FileNotFoundException, JadeServiceLocatorException,
            JadeServiceActivatorException, NullPointerException, ClassCastException, JadeClassCastException,
            TransformerException {
        // Without a loaded message there is nothing to validate, so the method stops before
        // writing any file.
        if (currentAllowances == null) {
            throw new AFEmployeurDelegueException("Pas d'allocations a transmettre à la CAF");
        }

        // fichier XML à envoyer vers la centrale de compensation
        String urlFileToSend = AFEmployeurDelegueUtils.fileNameCAFWithURLValidation(MainExportAFDelegue
                .getPropertiesEmployeurDelegue());
        // The XML is first written under the Jade persistence directory and then copied to the
        // validation location.
        String localFileName = Jade.getInstance().getPersistenceDir()
                + AFEmployeurDelegueUtils.fileNameXML(MainExportAFDelegue.getPropertiesEmployeurDelegue());

        File fichierXML = null;
        // Any failure while writing or copying is printed and turned into a JAXBException carrying
        // the original message, whatever its actual type.
        try {

            fichierXML = new File(localFileName);
            MarshallerEmployeurDelegueSingleton.marshal(currentAllowances, fichierXML);

            JadeLogger.info(fichierXML, "Fichier copier a" + fichierXML.getAbsolutePath());

            JadeFsFacade.copyFile(localFileName, urlFileToSend);
        } catch (Exception e1) {
            e1.printStackTrace();
            throw new JAXBException("Problème pour écrire le fichier XML pour validation à la CAF" + e1.getMessage());
        }
        TransformerFactory tFactory = TransformerFactory.newInstance();
        String htmlStateFileName = AFEmployeurDelegueUtils.fileNameWithURLEtat(localFileName);

        try (FileOutputStream htmlStateOutput = new FileOutputStream(Jade.getInstance().getPersistenceDir()
                + htmlStateFileName)) {

            // The stylesheet path is relative, so it resolves against the process working
            // directory.
            Transformer transformer = tFactory.newTransformer(new StreamSource(
                    "properties/CAFVerificationStyleSheet.xsl"));

            // The HTML state report is produced from the XML written above, so this step must
            // follow the marshalling.
            transformer.transform(new StreamSource(fichierXML), new StreamResult(htmlStateOutput));

            JadeLogger.info(transformer, "Va être transferé " + Jade.getInstance().getPersistenceDir()
                    + htmlStateFileName + ";" + PropertiesSingleton.getProperties().getUrlMailCAFHTTPSin()
                    + htmlStateFileName);

            // The report is copied from the persistence directory to the configured transfer
            // location under the same file name.
            JadeFsFacade.copyFile(Jade.getInstance().getPersistenceDir() + htmlStateFileName,
                    PropertiesSingleton.getProperties().getUrlCAFHTTPSToCDC() + htmlStateFileName);

            JadeLogger.info(urlFileToSend, "Fichier de validation crée");

        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
            throw new TransformerConfigurationException(
                    "Problème pour la génération du fichier HTML de verification pour la CAF");
        } catch (TransformerException e) {
            e.printStackTrace();
            throw new TransformerException("Problème pour la génération du fichier HTML de verification pour la CAF");
        } catch (IOException e) {
            e.printStackTrace();
            throw new FileNotFoundException("Impossible de trouver le fichier de verification");

        }

        // The mail goes out only after both files have been copied, and is sent only when the CAF
        // flag in the properties is set.
        sendMailToCAFForValidation();

        // The local XML is deleted only on success; any exception above leaves it in the
        // persistence directory.
        fichierXML.delete();
    }

    public final void sendAllowances() throws JAException, JAXBException, SAXException, IOException,
            AFEmployeurDelegueException, JadeSedexMessageNotSentException {

        // The comparison file may come back null, which counts as absent in the test below.
        File allowancesEmployeurDelegueLastState = AFEmployeurDelegueUtils
                .retrieveComparaisonFile(MainExportAFDelegue.getPropertiesEmployeurDelegue());

        File allowancesHistoryFile = new File(AFEmployeurDelegueUtils
                .fileNameWithURLAllowanceHistory(MainExportAFDelegue.getPropertiesEmployeurDelegue()));

        // Sans fichiers de comparaison et d'historique (annonces initiales), toutes les annonces du fichier sont envoyées
        if (!(((allowancesEmployeurDelegueLastState != null) && (allowancesEmployeurDelegueLastState.isFile()) && (allowancesHistoryFile
                .isFile())) || (!MainExportAFDelegue.getPropertiesEmployeurDelegue().isAnnoncesInitiales()))) {
            sendInitialAllowances();
        } else {
            // Both maps must be loaded before compareAndSendAllowances, which refuses to run when
            // either is null.
            lastAllowances = AFEmployeurDelegueUtils.loadLastAllowances(allowancesEmployeurDelegueLastState);
            allowancesHistory = AFEmployeurDelegueUtils
                    .loadAllowanceHistorySortedByAllowanceRefNumber(allowancesHistoryFile);

            compareAndSendAllowances();
        }
    }

    private final void sendInitialAllowances() throws JadeSedexMessageNotSentException, JAXBException,
            FileNotFoundException, SAXException, AFEmployeurDelegueException {
        // Every new benefit of the initial send is added to this one message.
        ExportationAllowances annonces = initializeMessageForRafam();

        List<CompleteAllowanceContainer> allowancesForProtocole = new ArrayList<CompleteAllowanceContainer>();
        // A local Allowances list that is marshalled whole; it is separate from the
        // allowancesHistory field, which this path leaves untouched.
        Allowances allowancesHistory = allowanceHistoryObjectFactory.createAllowances();
        for (BeneficiaryType beneficiary : currentAllowances.getBeneficiary()) {
            for (ChildType child : beneficiary.getChild()) {
                for (AllowanceType upToDateAllowance : child.getAllowance()) {
                    // No history exists yet, so each entry is created with a creation-type
                    // message; only the history Allowance in slot 1 is used.
                    Allowance allowanceHistory = (Allowance) allowanceHistoryManangement(null, upToDateAllowance,
                            ConstantesAFDelegue.TYPE_MESSAGE_CREATION)[1];
                    CompleteAllowanceContainer allowanceContainer = new CompleteAllowanceContainer(currentAllowances,
                            beneficiary, child, upToDateAllowance);
                    String codeErreur = allowanceErrorCode(allowanceContainer);
                    // Only allowances that pass allowanceErrorCode are turned into new-benefit
                    // XML; if generating it throws, the allowance is marked "100" instead of
                    // stopping the run.
                    if (codeErreur == null) {
                        try {
                            annonces.generateXMLNewBenefit(beneficiary, child, upToDateAllowance, allowanceHistory);
                        } catch (Exception e) {
                            upToDateAllowance.setAllowanceErrorMessage("100");
                        }
                    } else {
                        // The error code is stored on the allowance itself, so it ends up in the
                        // comparison file written from currentAllowances below.
                        upToDateAllowance.setAllowanceErrorMessage(codeErreur);
                        System.out.println("Annonce ne sera pas transmise : "
                                + allowanceContainer.getAllowance().getAllowanceRefNumber() + " -> " + codeErreur);
                    }
                    // Rejected allowances are still recorded in the history and the protocol list,
                    // so both reflect the whole file.
                    allowancesHistory.getAllowance().add(allowanceHistory);
                    allowancesForProtocole.add(allowanceContainer);
                }
            }
        }

        try {
            // The history and comparison files are written before the sedex send, so they exist
            // even if the send then throws.
            MarshallerAllowanceHistorySingleton.marshal(allowancesHistory, new File(AFEmployeurDelegueUtils
                    .fileNameWithURLAllowanceHistory(MainExportAFDelegue.getPropertiesEmployeurDelegue()).toString()));
        } catch (JAXBException e) {
            e.printStackTrace();
            // The original exception is printed and replaced by one with a fixed message.
            throw new JAXBException("Impossible de créer le fichier d'historique d'annonce");
        }
        try {
            MarshallerEmployeurDelegueSingleton.marshal(currentAllowances, new File(AFEmployeurDelegueUtils
                    .fileNameWithURLCompare(MainExportAFDelegue.getPropertiesEmployeurDelegue()).toString()));
        } catch (JAXBException e) {
            e.printStackTrace();
            throw new JAXBException("Impossible de créer le fichier de comparaison");
        }

        // SEND TO SEDEX
        annonces.sendAllowancesToSedex();
        // generate protocol

        GenerationProtocole protocoleExport = new GenerationProtocole();
        // The protocol is generated only after the send call returns, so a send failure leaves no
        // protocol for this run.
        protocoleExport.generateSendProtocol(allowancesForProtocole,
                MainExportAFDelegue.getPropertiesEmployeurDelegue(),
                AFEmployeurDelegueUtils.fileNameWithURLProtocoleExport());

        // Unlike the comparison path, the initial protocol mail goes to the configured protocol
        // address.
        sendMailForProtocole(PropertiesSingleton.getProperties().getAdresseMailProtocole());
    }

    /**
     * The mail carries only a link to the employer's protocol location; a failed send is printed
     * and not rethrown, so the export still counts as done.
     */
    private void sendMailForProtocole(String email) {
        String objetMail = "Protocole d'envoi des annonces";
        String corpsMail = "Lien vers le fichier de protocole: "
                + MainExportAFDelegue.getPropertiesEmployeurDelegue().getUrlMailEmplDelHTTPSin();
        try {
            JadeSmtpClient.getInstance().sendMail(email, objetMail, corpsMail, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads currentAllowances, so it is meant to run only after the comparison path has loaded a
     * message.
     */
    private void sendMails() {
        sendMailForProtocole(currentAllowances.getMailResponsiblePerson());
    }

    private void sendMailToCAFForValidation() {
        // The mail is sent only when the properties mark the CAF as handling delegated employers;
        // failures are printed, not rethrown.
        if (PropertiesSingleton.getProperties().isIsCAFWithEmployeurDelegue()) {
            String email = PropertiesSingleton.getProperties().getAdresseMailProtocole();
            String objetMail = "Demande de validation des annonces de votre employeur délégué";
            String corpsMail = "Lien vers le fichier d'état des droits : "
                    + PropertiesSingleton.getProperties().getUrlMailCAFHTTPSin();
            try {
                JadeSmtpClient.getInstance().sendMail(email, objetMail, corpsMail, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the map wholesale; sendAllowances overwrites it again on the comparison path.
     */
    public void setAllowanceHistory(HashMap<String, CompleteHistoryAllowanceContainer> allowanceHistory) {
        this.allowancesHistory = allowanceHistory;
    }

    public void setAllowanceHistoryObjectFactory(ObjectFactory allowanceHistoryObjectFactory) {
        this.allowanceHistoryObjectFactory = allowanceHistoryObjectFactory;
    }

    public final void setCurrentAllowances(ChildAllowanceType currentAllowances) {
        this.currentAllowances = currentAllowances;
    }

    public final void setLastAllowances(HashMap<String, CompleteAllowanceContainer> lastAllowances) {
        this.lastAllowances = lastAllowances;
    }

    /**
     * The history file is written before the comparison file; if the first fails, the second is
     * not attempted and the exception stops both.
     */
    private void updateHistoryAndAllowancesFiles() throws AFEmployeurDelegueException {
        // Persistance de l'historique XML
        try {
            // Any failure is wrapped with its message into an AFEmployeurDelegueException, which
            // compareAndSendAllowances turns into an error mail and the shared error flag.
            AFEmployeurDelegueUtils.convertAllowanceHistoryAndMarshal(allowancesHistory,
                    MainExportAFDelegue.getPropertiesEmployeurDelegue());
        } catch (Exception e) {
            e.printStackTrace();
            throw new AFEmployeurDelegueException(
                    "ImportAnnonces#updateHistoryAndAllowancesFiles: Impossible de mettre à jour le fichier d'historique d'annonce ("
                            + e.getMessage() + ")");
        }
        JadeLogger.info(allowancesHistory.values(),
                "Fichier d'historisation crée pour " + MainExportAFDelegue.getPropertiesEmployeurDelegue().getId());
        // Persistance du fichier de comparaison
        try {
            // Written from lastAllowances as changed by the handlers and by the header fields
            // copied in at the start of the comparison.
            AFEmployeurDelegueUtils.convertCompareFileAndMarshal(lastAllowances,
                    MainExportAFDelegue.getPropertiesEmployeurDelegue());
        } catch (Exception e) {
            e.printStackTrace();
            throw new AFEmployeurDelegueException(
                    "ImportAnnonces#updateHistoryAndAllowancesFiles: Impossible de mettre à jour le fichier d'annonces ("
                            + e.getMessage() + ")");
        }
        JadeLogger.info(lastAllowances.values(),
                "Fichier de comparaison crée pour " + MainExportAFDelegue.getPropertiesEmployeurDelegue().getId());

    }
}
