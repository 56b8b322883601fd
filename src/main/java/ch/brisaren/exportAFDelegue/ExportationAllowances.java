/*
 * Builds one outgoing RAFam sedex message and sends it. loadHeader creates a new Message with a
 * filled header and an empty content list. Each generateXML* call then appends one announcement to
 * that list: a new benefit, a mutation or a cancellation. sendAllowancesToSedex marshals the whole
 * message to XML and passes the text to the sedex service. The message field is the state these
 * calls share, so loadHeader (or setMessage) must run before any generate call, and
 * setDeliveryOffice and setLegalOffice must be given non-null values first.
 */
package ch.brisaren.exportAFDelegue;

import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.AllowanceType;
import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.BeneficiaryType;
import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.ChildType;
import ch.ech.xmlns.ech_0007._4.CantonAbbreviationType;
import ch.ech.xmlns.ech_0044._1.NamedPersonIdType;
import ch.ech.xmlns.ech_0058._2.ReportType;
import ch.ech.xmlns.ech_0058._2.SendingApplicationType;
import ch.ech.xmlns.ech_0104._2.DeliveryOffice;
import ch.ech.xmlns.ech_0104._2.DeliveryOfficeType;
import ch.ech.xmlns.ech_0104._2.LegalBasis;
import ch.ech.xmlns.ech_0104._2.LegalOffice;
import ch.ech.xmlns.ech_0104._2.ValidityPeriod;
import ch.ech.xmlns.ech_0104_68._2.BenefitCancellationType;
import ch.ech.xmlns.ech_0104_68._2.BenefitMutationType;
import ch.ech.xmlns.ech_0104_68._2.ContentType;
import ch.ech.xmlns.ech_0104_68._2.HeaderType;
import ch.ech.xmlns.ech_0104_68._2.Message;
import ch.ech.xmlns.ech_0104_68._2.NewBenefitType;
import ch.ech.xmlns.ech_0104_68._2.ObjectFactory;
import ch.brisaren.classesXML.allowanceHistory.Allowance;
import ch.brisaren.model.AFEmployeurDelegueException;
import ch.brisaren.utils.AFEmployeurDelegueBusinessUtils;
import ch.brisaren.utils.PropertiesSingleton;

import brisaren.jade.client.util.JadeStringUtil;
import brisaren.jade.client.util.JadeUUIDGenerator;
import brisaren.jade.exception.JadeApplicationException;
import brisaren.jade.exception.JadePersistenceException;
import brisaren.jade.jaxb.JAXBServices;
import brisaren.jade.log.JadeLogger;
import brisaren.jade.sedex.JadeSedexDirectoryInitializationException;
import brisaren.jade.sedex.JadeSedexService;
import brisaren.jade.sedex.message.JadeSedexMessageNotSentException;

import java.math.BigInteger;
import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * One instance holds one message under construction; calling loadHeader again starts a new
 * message.
 */
public class ExportationAllowances {
    /**
     * Only tested for null by the generate methods, which throw IllegalArgumentException while it
     * is unset; the office element they write is read from the properties instead.
     */
    private String deliveryOffice = null;
    private String deliveryOfficeBranch = null;
    private String legalOffice = null;
    /**
     * Created by loadHeader or supplied through setMessage; every generate call adds to its
     * content list, and sendAllowancesToSedex serializes it as it stands.
     */
    private Message message = null;

    /**
     * A cancellation carries only the delivery office, the record number, the allowance type and
     * the child's number; it has no legal office, legal basis, validity period or beneficiary.
     */
    public void generateXMLBenefitCancellation(ChildType child, AllowanceType upToDateAllowance,
            Allowance allowanceHistory) throws JadeApplicationException, JadePersistenceException {
        ObjectFactory of = new ObjectFactory();
        BenefitCancellationType contenuAnnonce = of.createBenefitCancellationType();
        if ((deliveryOffice != null) && (legalOffice != null)) {
            contenuAnnonce.setDeliveryOffice(getDeliveryOffice());
            // The record number comes from the stored history entry's sedex data; new BigInteger
            // throws NumberFormatException unless the text is a decimal integer.
            contenuAnnonce.setRecordNumber(new BigInteger(allowanceHistory.getMessageSedex().getRecordNumberSedex()));
            contenuAnnonce.setFamilyAllowanceType(upToDateAllowance.getAllowanceType());

            BenefitCancellationType.Child childXML = of.createBenefitCancellationTypeChild();
            // The AHV number arrives with dots, e.g. "756.1234.5678.90", and becomes
            // 7561234567890; 13 digits fit in a long, but any other non-digit left over makes
            // parseLong throw NumberFormatException.
            childXML.setVn(Long.parseLong(JadeStringUtil.removeChar(child.getChildAHVN13(), '.')));
            contenuAnnonce.setChild(childXML);

            // Appending keeps call order, so the XML lists announcements in the order the generate
            // methods were called.
            message.getContent().getNewBenefitOrBenefitMutationOrBenefitCancellation().add(contenuAnnonce);
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Fills the same elements as a new benefit, but into a BenefitMutationType; its child and
     * beneficiary are built with NewBenefitType's nested classes.
     */
    public void generateXMLBenefitMutation(BeneficiaryType beneficiary, ChildType child,
            AllowanceType upToDateAllowance, Allowance allowanceHistory) throws JadeApplicationException,
            JadePersistenceException {
        ObjectFactory of = new ObjectFactory();
        BenefitMutationType contenuAnnonce = of.createBenefitMutationType();
        if ((deliveryOffice != null) && (legalOffice != null)) {
            contenuAnnonce.setDeliveryOffice(getDeliveryOffice());
            contenuAnnonce.setLegalOffice(getLegalOffice());

            LegalBasis legalBasis = new LegalBasis();
            // valueOf needs the canton text to match an enum constant name exactly, e.g. "VD"; any
            // other text throws IllegalArgumentException.
            legalBasis.setCanton(CantonAbbreviationType.valueOf(upToDateAllowance.getAllowanceBenefitCanton()));
            legalBasis.setLaw(upToDateAllowance.getAllowanceApplicableLegislation());
            contenuAnnonce.setLegalBasis(legalBasis);

            contenuAnnonce.setRecordNumber(new BigInteger(allowanceHistory.getMessageSedex().getRecordNumberSedex()));
            contenuAnnonce.setFamilyAllowanceType(upToDateAllowance.getAllowanceType());

            NewBenefitType.Child childXML = of.createNewBenefitTypeChild();
            childXML.setVn(Long.parseLong(JadeStringUtil.removeChar(child.getChildAHVN13(), '.')));
            contenuAnnonce.setChild(childXML);

            // Birth allowances get no validity period; every other allowance type takes its start
            // and end from the current allowance.
            if (!AFEmployeurDelegueBusinessUtils.isAllocationTypeBirth(contenuAnnonce.getFamilyAllowanceType())) {
                ValidityPeriod periodXML = new ValidityPeriod();
                periodXML.setStart(upToDateAllowance.getAllowanceDateFrom());
                periodXML.setEnd(upToDateAllowance.getAllowanceDateTo());
                contenuAnnonce.setValidityPeriod(periodXML);
            }

            NewBenefitType.Beneficiary beneficiaryXML = of.createNewBenefitTypeBeneficiary();
            beneficiaryXML.setVn(Long.parseLong(JadeStringUtil.removeChar(beneficiary.getBeneficiaryAHVN13(), '.')));
            // The familial status comes from the child record, while the occupation status comes
            // from the beneficiary.
            beneficiaryXML.setFamilialStatus(child.getChildFamilyRelation());
            beneficiaryXML.setOccupationStatus(beneficiary.getBeneficiaryStatus());
            contenuAnnonce.setBeneficiary(beneficiaryXML);

            message.getContent().getNewBenefitOrBenefitMutationOrBenefitCancellation().add(contenuAnnonce);
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Unlike the other two generate methods, this one gives a message text when the office guard
     * fails.
     */
    public void generateXMLNewBenefit(BeneficiaryType beneficiary, ChildType child, AllowanceType upToDateAllowance,
            Allowance allowanceHistory) throws JadeApplicationException, JadePersistenceException {
        ObjectFactory of = new ObjectFactory();
        NewBenefitType contenuAnnonce = of.createNewBenefitType();
        if ((deliveryOffice != null) && (legalOffice != null)) {
            contenuAnnonce.setDeliveryOffice(getDeliveryOffice());
            contenuAnnonce.setLegalOffice(getLegalOffice());

            LegalBasis legalBasis = new LegalBasis();
            legalBasis.setCanton(CantonAbbreviationType.valueOf(upToDateAllowance.getAllowanceBenefitCanton()));
            legalBasis.setLaw(upToDateAllowance.getAllowanceApplicableLegislation());
            contenuAnnonce.setLegalBasis(legalBasis);

            contenuAnnonce.setRecordNumber(new BigInteger(allowanceHistory.getMessageSedex().getRecordNumberSedex()));
            contenuAnnonce.setFamilyAllowanceType(upToDateAllowance.getAllowanceType());

            NewBenefitType.Child childXML = of.createNewBenefitTypeChild();
            childXML.setVn(Long.parseLong(JadeStringUtil.removeChar(child.getChildAHVN13(), '.')));
            contenuAnnonce.setChild(childXML);

            if (!AFEmployeurDelegueBusinessUtils.isAllocationTypeBirth(contenuAnnonce.getFamilyAllowanceType())) {
                ValidityPeriod periodXML = new ValidityPeriod();
                periodXML.setStart(upToDateAllowance.getAllowanceDateFrom());
                periodXML.setEnd(upToDateAllowance.getAllowanceDateTo());
                contenuAnnonce.setValidityPeriod(periodXML);
            }
            
            NewBenefitType.Beneficiary beneficiaryXML = of.createNewBenefitTypeBeneficiary();
            beneficiaryXML.setVn(Long.parseLong(JadeStringUtil.removeChar(beneficiary.getBeneficiaryAHVN13(), '.')));
            beneficiaryXML.setFamilialStatus(child.getChildFamilyRelation());
            beneficiaryXML.setOccupationStatus(beneficiary.getBeneficiaryStatus());
            contenuAnnonce.setBeneficiary(beneficiaryXML);
            

            message.getContent().getNewBenefitOrBenefitMutationOrBenefitCancellation().add(contenuAnnonce);
        } else {
            throw new IllegalArgumentException("Pas de deliveryOffice ou de legalOffice renseigné");
        }
    }

    /**
     * Reads the delivery office property, not the field. For "12.3" the split gives identifier
     * "12" and branch 3; a value without a dot is used whole as the identifier and no branch is
     * set.
     */
    private DeliveryOfficeType getDeliveryOffice() throws JadeApplicationException, JadePersistenceException {
        DeliveryOfficeType delOffice = new DeliveryOfficeType();

        String officeIdentifier = null;
        String branchNo = null;

        // Format attendu: "identifiant" ou "identifiant.agence"
        String deliveryOffice = PropertiesSingleton.getProperties().getDeliveryOffice();
        if (deliveryOffice.indexOf(".") > -1) {
            // split takes a regular expression, so the dot must be escaped; an unescaped "." would
            // match every character.
            String[] infoCaisse = deliveryOffice.split("\\.");
            officeIdentifier = infoCaisse[0];
            branchNo = infoCaisse[1];
        } else {
            officeIdentifier = deliveryOffice;
        }

        delOffice.setOfficeIdentifier(officeIdentifier);
        if (!JadeStringUtil.isBlank(branchNo)) {
            delOffice.setBranch(Long.parseLong(branchNo));
        }

        return delOffice;
    }

    /**
     * The legal office element holds only the identifier read from the properties.
     */
    private LegalOffice getLegalOffice() throws JadeApplicationException, JadePersistenceException {
        LegalOffice lo = new LegalOffice();

        lo.setOfficeIdentifier(PropertiesSingleton.getProperties().getLegalOffice());
        return lo;
    }

    public Message getMessage() {
        return message;
    }

    /**
     * Discards any message built earlier, including announcements already added, so it must run
     * before the generate methods and not between them.
     */
    public void loadHeader(String companyName) throws AFEmployeurDelegueException {

        ObjectFactory of = new ObjectFactory();
        message = of.createMessage();

        HeaderType header = of.createHeaderType();
        message.setHeader(header);

        message.setMinorVersion(new BigInteger("5"));

        ContentType content = of.createContentType();
        message.setContent(content);

        try {
            // The sender is the local entry of the sedex directory; a failure to initialize the
            // directory is rethrown below as AFEmployeurDelegueException.
            message.getHeader().setSenderId(
                    JadeSedexService.getInstance().getSedexDirectory().getLocalEntry().getId());

            // When no recipient was set on MainExportAFDelegue, the fixed recipient id is used.
            if (MainExportAFDelegue.getRecipientId() == null) {
                message.getHeader().getRecipientId().add("T6-6000001-1");
            } else {
                message.getHeader().getRecipientId().add(MainExportAFDelegue.getRecipientId());
            }

            message.getHeader().setMessageId(JadeUUIDGenerator.createStringUUID());
            message.getHeader().setMessageType(2601);
            message.getHeader().setSubMessageType("0");
            
            SendingApplicationType sat = new SendingApplicationType();
            sat.setManufacturer("Example Software SA");
            sat.setProduct("Employeur délégué");
            sat.setProductVersion("2.0.0");
            message.getHeader().setSendingApplication(sat);
            
            // Le sujet est limité à 100 caractères
            String subject = "Annonces RAFam employeur délégué: " + companyName;
            // The prefix is 34 characters long, so only the first 66 characters of the company
            // name are kept.
            if(subject.length() > 100){
                subject = subject.substring(0,100);
            }
            message.getHeader().setSubject(subject);
                            
            // The same instant serves as both message date and event date.
            XMLGregorianCalendar now = DatatypeFactory.newInstance().newXMLGregorianCalendar(
                    new GregorianCalendar());
            message.getHeader().setMessageDate(now);
            message.getHeader().setEventDate(now);
            
            message.getHeader().setAction("1");
            message.getHeader().setTestDeliveryFlag(false);
            
        } catch (JadeSedexDirectoryInitializationException e) {
            e.printStackTrace();
            throw new AFEmployeurDelegueException(e.getMessage());
        } catch (DatatypeConfigurationException e) {
            e.printStackTrace();
            throw new AFEmployeurDelegueException(e.getMessage());
        }
    }

    /**
     * The extra classes are passed to the marshaller with the message so that it can handle these
     * referenced types.
     */
    public void sendAllowancesToSedex() throws JadeSedexMessageNotSentException {
        try {
            // Les classes devant etre ajoutees pour effectuer le marshalling
            Class<?>[] addClasses = new Class[]{Message.class, ReportType.class, DeliveryOffice.class,
                    NamedPersonIdType.class, CantonAbbreviationType.class};

            // Sérialisation du message en XML
            String file = JAXBServices.getInstance().marshal(message, true, true, addClasses);

            JadeSedexService.getInstance().sendSimpleMessage(file, null);
        } catch (Exception e) {
            StringBuffer error = new StringBuffer();
            error.append("Une erreur s'est produite pendant l'envoi d'un message sedex (RAFam) ");
            error.append(e.getMessage());
            JadeLogger.error(this, error.toString());
            throw new JadeSedexMessageNotSentException(e.getCause());
        }
    }

    public void setDeliveryOffice(String deliveryOffice) {
        this.deliveryOffice = deliveryOffice;
    }

    public void setDeliveryOfficeBranch(String deliveryOfficeBranch) {
        this.deliveryOfficeBranch = deliveryOfficeBranch;
    }

    public void setLegalOffice(String legalOffice) {
        this.legalOffice = legalOffice;
    }

    /**
     * Lets a caller provide an existing message instead of building a new one with loadHeader.
     */
    public void setMessage(Message message) {
        this.message = message;
    }
}
