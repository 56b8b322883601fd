/*
 * Builds one ChildAllowanceType in memory from a semicolon-separated file and hands it to the base
 * class. The first line carries the message header. Each following line carries one allowance
 * together with its beneficiary and child, which are merged by formatted AHVN13 so that each
 * person appears once in the tree beneath the message. Double quotes are removed before splitting,
 * and the finished tree is stored through setCurrentAllowances only after the whole file has been
 * read.
 */
package ch.brisaren.exportAFDelegue;

import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.AllowanceType;
import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.BeneficiaryType;
import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.ChildAllowanceType;
import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.ChildType;
import ch.brisaren.utils.AFEmployeurDelegueUtils;

import brisaren.jade.client.util.JadeStringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.bind.JAXBException;

/**
 * CSV => XML
 * 
 */
public class AllowanceEmployeurDelegueExportationCSV extends AllowanceEmployeurDelegueExportation {

    public AllowanceEmployeurDelegueExportationCSV() throws JAXBException {
        super();
    }

    /**
     * Chargement des données en mémoire
     * 
     * @see ch.brisaren.exportAFDelegue.AllowanceEmployeurDelegueExportation#loadCurrentAllowancesFile(java.io.File)
     */
    @Override
    public void loadCurrentAllowancesFile(File latestFile) throws JAXBException, IOException {
        // Keyed by the formatted AHVN13, so a beneficiary or child listed on several lines, with or
        // without dots, is built once and then shared.
        HashMap<String, BeneficiaryType> beneficiaries = new HashMap<String, BeneficiaryType>();
        // Children are keyed across the whole file, not per beneficiary, so the same child object
        // can end up in the child lists of several beneficiaries.
        HashMap<String, ChildType> children = new HashMap<String, ChildType>();
        FileReader fileReader = new FileReader(latestFile);

        ChildAllowanceType childAllowanceType = super.getEmployeurDelegueInterfaceObjectFactory()
                .createChildAllowanceType();

        BufferedReader reader = new BufferedReader(fileReader);
        // The first line must exist and hold at least 11 columns (0 to 10): the message IDs, the
        // company and FAK data, the event and message dates and the responsible person's contact
        // are taken from them in this fixed order.
        String ligneEnLecture = reader.readLine(); // entête
        // on vire les double-quotes
        ligneEnLecture = JadeStringUtil.removeChar(ligneEnLecture, '"');
        String[] messageInfo = ligneEnLecture.split("\\;");
        childAllowanceType.setMessageID(AFEmployeurDelegueUtils.formatMessageId(messageInfo[0]));
        childAllowanceType.setReferenceMessageID(AFEmployeurDelegueUtils.formatMessageId(messageInfo[1]));
        childAllowanceType.setBusinessID(messageInfo[2]);
        childAllowanceType.setCompanyName(messageInfo[3]);
        childAllowanceType.setFakID(messageInfo[4]);
        childAllowanceType.setFakName(messageInfo[5]);
        childAllowanceType.setEventDate(AFEmployeurDelegueUtils.dateCSVToXMLGregorianCalendar(messageInfo[6]));
        childAllowanceType.setMessageDate(AFEmployeurDelegueUtils.dateCSVToXMLGregorianCalendar(messageInfo[7]));
        childAllowanceType.setNameResponsiblePerson(messageInfo[8]);
        childAllowanceType.setTelResponsiblePerson(messageInfo[9]);
        childAllowanceType.setMailResponsiblePerson(messageInfo[10]);

        ligneEnLecture = reader.readLine(); // première ligne de données

        while (ligneEnLecture != null) {

            // Fresh objects are created for every line and then swapped for the already known ones
            // when their AHVN13 was met before, so on a repeated line columns 1 to 8 and 10 to 14
            // are ignored and the first line's values win.
            BeneficiaryType beneficiary = super.getEmployeurDelegueInterfaceObjectFactory()
                    .createBeneficiaryType();
            ChildType child = super.getEmployeurDelegueInterfaceObjectFactory().createChildType();
            AllowanceType allowance = super.getEmployeurDelegueInterfaceObjectFactory().createAllowanceType();

            // on vire les double-quotes
            ligneEnLecture = JadeStringUtil.removeChar(ligneEnLecture, '"');

            // on crée un tableau qui va contenir les différents champs de
            // chaque ligne
            String[] infoLine = ligneEnLecture.split("\\;");

            // Column 0 holds the beneficiary's AHVN13 and column 9 the child's, both normalised by
            // formatNSS before the map lookups below.
            String nssBeneficiary = AFEmployeurDelegueUtils.formatNSS(infoLine[0]);
            String nssChild = AFEmployeurDelegueUtils.formatNSS(infoLine[9]);

            // on a trouvé un nouveau bénéficiaire ?
            if (beneficiaries.get(nssBeneficiary) == null) {
                beneficiary.setBeneficiaryAHVN13(nssBeneficiary);
                beneficiary.setBeneficiarySurname(AFEmployeurDelegueUtils.returnNullIfEmpty(infoLine[1]));
                beneficiary.setBeneficiaryFirstName(AFEmployeurDelegueUtils.returnNullIfEmpty(infoLine[2]));
                beneficiary.setBeneficiaryDateOfBirth(AFEmployeurDelegueUtils.dateCSVToXMLGregorianCalendar(infoLine[3]));
                beneficiary.setBeneficiaryGender(AFEmployeurDelegueUtils.returnNullIfEmpty(infoLine[4]));
                beneficiary.setBeneficiaryStatus(AFEmployeurDelegueUtils.verifyRafamCodeFormat(infoLine[5]));
                beneficiary.setBeneficiaryStartDateEmployment(AFEmployeurDelegueUtils
                        .dateCSVToXMLGregorianCalendar(infoLine[6]));
                beneficiary.setBeneficiaryEndDateEmployment(AFEmployeurDelegueUtils
                        .dateCSVToXMLGregorianCalendar(infoLine[7]));
                beneficiary.setBeneficiaryDateOfDeath(AFEmployeurDelegueUtils.dateCSVToXMLGregorianCalendar(infoLine[8]));

                beneficiaries.put(beneficiary.getBeneficiaryAHVN13(), beneficiary);
                // A beneficiary is attached to the message only when first seen, so beneficiaries
                // keep the order of their first line in the file.
                childAllowanceType.getBeneficiary().add(beneficiary);
            } else {
                beneficiary = beneficiaries.get(nssBeneficiary);
            }

            // on a trouvé un nouvel enfant ?
            if (children.get(nssChild) == null) {
                child.setChildAHVN13(nssChild);
                child.setChildSurname(AFEmployeurDelegueUtils.returnNullIfEmpty(infoLine[10]));
                child.setChildFirstName(AFEmployeurDelegueUtils.returnNullIfEmpty(infoLine[11]));
                child.setChildDateOfBirth(AFEmployeurDelegueUtils.dateCSVToXMLGregorianCalendar(infoLine[12]));
                child.setChildGender(AFEmployeurDelegueUtils.returnNullIfEmpty(infoLine[13]));
                child.setChildFamilyRelation(AFEmployeurDelegueUtils.verifyRafamCodeFormat(infoLine[14]));

                children.put(child.getChildAHVN13(), child);
                // A new child is attached to the beneficiary of the line where it first appears.
                beneficiary.getChild().add(child);
            } else {
                child = children.get(nssChild);
                // A child already listed under this beneficiary (several allowances) is not added again.
                if (!beneficiary.getChild().contains(child)) {
                    beneficiary.getChild().add(child);
                }
            }

            // remplissage des informations sur l'allocation trouvée
            allowance.setAllowanceRefNumber(AFEmployeurDelegueUtils.formatAllowanceRefNumber(infoLine[15]));
            // Columns 15 to 25 are read unconditionally, so every data line needs at least 26
            // columns; String.split drops trailing empty fields, so empty last columns shorten the
            // array.
            allowance.setAllowanceCompleteStorno(AFEmployeurDelegueUtils.verifyRafamCodeFormat(infoLine[16]));
            allowance.setAllowanceType(AFEmployeurDelegueUtils.verifyRafamCodeFormat(infoLine[17]));
            allowance.setAllowanceDateFrom(AFEmployeurDelegueUtils.dateCSVToXMLGregorianCalendar(infoLine[18]));
            allowance.setAllowanceDateTo(AFEmployeurDelegueUtils.dateCSVToXMLGregorianCalendar(infoLine[19]));
            allowance.setAllowanceAmount(AFEmployeurDelegueUtils.formatMoneyField(infoLine[20]));
            allowance.setAllowancePeriodeFrom(AFEmployeurDelegueUtils.dateCSVToXMLGregorianCalendar(infoLine[21]));
            allowance.setAllowancePeriodeTo(AFEmployeurDelegueUtils.dateCSVToXMLGregorianCalendar(infoLine[22]));
            allowance.setAllowancePeriodeAmount(AFEmployeurDelegueUtils.formatMoneyField(infoLine[23]));
            allowance.setAllowanceApplicableLegislation(AFEmployeurDelegueUtils.verifyRafamCodeFormat(infoLine[24]));
            allowance.setAllowanceBenefitCanton(infoLine[25]);

            // Columns 26 to 28 are optional and chained: the error start date is read only when an
            // error code is set, and the end date only when the start date is set. For example, a
            // line of 27 columns with a code in column 26 sets only the error code; the length
            // checks also cover the shorter arrays split returns when these trailing columns are
            // empty.
            if ((infoLine.length > 26) && !JadeStringUtil.isBlankOrZero(infoLine[26])) {
                allowance.setAllowanceErrorCode(infoLine[26]);

                if ((infoLine.length > 27) && !JadeStringUtil.isBlankOrZero(infoLine[27])) {
                    allowance.setAllowanceDateErrorFrom(AFEmployeurDelegueUtils
                            .dateCSVToXMLGregorianCalendar(infoLine[27]));

                    if ((infoLine.length > 28) && !JadeStringUtil.isBlankOrZero(infoLine[28])) {
                        allowance.setAllowanceDateErrorTo(AFEmployeurDelegueUtils
                                .dateCSVToXMLGregorianCalendar(infoLine[28]));
                    }
                }
            }

            // The allowance always goes to the child object in hand, which may be the shared one
            // from an earlier line.
            child.getAllowance().add(allowance);

            ligneEnLecture = reader.readLine();
        }

        reader.close();
        // The base class's current allowances are replaced only once all lines are parsed; an
        // exception thrown earlier leaves them untouched by this call.
        super.setCurrentAllowances(childAllowanceType);
    }
}
