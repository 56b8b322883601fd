package ch.brisaren.exportAFDelegue;

import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.AllowanceType;
import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.BeneficiaryType;
import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.ChildType;
import ch.ech.xmlns.ech_0007._4.CantonAbbreviationType;
import ch.ech.xmlns.ech_0104._2.LegalBasis;
import ch.ech.xmlns.ech_0104._2.ValidityPeriod;
import ch.ech.xmlns.ech_0104_68._2.NewBenefitType;
import ch.ech.xmlns.ech_0104_68._2.ObjectFactory;
import ch.brisaren.classesXML.allowanceHistory.Allowance;
import ch.brisaren.model.AFEmployeurDelegueException;
import ch.brisaren.model.CompleteHistoryAllowanceContainer;
import ch.brisaren.utils.AFEmployeurDelegueBusinessUtils;
import ch.brisaren.utils.ContextBeneficiaireEmplDel;
import ch.brisaren.utils.ConstantesAFDelegue;

import brisaren.jade.client.util.JadeStringUtil;
import brisaren.jade.exception.JadeApplicationException;
import brisaren.jade.exception.JadePersistenceException;

import java.math.BigInteger;

/**
 * L'handler d'annonces 68a insère une nouvelle annonce dans la table des allocations
 * 
 */
public class AnnonceHandler68a extends AnnonceHandlerAbstract {

    /**
     * Constructeur
     * Le contexte contient les informations de l'allocation actuelle dans un AllowanceContainer
     * Le contexte contient également les informations de la dernière allocation dans un AllowanceContainer
     * Le contexte contient aussi les informations stockées en bd sur les annonces existantes dans un HistoricContainer
     * 
     * @param context
     *            basé sur le fichier csv pour l'annonce courante
     * @throws AFEmployeurDelegueException
     */
    public AnnonceHandler68a(ContextBeneficiaireEmplDel context) throws AFEmployeurDelegueException {
        // The history reference is captured before allowanceHistoryManagement runs. The checks
        // below use it, not the context's container afterwards.
        super();
        this.context = context;

        // on mémorise l'annonce actuellement en bd
        CompleteHistoryAllowanceContainer historiqueAnnonceAvant = this.context.getAllowanceHistoryContainer();
        // on crée et insère en bd l'annonce courante
        allowanceHistoryManagement(ConstantesAFDelegue.TYPE_MESSAGE_CREATION);
        // et on met l'annonce courante dans la dernière annonce connue du contexte
        this.context.setLastAllowanceContainer(this.context.getCurrentAllowanceContainer());

        // A 68a always needs a sedex send, unless construction throws below.
        setSedexSendRequired(true);

        // No prior history gives ADD. Prior history not active in RAFam gives UPD. An active one
        // throws, after the history insert and context update above have already run.
        if (historiqueAnnonceAvant != null) {
            // une 68a déjà active dans le RAFam ne peut pas être retransmise
            if (AFEmployeurDelegueBusinessUtils.isActiveInRAFam(historiqueAnnonceAvant.getMessageSedex())) {
                throw new AFEmployeurDelegueException("AnnonceHandler68a: 68a déjà transmise pour n°"
                        + historiqueAnnonceAvant.getAllowance().getAllowanceNumber());
            } else {
                this.setOperationOnHistoryAndLast("UPD");
            }
        } else {
            this.setOperationOnHistoryAndLast("ADD");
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
        // The history container must be set, and its sedex record number must parse as a
        // BigInteger.
        Allowance allowanceHistory = context.getAllowanceHistoryContainer().getAllowance();

        ObjectFactory of = new ObjectFactory();
        NewBenefitType contenuAnnonce = of.createNewBenefitType();

        contenuAnnonce.setDeliveryOffice(this.getDeliveryOffice());
        contenuAnnonce.setLegalOffice(this.getLegalOffice());

        LegalBasis legalBasis = new LegalBasis();
        // Enum.valueOf throws IllegalArgumentException when the canton text is not exactly a
        // constant name.
        legalBasis.setCanton(CantonAbbreviationType.valueOf(upToDateAllowance.getAllowanceBenefitCanton()));
        legalBasis.setLaw(upToDateAllowance.getAllowanceApplicableLegislation());
        contenuAnnonce.setLegalBasis(legalBasis);

        // le numéro d'enregistrement sedex de l'historique
        contenuAnnonce.setRecordNumber(new BigInteger(allowanceHistory.getMessageSedex().getRecordNumberSedex()));
        contenuAnnonce.setFamilyAllowanceType(upToDateAllowance.getAllowanceType());

        // l'enfant
        NewBenefitType.Child childXML = of.createNewBenefitTypeChild();
        // Dots are stripped so the AHVN13 parses as a long. For example, "123.4567.8901.23" gives
        // 1234567890123.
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
        // The familial status comes from the child's relation, not from the beneficiary.
        beneficiaryXML.setFamilialStatus(child.getChildFamilyRelation());
        beneficiaryXML.setOccupationStatus(beneficiary.getBeneficiaryStatus());
        contenuAnnonce.setBeneficiary(beneficiaryXML);

        return contenuAnnonce;
    }
}
