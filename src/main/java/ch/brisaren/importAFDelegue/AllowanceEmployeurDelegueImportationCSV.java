/*
 * Writes the return file of an import as semicolon-separated text: one header line with message
 * data, then one line per allowance, joining the fields of its beneficiary, child and allowance.
 * The data comes from the inherited prepareImportedAllowancesForOutputFile. The file is first
 * written under the Jade persistence directory, then copied to the configured return location
 * through JadeFsFacade, and then the local copy is deleted. The method also sets the inherited
 * fileNameImportation to the CSV name.
 */
package ch.brisaren.importAFDelegue;

import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.AllowanceType;
import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.BeneficiaryType;
import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.ChildAllowanceType;
import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.ChildType;
import ch.brisaren.utils.AFEmployeurDelegueUtils;

import brisaren.jade.common.Jade;
import brisaren.jade.common.JadeClassCastException;
import brisaren.jade.fs.JadeFsFacade;
import brisaren.jade.service.exception.JadeServiceActivatorException;
import brisaren.jade.service.exception.JadeServiceLocatorException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.xml.bind.JAXBException;

import org.xml.sax.SAXException;

/**
 * Classe pour générer le retour de l'importation au format CSV
 * Ne pas confondre avec l'import des allocations des employeurs délégués, l'importation est toujours au format XML l'export peut être au format
 * CSV ou XML.
 *
 */
public class AllowanceEmployeurDelegueImportationCSV extends AllowanceEmployeurDelegueImportation {

    /**
     * Génération du fichier de retour au format CSV
     *
     * @param filename
     * @throws IOException
     * @throws JadeServiceLocatorException
     * @throws JadeServiceActivatorException
     * @throws NullPointerException
     * @throws ClassCastException
     * @throws JadeClassCastException
     * @throws JAXBException
     * @throws SAXException
     */
    @Override
    public void generateReturnFile(String filename) throws IOException, JadeServiceLocatorException,
            JadeServiceActivatorException, NullPointerException, ClassCastException, JadeClassCastException,
            JAXBException, SAXException {
        // Counts body lines written; it is only used in the console message after the file is
        // closed.
        int allowancePrinted = 0;
        // Remplacement de l'extension du fichier par "csv"
        fileNameImportation = filename.substring(0, filename.length() - 3) + "csv";
        // The last three characters of the name are replaced by "csv", so "retour.xml" becomes
        // "retour.csv"; a name shorter than three characters makes substring throw before any file
        // is created.
        String urlForReturn = MainImportAFDelegue.getPropertiesEmployeurDelegue().getUrlEmplDelFromCDCXML()
                + filename.substring(0, filename.length() - 3) + "csv";
        // Local working copy with the same CSV name, which the copy step reads back.
        String nomFichierTemp = Jade.getInstance().getPersistenceDir() + filename.substring(0, filename.length() - 3)
                + "csv";
        // Création du fichier CSV
        File fichierARetourner = new File(nomFichierTemp);
        // FileWriter creates or truncates the file and encodes with the platform default charset.
        FileWriter fw = new FileWriter(fichierARetourner);
        BufferedWriter writer = new BufferedWriter(fw);

        // On prépare les donnés à écrir dans le fichier
        ChildAllowanceType allowancesImported = prepareImportedAllowancesForOutputFile();

        // On imprime les données du header du fichier
        writer.write(allowancesImported.getMessageID() + ";");
        // Every field, the last included, is followed by ";", so each line ends with a separator.
        // Fields wrapped in returnEmptyIfNull are the ones that may be absent; the others are
        // concatenated directly, so a null among them is written as the text null.
        writer.write(AFEmployeurDelegueUtils.returnEmptyIfNull(allowancesImported.getReferenceMessageID()) + ";");
        writer.write(allowancesImported.getBusinessID() + ";");
        writer.write(allowancesImported.getCompanyName() + ";");
        writer.write(allowancesImported.getFakID() + ";");
        writer.write(allowancesImported.getFakName() + ";");
        writer.write(allowancesImported.getEventDate() + ";");
        writer.write(allowancesImported.getMessageDate() + ";");
        writer.write(AFEmployeurDelegueUtils.returnEmptyIfNull(allowancesImported.getNameResponsiblePerson()) + ";");
        writer.write(AFEmployeurDelegueUtils.returnEmptyIfNull(allowancesImported.getTelResponsiblePerson()) + ";");
        writer.write(AFEmployeurDelegueUtils.returnEmptyIfNull(allowancesImported.getMailResponsiblePerson()) + ";");
        // Ends the header record with the platform line separator, as every body line does.
        writer.newLine();
        // On imprime les données du body du document
        for (BeneficiaryType beneficiary : allowancesImported.getBeneficiary()) {
            // A beneficiary with no child, or a child with no allowance, produces no line. Two
            // beneficiaries, each with one child holding three allowances, give six body lines and
            // allowancePrinted = 6.
            for (ChildType child : beneficiary.getChild()) {
                for (AllowanceType allowance : child.getAllowance()) {
                    // Beneficiary and child columns are repeated on each allowance line, so every
                    // line stands alone.
                    writer.write(beneficiary.getBeneficiaryAHVN13() + ";");
                    writer.write(AFEmployeurDelegueUtils.returnEmptyIfNull(beneficiary.getBeneficiarySurname()) + ";");
                    writer.write(AFEmployeurDelegueUtils.returnEmptyIfNull(beneficiary.getBeneficiaryFirstName()) + ";");
                    writer.write(AFEmployeurDelegueUtils.returnEmptyIfNull(AFEmployeurDelegueUtils
                            .dateForProtocole(beneficiary.getBeneficiaryDateOfBirth())) + ";");
                    writer.write(AFEmployeurDelegueUtils.returnEmptyIfNull(beneficiary.getBeneficiaryGender()) + ";");
                    writer.write(beneficiary.getBeneficiaryStatus() + ";");
                    // Unlike the other beneficiary dates, the start date is not passed through
                    // dateForProtocole and appears in the form its own string conversion gives.
                    writer.write(beneficiary.getBeneficiaryStartDateEmployment() + ";");
                    writer.write(AFEmployeurDelegueUtils.returnEmptyIfNull(AFEmployeurDelegueUtils
                            .dateForProtocole(beneficiary.getBeneficiaryEndDateEmployment())) + ";");
                    writer.write(AFEmployeurDelegueUtils.returnEmptyIfNull(AFEmployeurDelegueUtils
                            .dateForProtocole(beneficiary.getBeneficiaryDateOfDeath())) + ";");
                    writer.write(child.getChildAHVN13() + ";");
                    writer.write(AFEmployeurDelegueUtils.returnEmptyIfNull(child.getChildSurname()) + ";");
                    writer.write(AFEmployeurDelegueUtils.returnEmptyIfNull(child.getChildFirstName()) + ";");
                    writer.write(AFEmployeurDelegueUtils.returnEmptyIfNull(AFEmployeurDelegueUtils.dateForProtocole(child
                            .getChildDateOfBirth())) + ";");
                    writer.write(AFEmployeurDelegueUtils.returnEmptyIfNull(child.getChildGender()) + ";");
                    writer.write(child.getChildFamilyRelation() + ";");
                    writer.write(allowance.getAllowanceRefNumber() + ";");
                    writer.write(allowance.getAllowanceCompleteStorno() + ";");
                    writer.write(allowance.getAllowanceType() + ";");
                    writer.write(allowance.getAllowanceDateFrom() + ";");
                    writer.write(allowance.getAllowanceDateTo() + ";");
                    writer.write(allowance.getAllowanceAmount() + ";");
                    writer.write(AFEmployeurDelegueUtils.returnEmptyIfNull(AFEmployeurDelegueUtils
                            .dateForProtocole(allowance.getAllowancePeriodeFrom())) + ";");
                    writer.write(AFEmployeurDelegueUtils.returnEmptyIfNull(AFEmployeurDelegueUtils
                            .dateForProtocole(allowance.getAllowancePeriodeTo())) + ";");
                    writer.write(allowance.getAllowancePeriodeAmount() + ";");
                    writer.write(allowance.getAllowanceApplicableLegislation() + ";");
                    writer.write(allowance.getAllowanceBenefitCanton() + ";");
                    writer.write(allowance.getAllowanceErrorMessage() + ";");
                    writer.write(AFEmployeurDelegueUtils.returnEmptyIfNull(AFEmployeurDelegueUtils
                            .dateForProtocole(allowance.getAllowanceDateErrorTo())) + ";");
                    // The error "to" date comes before the error "from" date; readers of the file
                    // depend on this column order.
                    writer.write(AFEmployeurDelegueUtils.returnEmptyIfNull(AFEmployeurDelegueUtils
                            .dateForProtocole(allowance.getAllowanceDateErrorFrom())) + ";");
                    writer.newLine();
                    allowancePrinted++;
                }
            }
        }
        writer.flush();
        // The writer must be closed before the copy so the file on disk holds every line.
        writer.close();
        System.out.println("Nombre d'allocations retourn\u00e9es \u00e0 l'employeur d\u00e9l\u00e9gu\u00e9: " + allowancePrinted);
        // If the copy throws, the delete below is never reached and the local file stays; the
        // boolean returned by delete is ignored.
        JadeFsFacade.copyFile(fichierARetourner.getAbsolutePath(), urlForReturn);
        fichierARetourner.delete();
    }
}
