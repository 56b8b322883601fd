/*
 * Handles a 68b mutation of an allowance that was already announced. The constructor compares the
 * current allowance with the last one sent and decides whether a sedex sending is needed and which
 * operation, NO or UPD, applies to the history and the last allowance. It then records the
 * modification in the history and makes the current allowance the last known one.
 * getAnnonceSedexMessage later turns the current beneficiary, child and allowance, plus the record
 * number from the history, into a BenefitMutationType message.
 */
package ch.brisaren.exportAFDelegue;

import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.AllowanceType;
import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.BeneficiaryType;
import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.ChildType;
import ch.ech.xmlns.ech_0007._4.CantonAbbreviationType;
import ch.ech.xmlns.ech_0104._2.LegalBasis;
import ch.ech.xmlns.ech_0104._2.ValidityPeriod;
import ch.ech.xmlns.ech_0104_68._2.BenefitMutationType;
import ch.ech.xmlns.ech_0104_68._2.NewBenefitType;
import ch.ech.xmlns.ech_0104_68._2.ObjectFactory;
import ch.brisaren.classesXML.allowanceHistory.Allowance;
import ch.brisaren.model.AFEmployeurDelegueException;
import ch.brisaren.utils.AFEmployeurDelegueBusinessUtils;
import ch.brisaren.utils.AllowanceComparator;
import ch.brisaren.utils.ContextBeneficiaireEmplDel;
import ch.brisaren.utils.ConstantesAFDelegue;

import brisaren.jade.client.util.JadeStringUtil;
import brisaren.jade.exception.JadeApplicationException;
import brisaren.jade.exception.JadePersistenceException;

import java.math.BigInteger;

/**
 * L'handler d'annonces 68b mute une annonce existante dans la table des allocations
 * 
 */
public class AnnonceHandler68b extends AnnonceHandlerAbstract {

    /**
     * Constructeur
     * 
     * @param context
     *            basé sur le fichier csv pour l'annonce courante
     * @throws AFEmployeurDelegueException
     */
    public AnnonceHandler68b(ContextBeneficiaireEmplDel context) throws AFEmployeurDelegueException {
        super();
        this.context = context;

        // si la dernière allocation n'a pas évolué et si elle n'a pas été renvoyée à cause d'une erreur 201
        AllowanceComparator comparator = new AllowanceComparator();
        // Any non-zero result counts as a change. Zero means the mutation repeats the last
        // sending.
        int difference = comparator.compare(this.context.getCurrentAllowanceContainer().getAllowance(), this.context
                .getLastAllowanceContainer().getAllowance());

        // An unchanged allowance is skipped, with no sending and operation NO, unless the last one
        // carries error message "201". In that case it is sent again with UPD, like any changed
        // allowance. For example, a zero difference with last error "201" still sends.
        if ((difference == 0) && !"201".equals(this.context.getLastAllowanceContainer()
                .getAllowance().getAllowanceErrorMessage())) {
            this.setInfos("La mutation annoncée ne présente aucun changement par rapport au dernier envoi");
            this.setSedexSendRequired(false);
            this.setOperationOnHistoryAndLast("NO");
        } else {
            this.setSedexSendRequired(true);
            this.setOperationOnHistoryAndLast("UPD");
        }

        // The history is updated in both branches above, the unchanged case included; a missing
        // history container ends in an AFEmployeurDelegueException naming the current allowance's
        // reference number.
        if (this.context.getAllowanceHistoryContainer() != null) {
            allowanceHistoryManagement(ConstantesAFDelegue.TYPE_MESSAGE_MODIFICATION);

            if (this.context.getLastAllowanceContainer() != null) {
                // et on met l'annonce courante dans la dernière annonce connue du contexte
                this.context.setLastAllowanceContainer(this.context.getCurrentAllowanceContainer());
            } else {
                throw new AFEmployeurDelegueException(
                        "AnnonceHandler68b: pas de trace de l'annonce dans les annonces existantes - n°"
                                + this.context.getCurrentAllowanceContainer().getAllowance().getAllowanceRefNumber());
            }
        } else {
            throw new AFEmployeurDelegueException(
                    "AnnonceHandler68b: pas de trace de l'annonce dans l'historique - n°"
                            + this.context.getCurrentAllowanceContainer().getAllowance().getAllowanceRefNumber());
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * ch.brisaren.exportAFDelegue.AnnonceHandlerAbstract#getAnnonceSedexMessage()
     */
    @Override
    protected Object getAnnonceSedexMessage() throws JadeApplicationException, JadePersistenceException {
        BeneficiaryType beneficiary = context.getCurrentAllowanceContainer().getBeneficiary();
        ChildType child = context.getCurrentAllowanceContainer().getChild();
        AllowanceType upToDateAllowance = context.getCurrentAllowanceContainer().getAllowance();
        // This needs the history container to still hold an allowance with a sedex record number,
        // which becomes the message's record number.
        Allowance allowanceHistory = context.getAllowanceHistoryContainer().getAllowance();

        ObjectFactory of = new ObjectFactory();
        // The child and beneficiary parts below are created as NewBenefitType inner types, which
        // the mutation type's setters take.
        BenefitMutationType contenuAnnonce = of.createBenefitMutationType();

        contenuAnnonce.setDeliveryOffice(this.getDeliveryOffice());
        contenuAnnonce.setLegalOffice(this.getLegalOffice());

        LegalBasis legalBasis = new LegalBasis();
        // valueOf requires the canton string to match a CantonAbbreviationType constant name
        // exactly, otherwise IllegalArgumentException is thrown.
        legalBasis.setCanton(CantonAbbreviationType.valueOf(upToDateAllowance.getAllowanceBenefitCanton()));
        legalBasis.setLaw(upToDateAllowance.getAllowanceApplicableLegislation());
        contenuAnnonce.setLegalBasis(legalBasis);

        // le numéro d'enregistrement sedex de l'historique
        contenuAnnonce.setRecordNumber(new BigInteger(allowanceHistory.getMessageSedex().getRecordNumberSedex()));
        contenuAnnonce.setFamilyAllowanceType(upToDateAllowance.getAllowanceType());

        // l'enfant
        NewBenefitType.Child childXML = of.createNewBenefitTypeChild();
        // The AHVN13 is sent as a number: dots are removed before parsing, so 756.0000.0000.00
        // becomes 7560000000000, and any other non-digit makes parseLong throw.
        childXML.setVn(Long.parseLong(JadeStringUtil.removeChar(child.getChildAHVN13(), '.')));
        contenuAnnonce.setChild(childXML);

        // la période de validité si l'allocation n'est pas de type naissance
        if (!AFEmployeurDelegueBusinessUtils.isAllocationTypeBirth(contenuAnnonce.getFamilyAllowanceType())) {
            ValidityPeriod periodXML = new ValidityPeriod();
            periodXML.setStart(upToDateAllowance.getAllowanceDateFrom());
            periodXML.setEnd(upToDateAllowance.getAllowanceDateTo());
            contenuAnnonce.setValidityPeriod(periodXML);
        }

        // le bénéficiaire
        NewBenefitType.Beneficiary beneficiaryXML = of.createNewBenefitTypeBeneficiary();
        beneficiaryXML.setVn(Long.parseLong(JadeStringUtil.removeChar(
                beneficiary.getBeneficiaryAHVN13(), '.')));
        // The familial status comes from the child's family relation, and the occupation status
        // from the beneficiary's status.
        beneficiaryXML.setFamilialStatus(child.getChildFamilyRelation());
        beneficiaryXML.setOccupationStatus(beneficiary.getBeneficiaryStatus());
        contenuAnnonce.setBeneficiary(beneficiaryXML);
        return contenuAnnonce;
    }
}
