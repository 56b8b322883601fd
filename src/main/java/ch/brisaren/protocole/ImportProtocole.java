/*
 * Builds the HTML reception report for a RAFam import after the CdC reply, adding tables for
 * updated, deleted and technically failed announcements to the page frame from ProtocoleRafam.
 * Callers fill the lists, the map and the header strings through the setters or the live getters,
 * then call generateFileProtocol. That method opens the shared stream ps and runs the base
 * fillHTML, which calls getTitle and fillHTMLExtraEntete for the header and then fillHTMLAnnonces
 * for the body. Every fill method writes to ps, so it must only run during generateFileProtocol,
 * while ps is open.
 */
package ch.brisaren.protocole;

import ch.brisaren.classesXML.clientProperties.EmployeurDelegue;
import ch.brisaren.importAFDelegue.ErrorImport;
import ch.brisaren.model.CompleteAllowanceContainer;
import ch.brisaren.utils.AFEmployeurDelegueUtils;
import ch.brisaren.utils.ConstantesAFDelegue;

import brisaren.jade.client.util.JadeStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * classe visant à récupérer les informations concernant un import RAFam dans le but de créer un protocole après l'opé
 * (suite au retour de la Cdc)
 *
 */
public class ImportProtocole extends ProtocoleRafam {

    // //////////////////////////////////
    //
    // Attributs
    //
    // //////////////////////////////////

    private List<CompleteAllowanceContainer> allowancesDeleted = null;
    private List<CompleteAllowanceContainer> allowancesError = null;
    /**
     * Rendered in the first body table, with each row's Informations cell looked up in
     * mapInfosByRecordNumber by the allowance reference number.
     */
    private List<CompleteAllowanceContainer> allowancesUpdated = null;

    /**
     * Header text of the deleted-announcements table, printed as is with no escaping.
     */
    private String deletedMsg = "Annonces effacées du référentiel car demande d'annulation confirmée "
            + "ou annonce inexistante à la CdC";
    /**
     * Header text of the technical-error table, printed as is with no escaping.
     */
    private String errorMsg = "Annonces non-importées car erreur technique lors de l'importation";
    /**
     * Keyed by the allowance reference number (getAllowanceRefNumber), not by the SEDEX record
     * number; a missing key yields null, which fillLineAllowance shows as "-".
     */
    private Map<String, String> mapInfosByRecordNumber = null;
    /**
     * Printed in the header as "Fichier référence"; if it is never set, escapeHtml prints the text
     * "null".
     */
    private String referenceExterne = null;
    /**
     * Each entry becomes one row of the nine-column technical-error table in fillHTMLAnnonces.
     */
    private List<ErrorImport> technicalErrors = null;
    /**
     * Printed as the first extra header line; null renders as "null".
     */
    private String typeAnnonces = null;

    // //////////////////////////////////
    //
    // Constructeurs
    //
    // //////////////////////////////////

    /**
     * Constructeur
     * 
     * @param urlProtocol
     * @param propertiesEmplDel
     */
    public ImportProtocole(String urlProtocol, EmployeurDelegue propertiesEmplDel) {
        // The base constructor stores the destination and properties and starts allAllowances as
        // an empty list.
        super(urlProtocol, propertiesEmplDel);

        // Starting with empty collections lets a report with nothing set render empty tables; a
        // setter given null would instead make the matching loop throw NullPointerException.
        technicalErrors = new ArrayList<ErrorImport>();
        mapInfosByRecordNumber = new HashMap<String, String>();
        allowancesDeleted = new ArrayList<CompleteAllowanceContainer>();
        allowancesError = new ArrayList<CompleteAllowanceContainer>();
        allowancesUpdated = new ArrayList<CompleteAllowanceContainer>();
    }

    // //////////////////////////////////
    //
    // Méthodes
    //
    // //////////////////////////////////
    private void enTetes() {
        // The first row groups columns as 4 + 3 + 4 + 3 + 1 = 15, which matches the colspan of 15
        // in the table titles and the 15 cells written by fillLineAllowance.
        ps.println("<tr>");
        ps.println("<th colspan=\"4\">Enfant</th>");
        ps.println("<th colspan=\"3\">Allocataire</th>");
        ps.println("<th colspan=\"4\">Informations allocation</th>");
        ps.println("<th colspan=\"3\">Retour Cdc</th>");
        ps.println("<th>Complément</th>");
        ps.println("</tr>");

        // One label per cell, in the exact order fillLineAllowance writes them; reordering either
        // side misaligns the columns.
        ps.println("<tr>");
        ps.println("<th>NSS</th>");
        ps.println("<th>Nom</th>");
        ps.println("<th>Prénom</th>");
        ps.println("<th>Date naissance</th>");
        ps.println("<th>NSS</th>");
        ps.println("<th>Nom</th>");
        ps.println("<th>Prénom</th>");
        ps.println("<th>Numéro d'allocation</th>");
        ps.println("<th>Type prestation</th>");
        ps.println("<th>Début de la période annoncée</th>");
        ps.println("<th>Fin de la période annoncée</th>");
        ps.println("<th>Code erreur</th>");
        ps.println("<th>Début de la période d'erreur</th>");
        ps.println("<th>Fin de la période d'erreur</th>");
        ps.println("<th>Informations</th>");
        ps.println("</tr>");
    }

    /**
     * Permet de générér la partie annonces dans le protocol
     */
    @Override
    protected void fillHTMLAllAnnonces() {

        // Reached only from the end of fillHTMLAnnonces when printAllAllowances is true, so it
        // lists every announcement handled, not just those the CdC changed.
        ps.println("<table border=\"1\" cellpadding=\"4\" bgcolor=\"#CCCCCC\">");
        ps.println("<tr>");
        ps.println("<th colspan=\"15\">" + "Annonces RAFam dans le référentiel (toutes les annonces)" + "</th>");
        ps.println("</tr>");

        enTetes();

        // Row position drives the alternating background, #EEEEEE for even rows and #CCCCCC for
        // odd ones.
        int i = 0;
        for (CompleteAllowanceContainer allowance : getAllAllowances()) {

            String styleColorText = "";
            // Text turns red only when the error message is non-empty and differs from
            // ERROR_CODE_NO_ERROR: an empty message or that constant gives black, any other code
            // gives red. fillHTMLExtraEntete counts errors with the same test.
            if (!JadeStringUtil.isEmpty(allowance.getAllowance().getAllowanceErrorMessage())
                    && !ConstantesAFDelegue.ERROR_CODE_NO_ERROR.equals(allowance.getAllowance().getAllowanceErrorMessage())) {
                styleColorText = "style=\"color:red;\"";
            } else {
                styleColorText = "style=\"color:black;\"";
            }

            // A storno code of "01" overrides the stripe with blue, but i still increments, so
            // striping follows position: with rows 0 storno and 1 normal, row 1 gets #CCCCCC.
            if ("01".equals(allowance.getAllowance().getAllowanceCompleteStorno())) {
                ps.println("<tr bgcolor=\"#6A92E2\" " + styleColorText + ">");
            } else if (i % 2 == 0) {
                ps.println("<tr bgcolor=\"#EEEEEE\" " + styleColorText + ">");
            } else {
                ps.println("<tr bgcolor=\"#CCCCCC\" " + styleColorText + ">");
            }

            // A null message makes the last cell show "-".
            fillLineAllowance(allowance, null);

            ps.println("</tr>");

            i++;
        }

        // Closes the table before the next section starts.
        ps.println("</table><br>");
    }

    /**
     * Permet de générér la partie annonces dans le protocol
     */
    @Override
    protected void fillHTMLAnnonces() {

        //
        // Annonces mise à jour sorties par la CdC
        //

        ps.println("<table border=\"1\" cellpadding=\"4\" bgcolor=\"#CCCCCC\">");
        // Only announcements placed in allowancesUpdated appear here; the allAllowances list feeds
        // the optional final table instead.
        ps.println("<tr>");
        ps.println("<th colspan=\"15\">" + "Annonces RAFam mise à jour selon retour Cdc" + "</th>");
        ps.println("</tr>");

        enTetes();

        int i = 0;
        // Uses the same red/black text rule and storno/stripe background as the all-announcements
        // table.
        for (CompleteAllowanceContainer allowance : getAllowancesUpdated()) {

            String styleColorText = "";
            if (!JadeStringUtil.isEmpty(allowance.getAllowance().getAllowanceErrorMessage())
                    && !ConstantesAFDelegue.ERROR_CODE_NO_ERROR.equals(allowance.getAllowance().getAllowanceErrorMessage())) {
                styleColorText = "style=\"color:red;\"";
            } else {
                styleColorText = "style=\"color:black;\"";
            }

            if ("01".equals(allowance.getAllowance().getAllowanceCompleteStorno())) {
                ps.println("<tr bgcolor=\"#6A92E2\" " + styleColorText + ">");
            } else if (i % 2 == 0) {
                ps.println("<tr bgcolor=\"#EEEEEE\" " + styleColorText + ">");
            } else {
                ps.println("<tr bgcolor=\"#CCCCCC\" " + styleColorText + ">");
            }

            // The extra information comes from the map by reference number; with no entry the cell
            // shows "-".
            fillLineAllowance(allowance, getMapInfosByRecordNumber().get(allowance.getAllowance().getAllowanceRefNumber()));

            ps.println("</tr>");

            i++;
        }

        ps.println("</table><br>");

        //
        // Annonces supprimées par la CdC
        //

        ps.println("<table border=\"1\" cellpadding=\"4\" bgcolor=\"#CCCCCC\">");
        ps.println("<tr>");
        // Unlike the tables above, deleted rows get no red/black text style, only a background
        // colour.
        ps.println("<th colspan=\"15\">" + deletedMsg + "</th>");
        ps.println("</tr>");

        enTetes();

        // Resetting the counter makes each table start its striping with #EEEEEE.
        i = 0;
        for (CompleteAllowanceContainer allowance : allowancesDeleted) {
            if ("01".equals(allowance.getAllowance().getAllowanceCompleteStorno())) {
                ps.println("<tr bgcolor=\"#6A92E2\">");
            } else if (i % 2 == 0) {
                ps.println("<tr bgcolor=\"#EEEEEE\">");
            } else {
                ps.println("<tr bgcolor=\"#CCCCCC\">");
            }

            fillLineAllowance(allowance, getMapInfosByRecordNumber().get(allowance.getAllowance().getAllowanceRefNumber()));

            ps.println("</tr>");

            i++;
        }
        ps.println("</table><br>");

        //
        // Annonces en erreur a cause d'un problème technique
        //

        ps.println("<table border=\"1\" cellpadding=\"4\" bgcolor=\"#CCCCCC\">");
        // This table has its own nine-column header instead of enTetes because ErrorImport carries
        // SEDEX record data, not child and beneficiary details.
        ps.println("<tr>");
        ps.println("<th colspan=\"9\">" + errorMsg + "</th>");
        ps.println("</tr>");
        ps.println("<tr>");
        ps.println("<th>Numéro d'allocation</th>");
        ps.println("<th>N° SEDEX</th>");
        ps.println("<th>Date de création SEDEX</th>");
        ps.println("<th>Dernière mutation SEDEX</th>");
        ps.println("<th>NSS enfant</th>");
        ps.println("<th>NSS bénéficiaire</th>");
        ps.println("<th>Code erreur SEDEX</th>");
        ps.println("<th>Code retour SEDEX</th>");
        ps.println("<th>Informations</th>");
        ps.println("</tr>");

        i = 0;
        for (ErrorImport error : getTechnicalErrors()) {
            if (i % 2 == 0) {
                ps.println("<tr bgcolor=\"#EEEEEE\">");
            } else {
                ps.println("<tr bgcolor=\"#CCCCCC\">");
            }

            // Every ErrorImport value goes through escapeHtml, so a null field shows as "null"
            // rather than "-".
            ps.println("<td align=center>" + escapeHtml(error.getRefNumber()) + "</td>");
            ps.println("<td align=center>" + escapeHtml(error.getRecordNumber()) + "</td>");
            ps.println("<td align=center>" + escapeHtml(error.getDateCreationAnnonce()) + "</td>");
            ps.println("<td align=center>" + escapeHtml(error.getDateMutationAnnonce()) + "</td>");
            ps.println("<td align=center>" + escapeHtml(error.getNssEnfant()) + "</td>");
            ps.println("<td align=center>" + escapeHtml(error.getNssBeneficiaire()) + "</td>");
            ps.println("<td align=center>" + escapeHtml(error.getCodeErreurSedex()) + "</td>");
            ps.println("<td align=center>" + escapeHtml(error.getCodeRetourSedex()) + "</td>");
            ps.println("<td align=center>" + escapeHtml(error.getMsgError()) + "</td>");

            ps.println("</tr>");

            i++;
        }
        ps.println("</table><br>");

        //
        // En plus si boolean à true on sort toutes les annonces de la base
        //

        if (isPrintAllAllowances()) {
            fillHTMLAllAnnonces();
        }
    }

    @Override
    protected void fillHTMLExtraEntete() {
        // Called by the base header after the message date, employer and processed count, so these
        // lines follow them on the page.
        ps.println("<b>Type d'annonces: </b>" + escapeHtml(typeAnnonces) + "<br>");

        // Counts over allAllowances, not the updated list, using the same non-empty and
        // not-ERROR_CODE_NO_ERROR test as the red text.
        int cptErrors = 0;
        for (CompleteAllowanceContainer allowance : getAllAllowances()) {
            if (!JadeStringUtil.isEmpty(allowance.getAllowance().getAllowanceErrorMessage())
                    && !ConstantesAFDelegue.ERROR_CODE_NO_ERROR.equals(allowance.getAllowance().getAllowanceErrorMessage())) {
                cptErrors++;
            }
        }

        ps.println("<b>Annonces en erreur: </b>" + cptErrors + "<br>");

        ps.println("<b>Fichier référence: </b>" + escapeHtml(referenceExterne) + "<br>");
    }

    /**
     * Replaces the five HTML-significant characters, so A<B & "C" becomes A&lt;B &amp;
     * &quot;C&quot;; String.valueOf turns null into the text "null".
     */
    private static String escapeHtml(Object value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&#39;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Permet d'écrire les informations d'une ligne concernant une annonce
     * 
     * @param allowance
     * @param msgInfos
     */
    private void fillLineAllowance(CompleteAllowanceContainer allowance, String msgInfos) {
        // Null names and birth date fall back to "-" before escaping; the AHVN13 numbers have no
        // such fallback.
        String childSurname = allowance.getChild().getChildSurname() == null ? "-" : allowance.getChild()
                .getChildSurname();
        String childFirstname = allowance.getChild().getChildFirstName() == null ? "-" : allowance.getChild()
                .getChildFirstName();
        String childDateOfBirth = allowance.getChild().getChildDateOfBirth() == null ? "-" : AFEmployeurDelegueUtils
                .dateForProtocole(allowance.getChild().getChildDateOfBirth());
        String beneficiarySurname = allowance.getBeneficiary().getBeneficiarySurname() == null ? "-" : allowance
                .getBeneficiary().getBeneficiarySurname();
        String beneficiaryFirstname = allowance.getBeneficiary().getBeneficiaryFirstName() == null ? "-" : allowance
                .getBeneficiary().getBeneficiaryFirstName();
        String periodStart = "";
        String periodEnd = "";
        // Only the start date is checked: when it is set, both start and end are formatted,
        // otherwise both cells show " - ".
        if (allowance.getAllowance().getAllowanceDateFrom() != null) {
            periodStart = AFEmployeurDelegueUtils.dateForProtocole(allowance.getAllowance().getAllowanceDateFrom());
            periodEnd = AFEmployeurDelegueUtils.dateForProtocole(allowance.getAllowance().getAllowanceDateTo());
        } else {
            periodStart = " - ";
            periodEnd = " - ";
        }
        String periodErrorStart = "";
        String periodErrorEnd = "";
        // Same rule for the error period: its start date decides whether both dates are formatted
        // or both show " - ".
        if (allowance.getAllowance().getAllowanceDateErrorFrom() != null) {
            periodErrorStart = AFEmployeurDelegueUtils
                    .dateForProtocole(allowance.getAllowance().getAllowanceDateErrorFrom());
            periodErrorEnd = AFEmployeurDelegueUtils.dateForProtocole(allowance.getAllowance().getAllowanceDateErrorTo());
        } else {
            periodErrorStart = " - ";
            periodErrorEnd = " - ";
        }

        // Cells must stay in enTetes order: child, beneficiary, allowance, CdC return, complement.
        ps.println("<td align=center>" + escapeHtml(allowance.getChild().getChildAHVN13()) + "</td>");
        ps.println("<td align=center>" + escapeHtml(childSurname) + "</td>");
        ps.println("<td align=center>" + escapeHtml(childFirstname) + "</td>");
        ps.println("<td align=center>" + escapeHtml(childDateOfBirth) + "</td>");

        ps.println("<td align=center>" + escapeHtml(allowance.getBeneficiary().getBeneficiaryAHVN13()) + "</td>");
        ps.println("<td align=center>" + escapeHtml(beneficiarySurname) + "</td>");
        ps.println("<td align=center>" + escapeHtml(beneficiaryFirstname) + "</td>");

        ps.println("<td align=center>" + escapeHtml(allowance.getAllowance().getAllowanceRefNumber()) + "</td>");
        ps.println("<td align=center>" + escapeHtml(allowance.getAllowance().getAllowanceType()) + "</td>");
        ps.println("<td align=center>" + escapeHtml(periodStart) + "</td>");
        ps.println("<td align=center>" + escapeHtml(periodEnd) + "</td>");

        // An empty message shows "-", while ERROR_CODE_NO_ERROR is printed as text even though the
        // row stays black.
        ps.println("<td align=center>"
                + (JadeStringUtil.isEmpty(allowance.getAllowance().getAllowanceErrorMessage()) ? "-" : escapeHtml(allowance
                        .getAllowance().getAllowanceErrorMessage())) + "</td>");
        ps.println("<td align=center>" + escapeHtml(periodErrorStart) + "</td>");
        ps.println("<td align=center>" + escapeHtml(periodErrorEnd) + "</td>");
        // The complement cell uses a 9px font so long CdC messages take less room.
        ps.println("<td align=center style='font-size:9px;'>" + (JadeStringUtil.isEmpty(msgInfos) ? "-" : escapeHtml(msgInfos))
                + "</td>");
    }

    // //////////////////////////////////
    //
    // Getters et Setters
    //
    // //////////////////////////////////

    public List<CompleteAllowanceContainer> getAllowancesDeleted() {
        // The getters return the stored list or map itself, so callers may fill it directly
        // instead of calling the setter.
        return allowancesDeleted;
    }

    public List<CompleteAllowanceContainer> getAllowancesError() {
        return allowancesError;
    }

    public List<CompleteAllowanceContainer> getAllowancesUpdated() {
        return allowancesUpdated;
    }

    public Map<String, String> getMapInfosByRecordNumber() {
        return mapInfosByRecordNumber;
    }

    public String getReferenceExterne() {
        return referenceExterne;
    }

    public List<ErrorImport> getTechnicalErrors() {
        return technicalErrors;
    }

    @Override
    protected String getTitle() {
        // Used both in the page title and in the body's h2 heading.
        return "Protocole de réception";
    }

    public String getTypeAnnonces() {
        return typeAnnonces;
    }

    /**
     * Each setter replaces the current collection; a null list or map makes the matching table
     * loop or lookup in fillHTMLAnnonces throw NullPointerException.
     */
    public void setAllowancesDeleted(List<CompleteAllowanceContainer> allowancesDeleted) {
        this.allowancesDeleted = allowancesDeleted;
    }

    public void setAllowancesError(List<CompleteAllowanceContainer> allowancesError) {
        this.allowancesError = allowancesError;
    }

    public void setAllowancesUpdated(List<CompleteAllowanceContainer> allowancesOk) {
        this.allowancesUpdated = allowancesOk;
    }

    /**
     * The keys must be allowance reference numbers, since fillHTMLAnnonces looks values up with
     * getAllowanceRefNumber.
     */
    public void setMapInfosByRecordNumber(Map<String, String> mapInfosByRecordNumber) {
        this.mapInfosByRecordNumber = mapInfosByRecordNumber;
    }

    public void setReferenceExterne(String referenceExterne) {
        this.referenceExterne = referenceExterne;
    }

    public void setTechnicalErrors(List<ErrorImport> technicalErrors) {
        this.technicalErrors = technicalErrors;
    }

    public void setTypeAnnonces(String typeAnnonces) {
        this.typeAnnonces = typeAnnonces;
    }
}
