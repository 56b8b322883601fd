package ch.brisaren.utils;

import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.AllowanceType;
import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.BeneficiaryType;
import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.ChildType;
import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.ObjectFactory;

/**
 * Builds detached copies of JAXB announcement objects, one level at a time. Nested lists are left
 * empty so the caller can attach copies built separately.
 */
public class JaxBClassCloner {
    /**
     * Génère une nouvelle instance de {@link AllowanceType} à partir de celle passée en paramètre
     * 
     * @param allowanceToClone
     *            une annonce (<allowanceType>) à cloner
     * @return une nouvelle instance (copie conforme) de {@link AllowanceType}
     */
    public static AllowanceType allowanceCloner(AllowanceType allowanceToClone) {
        // Each field is passed along as the getter returns it. Nothing here copies the values, so
        // mutable values such as the XMLGregorianCalendar dates can be shared with the source
        // object. A null argument throws NullPointerException.
        AllowanceType allowanceToReturn = new ObjectFactory().createAllowanceType();

        allowanceToReturn.setAllowanceAmount(allowanceToClone.getAllowanceAmount());
        allowanceToReturn.setAllowanceApplicableLegislation(allowanceToClone.getAllowanceApplicableLegislation());
        allowanceToReturn.setAllowanceBenefitCanton(allowanceToClone.getAllowanceBenefitCanton());
        allowanceToReturn.setAllowanceCompleteStorno(allowanceToClone.getAllowanceCompleteStorno());
        allowanceToReturn.setAllowanceDateErrorFrom(allowanceToClone.getAllowanceDateErrorFrom());
        allowanceToReturn.setAllowanceDateErrorTo(allowanceToClone.getAllowanceDateErrorTo());
        allowanceToReturn.setAllowanceDateFrom(allowanceToClone.getAllowanceDateFrom());
        allowanceToReturn.setAllowanceDateTo(allowanceToClone.getAllowanceDateTo());
        allowanceToReturn.setAllowanceErrorCode(allowanceToClone.getAllowanceErrorCode());
        allowanceToReturn.setAllowanceErrorMessage(allowanceToClone.getAllowanceErrorMessage());
        allowanceToReturn.setAllowancePeriodeAmount(allowanceToClone.getAllowancePeriodeAmount());
        allowanceToReturn.setAllowancePeriodeFrom(allowanceToClone.getAllowancePeriodeFrom());
        allowanceToReturn.setAllowancePeriodeTo(allowanceToClone.getAllowancePeriodeTo());
        allowanceToReturn.setAllowanceRefNumber(allowanceToClone.getAllowanceRefNumber());
        allowanceToReturn.setAllowanceType(allowanceToClone.getAllowanceType());

        return allowanceToReturn;
    }

    /**
     * Génère une nouvelle instance de {@link BeneficiaryType} à partir de celle passée en paramètre <b>Attention, la
     * liste de {@link ChildType} du bénéficiaire sera systématiquement vidée</b>.
     * 
     * @param beneficaryToClone
     *            un bénéficiaire (<beneficiaryType>) à cloner
     * @return une nouvelle instance (copie conforme) de {@link BeneficiaryType}
     */
    public static BeneficiaryType beneficiaryCloner(BeneficiaryType beneficaryToClone) {
        BeneficiaryType beneficaryToReturn = new ObjectFactory().createBeneficiaryType();

        beneficaryToReturn.setBeneficiaryAHVN13(beneficaryToClone.getBeneficiaryAHVN13());
        beneficaryToReturn.setBeneficiaryDateOfBirth(beneficaryToClone.getBeneficiaryDateOfBirth());
        beneficaryToReturn.setBeneficiaryDateOfDeath(beneficaryToClone.getBeneficiaryDateOfDeath());
        beneficaryToReturn.setBeneficiaryEndDateEmployment(beneficaryToClone.getBeneficiaryEndDateEmployment());
        beneficaryToReturn.setBeneficiaryFirstName(beneficaryToClone.getBeneficiaryFirstName());
        beneficaryToReturn.setBeneficiaryGender(beneficaryToClone.getBeneficiaryGender());
        beneficaryToReturn.setBeneficiaryStartDateEmployment(beneficaryToClone.getBeneficiaryStartDateEmployment());
        beneficaryToReturn.setBeneficiaryStatus(beneficaryToClone.getBeneficiaryStatus());
        beneficaryToReturn.setBeneficiarySurname(beneficaryToClone.getBeneficiarySurname());
        // The source's child list is never read. The copy always starts with an empty list, even
        // when the source has children.
        beneficaryToReturn.getChild().clear();

        return beneficaryToReturn;
    }

    /**
     * Génère une nouvelle instance de {@link ChildType} à partir de celle passée en paramètre <b>Attention, la liste de
     * {@link AllowanceType} de l'enfant sera systématiquement vidée&nbsp;!</b>
     * 
     * @param childToClone
     *            un enfant (<childType>) à cloner
     * @return une nouvelle instance (copie conforme) de {@link ChildType}
     */
    public static ChildType childCloner(ChildType childToClone) {
        ChildType childToReturn = new ObjectFactory().createChildType();

        childToReturn.setChildAHVN13(childToClone.getChildAHVN13());
        childToReturn.setChildDateOfBirth(childToClone.getChildDateOfBirth());
        childToReturn.setChildFamilyRelation(childToClone.getChildFamilyRelation());
        childToReturn.setChildFirstName(childToClone.getChildFirstName());
        childToReturn.setChildGender(childToClone.getChildGender());
        childToReturn.setChildSurname(childToClone.getChildSurname());
        // The source's allowance list is never read. The copy always starts with an empty list, so
        // allowances must be cloned with allowanceCloner and added back.
        childToReturn.getAllowance().clear();

        return childToReturn;
    }
}
