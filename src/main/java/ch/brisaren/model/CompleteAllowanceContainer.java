/*
 * Holds one allowance message as four linked parts: the message header (ChildAllowanceType), the
 * beneficiary, the child and the allowance itself. The constructor sets all four at once and the
 * class has no setters, so the references stay fixed, but the objects behind them can still be
 * changed through the getters. getClone builds new objects of all four types by copying their
 * properties one at a time and wraps them in a new container. toString shows the allowance
 * reference number.
 */
package ch.brisaren.model;

import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.AllowanceType;
import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.BeneficiaryType;
import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.ChildAllowanceType;
import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.ChildType;

public class CompleteAllowanceContainer {

    /**
     * All four parts are set only by the constructor; none of the methods below checks them for
     * null before use.
     */
    private AllowanceType allowance = null;
    private BeneficiaryType beneficiary = null;
    private ChildType child = null;
    private ChildAllowanceType childAllowanceType = null;

    /**
     * New allocation with all objects linked
     */
    public CompleteAllowanceContainer(ChildAllowanceType childAllowanceType, BeneficiaryType beneficiary,
            ChildType child, AllowanceType allowance) {
        // initialisation du childAllowanceType si c'est nécessaire uniquement
        if ((this.childAllowanceType == null)
                || !this.childAllowanceType.getMessageID().equals(childAllowanceType.getMessageID())) {
            // When this test runs, the field initializer has already set this.childAllowanceType
            // to null. The first operand is therefore true and the argument is stored on every
            // construction, so getMessageID is not called.
            this.childAllowanceType = childAllowanceType;
        }
        this.beneficiary = beneficiary;
        this.child = child;
        this.allowance = allowance;
    }

    public AllowanceType getAllowance() {
        return allowance;
    }

    public BeneficiaryType getBeneficiary() {
        return beneficiary;
    }

    public ChildType getChild() {
        return child;
    }

    public ChildAllowanceType getChildAllowanceType() {
        return childAllowanceType;
    }

    /**
     * Creates one new object for each part and copies the listed properties into it. Any property
     * of these types that is not named here keeps its default in the clone. The method calls each
     * getter without a null check, so if any of the four parts is null, a NullPointerException is
     * thrown.
     */
    public CompleteAllowanceContainer getClone() {
        ChildAllowanceType childAllowanceTypeClone = new ChildAllowanceType();
        childAllowanceTypeClone.setBusinessID(getChildAllowanceType().getBusinessID());
        childAllowanceTypeClone.setCompanyName(getChildAllowanceType().getCompanyName());
        childAllowanceTypeClone.setErrorMessage(getChildAllowanceType().getErrorMessage());
        childAllowanceTypeClone.setEventDate(getChildAllowanceType().getEventDate());
        childAllowanceTypeClone.setFakID(getChildAllowanceType().getFakID());
        childAllowanceTypeClone.setFakName(getChildAllowanceType().getFakName());
        childAllowanceTypeClone.setMailResponsiblePerson(getChildAllowanceType().getMailResponsiblePerson());
        childAllowanceTypeClone.setMessageDate(getChildAllowanceType().getMessageDate());
        childAllowanceTypeClone.setMessageID(getChildAllowanceType().getMessageID());
        childAllowanceTypeClone.setNameResponsiblePerson(getChildAllowanceType().getNameResponsiblePerson());
        childAllowanceTypeClone.setReferenceMessageID(getChildAllowanceType().getReferenceMessageID());
        childAllowanceTypeClone.setTelResponsiblePerson(getChildAllowanceType().getTelResponsiblePerson());
        BeneficiaryType beneficiaryTypeClone = new BeneficiaryType();
        beneficiaryTypeClone.setBeneficiaryAHVN13(getBeneficiary().getBeneficiaryAHVN13());
        beneficiaryTypeClone.setBeneficiaryDateOfBirth(getBeneficiary().getBeneficiaryDateOfBirth());
        beneficiaryTypeClone.setBeneficiaryDateOfDeath(getBeneficiary().getBeneficiaryDateOfDeath());
        beneficiaryTypeClone.setBeneficiaryEndDateEmployment(getBeneficiary().getBeneficiaryEndDateEmployment());
        beneficiaryTypeClone.setBeneficiaryFirstName(getBeneficiary().getBeneficiaryFirstName());
        beneficiaryTypeClone.setBeneficiaryGender(getBeneficiary().getBeneficiaryGender());
        beneficiaryTypeClone.setBeneficiaryStartDateEmployment(getBeneficiary().getBeneficiaryStartDateEmployment());
        beneficiaryTypeClone.setBeneficiaryStatus(getBeneficiary().getBeneficiaryStatus());
        beneficiaryTypeClone.setBeneficiarySurname(getBeneficiary().getBeneficiarySurname());
        ChildType childTypeClone = new ChildType();
        childTypeClone.setChildAHVN13(getChild().getChildAHVN13());
        childTypeClone.setChildDateOfBirth(getChild().getChildDateOfBirth());
        childTypeClone.setChildFamilyRelation(getChild().getChildFamilyRelation());
        childTypeClone.setChildFirstName(getChild().getChildFirstName());
        childTypeClone.setChildGender(getChild().getChildGender());
        childTypeClone.setChildSurname(getChild().getChildSurname());
        AllowanceType allowanceTypeClone = new AllowanceType();
        allowanceTypeClone.setAllowanceAmount(getAllowance().getAllowanceAmount());
        allowanceTypeClone.setAllowanceApplicableLegislation(getAllowance().getAllowanceApplicableLegislation());
        allowanceTypeClone.setAllowanceBenefitCanton(getAllowance().getAllowanceBenefitCanton());
        allowanceTypeClone.setAllowanceCompleteStorno(getAllowance().getAllowanceCompleteStorno());
        allowanceTypeClone.setAllowanceDateErrorFrom(getAllowance().getAllowanceDateErrorFrom());
        allowanceTypeClone.setAllowanceDateErrorTo(getAllowance().getAllowanceDateErrorTo());
        allowanceTypeClone.setAllowanceDateFrom(getAllowance().getAllowanceDateFrom());
        allowanceTypeClone.setAllowanceDateTo(getAllowance().getAllowanceDateTo());
        allowanceTypeClone.setAllowanceErrorCode(getAllowance().getAllowanceErrorCode());
        allowanceTypeClone.setAllowanceErrorMessage(getAllowance().getAllowanceErrorMessage());
        allowanceTypeClone.setAllowancePeriodeAmount(getAllowance().getAllowancePeriodeAmount());
        allowanceTypeClone.setAllowancePeriodeFrom(getAllowance().getAllowancePeriodeFrom());
        allowanceTypeClone.setAllowancePeriodeTo(getAllowance().getAllowancePeriodeTo());
        allowanceTypeClone.setAllowanceRefNumber(getAllowance().getAllowanceRefNumber());
        allowanceTypeClone.setAllowanceType(getAllowance().getAllowanceType());
        // The constructor stores the new header as well, because its field is still null at that
        // point.
        CompleteAllowanceContainer completeAllowanceClone = new CompleteAllowanceContainer(childAllowanceTypeClone,
                beneficiaryTypeClone, childTypeClone, allowanceTypeClone);
        return completeAllowanceClone;
    }

    @Override
    public String toString() {
        // Throws NullPointerException if allowance is null; returns null if the reference number
        // is unset.
        return allowance.getAllowanceRefNumber();
    }

}
