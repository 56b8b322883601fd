/*
 * Builds the HTML export report for RAFam allowance announcements on top of ProtocoleRafam and
 * writes it to the inherited stream ps. Callers put each CompleteAllowanceContainer into one of
 * four lists (sent, ignored, deleted, error). They can also store a note per allowance reference
 * number in the info map. fillHTMLAnnonces then writes one table per list, in that fixed order.
 * Each table has a caption row, the two header rows from enTetes and one row per allowance built
 * by fillLineAllowance. The lists and the map must be filled before fillHTMLAnnonces runs.
 */
package ch.brisaren.protocole;

import ch.brisaren.classesXML.clientProperties.EmployeurDelegue;
import ch.brisaren.model.CompleteAllowanceContainer;
import ch.brisaren.utils.AFEmployeurDelegueUtils;

import brisaren.jade.client.util.JadeStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExportProtocole extends ProtocoleRafam {
    /**
     * The four lists start empty in the constructor; callers add to them through the getters or
     * replace them with the setters.
     */
    private List<CompleteAllowanceContainer> allowancesDeleted = null;
    private List<CompleteAllowanceContainer> allowancesError = null;
    private List<CompleteAllowanceContainer> allowancesIgnored = null;
    private List<CompleteAllowanceContainer> allowancesOk = null;
    /**
     * These three texts become the captions of the ignored, deleted and error tables; the caption
     * of the sent table is written inline.
     */
    private String deletedMsg = "Annonces effacées du référentiel (car pas à la Cdc)";
    private String errorMsg = "Annonces non-traitées - erreur technique lors de l'exportation";
    private String ignoredMsg = "Annonces ignorées - aucun changement détecté";
    /**
     * Maps an allowance reference number to the text shown in the last column; a reference with no
     * entry gets an empty cell.
     */
    private Map<String, String> mapInfosByRefNumber = null;

    public ExportProtocole(String urlDestination, EmployeurDelegue propertiesEmplDel) {
        super(urlDestination, propertiesEmplDel);
        // Every collection is created here, so a new report can be filled and rendered without
        // calling any setter.
        mapInfosByRefNumber = new HashMap<String, String>();
        allowancesDeleted = new ArrayList<CompleteAllowanceContainer>();
        allowancesError = new ArrayList<CompleteAllowanceContainer>();
        allowancesIgnored = new ArrayList<CompleteAllowanceContainer>();
        allowancesOk = new ArrayList<CompleteAllowanceContainer>();
    }

    /**
     * Writes two header rows. The group row spans 4 + 3 + 4 + 1 = 12 columns, which matches the
     * colspan of 12 in each caption and the twelve cells written by fillLineAllowance. A column
     * added in one place must be added in all three.
     */
    private void enTetes() {
        ps.println("<tr>");
        ps.println("<th colspan=\"4\">Enfant</th>");
        ps.println("<th colspan=\"3\">Allocataire</th>");
        ps.println("<th colspan=\"4\">Informations allocation</th>");
        ps.println("<th>Complément</th>");
        ps.println("</tr>");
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
        ps.println("<th>Informations</th>");
        ps.println("</tr>");
    }

    @Override
    protected void fillHTMLAllAnnonces() {
    }

    /**
     * Writes the four tables in the order sent, ignored, deleted, error. Each row is shaded blue
     * when its complete-cancellation code is "01". Other rows alternate by the counter i, which
     * also counts the blue rows. Example: rows 0, 1 and 2, with row 1 a cancellation, come out
     * light, blue, light. i is reset before each table, so every table starts with a light row.
     */
    @Override
    protected void fillHTMLAnnonces() {
        int i = 0;
        ps.println("<table border=\"1\" cellpadding=\"4\" bgcolor=\"#CCCCCC\">");
        ps.println("<tr>");
        ps.println("<th colspan=\"12\">Annonces RAFam envoyées à la Cdc</th>");
        ps.println("</tr>");
        enTetes();
        for (final CompleteAllowanceContainer allowance : getAllowancesOk()) {
            // les annulations complètes ("01") sont mises en évidence
            if ("01".equals(allowance.getAllowance().getAllowanceCompleteStorno())) {
                ps.println("<tr bgcolor=\"#6A92E2\">");
            } else if ((i % 2) == 0) {
                ps.println("<tr bgcolor=\"#EEEEEE\">");
            } else {
                ps.println("<tr bgcolor=\"#CCCCCC\">");
            }
            // The lookup returns null when the map has no entry for the reference number;
            // fillLineAllowance turns that into an empty cell.
            fillLineAllowance(allowance, getMapInfosByRefNumber().get(allowance.getAllowance().getAllowanceRefNumber()));
            ps.println("</tr>");
            i++;
        }
        ps.println("</table><br>");
        i = 0;
        ps.println("<table border=\"1\" cellpadding=\"4\" bgcolor=\"#CCCCCC\">");
        ps.println("<tr>");
        ps.println("<th colspan=\"12\">" + ignoredMsg + "</th>");
        ps.println("</tr>");
        enTetes();
        for (final CompleteAllowanceContainer allowance : getAllowancesIgnored()) {
            if ("01".equals(allowance.getAllowance().getAllowanceCompleteStorno())) {
                ps.println("<tr bgcolor=\"#6A92E2\">");
            } else if ((i % 2) == 0) {
                ps.println("<tr bgcolor=\"#EEEEEE\">");
            } else {
                ps.println("<tr bgcolor=\"#CCCCCC\">");
            }
            fillLineAllowance(allowance, getMapInfosByRefNumber().get(allowance.getAllowance().getAllowanceRefNumber()));
            ps.println("</tr>");
            i++;
        }
        ps.println("</table><br>");
        i = 0;
        ps.println("<table border=\"1\" cellpadding=\"4\" bgcolor=\"#CCCCCC\">");
        ps.println("<tr>");
        ps.println("<th colspan=\"12\">" + deletedMsg + "</th>");
        ps.println("</tr>");
        enTetes();
        for (final CompleteAllowanceContainer allowance : getAllowancesDeleted()) {
            if ("01".equals(allowance.getAllowance().getAllowanceCompleteStorno())) {
                ps.println("<tr bgcolor=\"#6A92E2\">");
            } else if ((i % 2) == 0) {
                ps.println("<tr bgcolor=\"#EEEEEE\">");
            } else {
                ps.println("<tr bgcolor=\"#CCCCCC\">");
            }
            fillLineAllowance(allowance, getMapInfosByRefNumber().get(allowance.getAllowance().getAllowanceRefNumber()));
            ps.println("</tr>");
            i++;
        }
        ps.println("</table><br>");
        i = 0;
        ps.println("<table border=\"1\" cellpadding=\"4\" bgcolor=\"#CCCCCC\">");
        ps.println("<tr>");
        ps.println("<th colspan=\"12\">" + errorMsg + "</th>");
        ps.println("</tr>");
        enTetes();
        // Reads the field directly where the other loops call the getter; both refer to the same
        // list.
        for (final CompleteAllowanceContainer allowance : allowancesError) {
            if ("01".equals(allowance.getAllowance().getAllowanceCompleteStorno())) {
                ps.println("<tr bgcolor=\"#6A92E2\">");
            } else if ((i % 2) == 0) {
                ps.println("<tr bgcolor=\"#EEEEEE\">");
            } else {
                ps.println("<tr bgcolor=\"#CCCCCC\">");
            }
            fillLineAllowance(allowance, getMapInfosByRefNumber().get(allowance.getAllowance().getAllowanceRefNumber()));
            ps.println("</tr>");
            i++;
        }
        ps.println("</table><br>");
    }

    @Override
    protected void fillHTMLExtraEntete() {
    }

    /**
     * Writes the twelve cells of one row in the column order of enTetes. Names and the child's
     * birth date show "-" when null. The two AHVN13 values have no such fallback, so escapeHtml
     * prints a null one as "null". Throws NullPointerException if the child, the beneficiary or
     * the allowance part is null.
     */
    private void fillLineAllowance(final CompleteAllowanceContainer allowance, final String msgInfos) {
        String childSurname = (allowance.getChild().getChildSurname() == null) ? "-" : allowance.getChild()
                .getChildSurname();
        String childFirstname = (allowance.getChild().getChildFirstName() == null) ? "-" : allowance.getChild()
                .getChildFirstName();
        String childDateOfBirth = (allowance.getChild().getChildDateOfBirth() == null) ? "-" : AFEmployeurDelegueUtils
                .dateForProtocole(allowance.getChild().getChildDateOfBirth());
        String beneficiarySurname = (allowance.getBeneficiary().getBeneficiarySurname() == null) ? "-" : allowance
                .getBeneficiary().getBeneficiarySurname();
        String beneficiaryFirstname = (allowance.getBeneficiary().getBeneficiaryFirstName() == null) ? "-" : allowance
                .getBeneficiary().getBeneficiaryFirstName();
        String periodStart = "";
        String periodEnd = "";
        // Only the start date is tested. When it is set, both dates go through dateForProtocole.
        // When it is null, both cells show " - ", even if an end date exists.
        if (allowance.getAllowance().getAllowanceDateFrom() != null) {
            periodStart = AFEmployeurDelegueUtils.dateForProtocole(allowance.getAllowance().getAllowanceDateFrom());
            periodEnd = AFEmployeurDelegueUtils.dateForProtocole(allowance.getAllowance().getAllowanceDateTo());
        } else {
            periodStart = " - ";
            periodEnd = " - ";
        }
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
        // Whatever JadeStringUtil.isEmpty treats as empty gives an empty cell; any other note is
        // written without passing through escapeHtml.
        ps.println("<td align=center>" + (JadeStringUtil.isEmpty(msgInfos) ? "" : msgInfos) + "</td>");
    }

    /**
     * Replaces the five markup characters by entities, so that names and numbers cannot alter the
     * table structure. A null value becomes the text "null". Example: O'Neil & Co gives O&#39;Neil
     * &amp; Co.
     */
    private static String escapeHtml(final Object value) {
        String text = String.valueOf(value);
        // The length of the input is only a starting capacity; each entity adds characters and the
        // builder grows as needed.
        StringBuilder sb = new StringBuilder(text.length());
        for (int idx = 0; idx < text.length(); idx++) {
            char c = text.charAt(idx);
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
     * Returns the live list, so an allowance added to it appears in the next rendering.
     */
    public List<CompleteAllowanceContainer> getAllowancesDeleted() {
        return allowancesDeleted;
    }

    public List<CompleteAllowanceContainer> getAllowancesError() {
        return allowancesError;
    }

    public List<CompleteAllowanceContainer> getAllowancesIgnored() {
        return allowancesIgnored;
    }

    public List<CompleteAllowanceContainer> getAllowancesOk() {
        return allowancesOk;
    }

    /**
     * Also live: entries put here are read by fillHTMLAnnonces through the reference number of
     * each allowance.
     */
    public Map<String, String> getMapInfosByRefNumber() {
        return mapInfosByRefNumber;
    }

    /**
     * Title of the report.
     */
    @Override
    protected String getTitle() {
        return "Protocole d'exportation des annonces RAFam";
    }

    /**
     * Replaces the whole list. A null list makes fillHTMLAnnonces throw a NullPointerException
     * when it reaches that table; the same applies to the other list setters.
     */
    public void setAllowancesDeleted(List<CompleteAllowanceContainer> allowancesDeleted) {
        this.allowancesDeleted = allowancesDeleted;
    }

    public void setAllowancesError(List<CompleteAllowanceContainer> allowancesError) {
        this.allowancesError = allowancesError;
    }

    public void setAllowancesIgnored(List<CompleteAllowanceContainer> allowancesIgnored) {
        this.allowancesIgnored = allowancesIgnored;
    }

    public void setAllowancesOk(List<CompleteAllowanceContainer> allowancesOk) {
        this.allowancesOk = allowancesOk;
    }

    /**
     * A null map makes every row lookup in fillHTMLAnnonces throw a NullPointerException.
     */
    public void setMapInfosByRefNumber(Map<String, String> mapInfosByRefNumber) {
        this.mapInfosByRefNumber = mapInfosByRefNumber;
    }

}
