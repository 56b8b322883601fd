/*
 * Writes an HTML control report for a batch of allowance announcements and copies it to a target
 * path. generateSendProtocol stores the announcements and picks out those with an error message
 * into a second list. It then opens a temporary file and calls fillHTML, which writes the head, a
 * summary block and two tables through the shared stream. The writer methods read the fields that
 * generateSendProtocol assigns, so they only work after it has set them. Once written, the file is
 * closed, copied to the target and deleted, and copy-stage failures are mailed rather than thrown.
 */
package ch.brisaren.utils;

import ch.brisaren.classesXML.clientProperties.EmployeurDelegue;
import ch.brisaren.model.CompleteAllowanceContainer;

import com.sun.org.apache.xerces.internal.jaxp.datatype.XMLGregorianCalendarImpl;

import brisaren.jade.common.Jade;
import brisaren.jade.common.JadeClassCastException;
import brisaren.jade.fs.JadeFsFacade;
import brisaren.jade.service.exception.JadeServiceActivatorException;
import brisaren.jade.service.exception.JadeServiceLocatorException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Each call to generateSendProtocol overwrites the stream and both lists, so an instance holds the
 * state of one report at a time.
 */
public class GenerationProtocole {

    /**
     * All announcements passed in; the first one also supplies the employer and message date for
     * the summary.
     */
    private List<CompleteAllowanceContainer> allowances = null;
    /**
     * Rebuilt on every call from the entries whose error message is non-null and differs from the
     * no-error constant, so these entries also appear in the full list.
     */
    private List<CompleteAllowanceContainer> allowancesWithError = null;
    /**
     * Opened on the temporary file by generateSendProtocol; every fill method prints through it.
     */
    private PrintStream ps = null;

    /**
     * Printed in the summary; if never set, escapeHtml turns the null into the text "null".
     */
    private String referenceExterne = null;

    /**
     * The first row groups 4 + 3 + 5 = 12 columns, which matches the colspan of 12 in each table
     * title and the 12 cells written per data row.
     */
    private void enTetes() {
        ps.println("<tr>");
        ps.println("<th colspan=\"4\">Enfant</th>");
        ps.println("<th colspan=\"3\">Allocataire</th>");
        ps.println("<th colspan=\"5\">Informations allocation</th>");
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
        ps.println("<th>Code erreur</th>");
        ps.println("<th>Début de la période chevauchant</th>");
        ps.println("<th>Fin de la période chevauchant</th>");
        ps.println("</tr>");
    }

    /**
     * Lists every announcement, including the ones that reappear in the error table.
     */
    private void fillAnnoncesEffectuees() {
        ps.println("<table border=\"1\" cellpadding=\"4\" bgcolor=\"#CCCCCC\">");
        ps.println("<tr>");
        ps.println("<th colspan=\"12\">Annonces RAFam</th>");
        ps.println("</tr>");
        enTetes();
        int i = 0;
        for (CompleteAllowanceContainer allowance : allowances) {
            // Missing names and birth dates are shown as "-". The AHVN13 numbers, reference number
            // and type are printed as they are, so a null there shows as "null".
            String childSurname = (allowance.getChild().getChildSurname() == null) ? "-" : allowance.getChild()
                    .getChildSurname();
            String childFirstname = (allowance.getChild().getChildFirstName() == null) ? "-" : allowance.getChild()
                    .getChildFirstName();
            String childDateOfBirth = (allowance.getChild().getChildDateOfBirth() == null) ? "-"
                    : AFEmployeurDelegueUtils.dateForProtocole(allowance.getChild().getChildDateOfBirth());
            String beneficiarySurname = (allowance.getBeneficiary().getBeneficiarySurname() == null) ? "-"
                    : allowance.getBeneficiary().getBeneficiarySurname();
            String beneficiaryFirstname = (allowance.getBeneficiary().getBeneficiaryFirstName() == null) ? "-"
                    : allowance.getBeneficiary().getBeneficiaryFirstName();

            String errorCode = (allowance.getAllowance().getAllowanceErrorMessage() == null) ? "-" : allowance
                    .getAllowance().getAllowanceErrorMessage();

            String overlapPeriodStart = "";
            String overlapPeriodEnd = "";

            // The end date is formatted whenever a start date exists; with no start date, both
            // cells show " - ".
            if (allowance.getAllowance().getAllowanceDateErrorFrom() != null) {
                overlapPeriodStart = AFEmployeurDelegueUtils.dateForProtocole(allowance.getAllowance()
                        .getAllowanceDateErrorFrom());

                overlapPeriodEnd = AFEmployeurDelegueUtils.dateForProtocole(allowance.getAllowance()
                        .getAllowanceDateErrorTo());

            } else {
                overlapPeriodStart = " - ";
                overlapPeriodEnd = " - ";
            }

            // Row shading alternates by position: i = 0 gives #EEEEEE, i = 1 gives #CCCCCC, and so
            // on.
            if ((i % 2) == 0) {
                ps.println("<tr bgcolor=\"#EEEEEE\">");
            } else {
                ps.println("<tr bgcolor=\"#CCCCCC\">");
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
            ps.println("<td align=center>" + escapeHtml(errorCode) + "</td>");
            ps.println("<td align=center>" + escapeHtml(overlapPeriodStart) + "</td>");
            ps.println("<td align=center>" + escapeHtml(overlapPeriodEnd) + "</td>");
            ps.println("</tr>");

            i++;
        }
        ps.println("</table><br>");
    }

    /**
     * Same twelve columns as the full table, but the overlap dates are formatted with
     * dateXMLGregorianCalendarToDateRafam instead of dateForProtocole.
     */
    private void fillAnnoncesEnErreur() {
        ps.println("<table border=\"1\" cellpadding=\"4\" bgcolor=\"#CCCCCC\">");
        ps.println("<tr>");
        ps.println("<th colspan=\"12\">Annonces RAFam en erreur</th>");
        ps.println("</tr>");
        enTetes();
        int i = 0;
        for (CompleteAllowanceContainer allowance : allowancesWithError) {
            String childSurname = (allowance.getChild().getChildSurname() == null) ? "-" : allowance.getChild()
                    .getChildSurname();
            String childFirstname = (allowance.getChild().getChildFirstName() == null) ? "-" : allowance.getChild()
                    .getChildFirstName();
            String childDateOfBirth = (allowance.getChild().getChildDateOfBirth() == null) ? "-"
                    : AFEmployeurDelegueUtils.dateForProtocole(allowance.getChild().getChildDateOfBirth());
            String beneficiarySurname = (allowance.getBeneficiary().getBeneficiarySurname() == null) ? "-"
                    : allowance.getBeneficiary().getBeneficiarySurname();
            String beneficiaryFirstname = (allowance.getBeneficiary().getBeneficiaryFirstName() == null) ? "-"
                    : allowance.getBeneficiary().getBeneficiaryFirstName();

            // Kept as " - " unless a start date for the error period is present.
            String overlapPeriodStart = " - ";
            String overlapPeriodEnd = " - ";

            String errorCode = (allowance.getAllowance().getAllowanceErrorMessage() == null) ? "-" : allowance
                    .getAllowance().getAllowanceErrorMessage();

            if (allowance.getAllowance().getAllowanceDateErrorFrom() != null) {
                overlapPeriodStart = AFEmployeurDelegueUtils.dateXMLGregorianCalendarToDateRafam(allowance
                        .getAllowance().getAllowanceDateErrorFrom());
                overlapPeriodEnd = AFEmployeurDelegueUtils.dateXMLGregorianCalendarToDateRafam(allowance.getAllowance()
                        .getAllowanceDateErrorTo());
            }

            // Annonces en rouge
            if (!AFEmployeurDelegueBusinessUtils.isRegistredInRAFam(allowance.getAllowance())) {
                ps.println("<tr bgcolor=\"#FA9494\">");
            } else
            // Annonces en vert
            if ("01".equals(allowance.getAllowance().getAllowanceCompleteStorno())) {
                ps.println("<tr bgcolor=\"#BEFEC7\">");
            }
            // Annonces couleur alternées
            else if ((i % 2) == 0) {
                ps.println("<tr bgcolor=\"#EEEEEE\">");
            } else {
                ps.println("<tr bgcolor=\"#CCCCCC\">");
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
            ps.println("<td align=center>" + escapeHtml(errorCode) + "</td>");
            ps.println("<td align=center>" + escapeHtml(overlapPeriodStart) + "</td>");
            ps.println("<td align=center>" + escapeHtml(overlapPeriodEnd) + "</td>");
            ps.println("</tr>");

            i++;
        }
        ps.println("</table><br>");
    }

    /**
     * Writes the document in order: opening tag, head, body, closing tag.
     */
    private void fillHTML(EmployeurDelegue propertiesEmployeurDelegue) {
        ps.println("<html>");
        fillHTMLHead();
        fillHTMLBody(propertiesEmployeurDelegue);
        ps.println("</html>");
    }

    private void fillHTMLBody(EmployeurDelegue propertiesEmployeurDelegue) {
        ps.println("<body>");
        fillHTMLBodyEntete(propertiesEmployeurDelegue);
        fillHTMLBodyEmployeurDelegue();
        ps.println("</body>");
    }

    private void fillHTMLBodyEmployeurDelegue() {
        fillAnnoncesEffectuees();
        fillAnnoncesEnErreur();
    }

    /**
     * Summary block: title, message date, employer, both counts and the external reference.
     */
    private void fillHTMLBodyEntete(EmployeurDelegue propertiesEmployeurDelegue) {
        ps.println("<h2><b>" + getTypeAnnoncesRafam());
        ps.println("</b></h2>");

        XMLGregorianCalendar calendar = null;
        String employeur = null;

        // Only the first announcement's ChildAllowanceType is read for the employer name and date;
        // the other entries are not compared.
        if (allowances.size() > 0) {
            employeur = allowances.get(0).getChildAllowanceType().getCompanyName();
            calendar = allowances.get(0).getChildAllowanceType().getMessageDate();
        }
        // Sans annonce : id de l'employeur délégué et date du jour
        else {
            // With no announcements, the employer falls back to the delegated employer's numeric
            // id and the date to the current moment.
            employeur = String.valueOf(propertiesEmployeurDelegue.getId());
            calendar = new XMLGregorianCalendarImpl(new GregorianCalendar());
        }

        ps.println("<b>Date du message: </b>" + AFEmployeurDelegueUtils.dateForProtocole(calendar) + "<br>");
        ps.println("<b>Employeur: </b>" + escapeHtml(employeur) + "<br>");
        // The counts overlap: 10 announcements including 3 in error print as 10 and 3, not 7 and
        // 3.
        ps.println("<b>Annonces effectuées: </b>" + allowances.size() + "<br>");
        ps.println("<b>Annonces en erreurs : </b>" + allowancesWithError.size() + "<br>");
        ps.println("<b>Référence : </b>" + escapeHtml(referenceExterne) + "<br>");
    }

    private void fillHTMLHead() {
        ps.println("<head>");
        ps.println("<title>");
        ps.println(getTypeAnnoncesRafam());
        ps.println("</title>");
        ps.println("</head>");

    }

    /**
     * The temporary file takes the last name segment of urlDistante inside the persistence
     * directory; for example, "/out/proto.html" gives the name "proto.html".
     */
    public void generateSendProtocol(Collection<CompleteAllowanceContainer> allowances,
            EmployeurDelegue propertiesEmployeurDelegue, String urlDistante) throws FileNotFoundException {
        File fichierDistant = new File(urlDistante);

        // The directory string is joined directly to the file name, so it must end with a
        // separator for the file to be created inside that directory.
        File tempProtocoleFile = new File(Jade.getInstance().getPersistenceDir() + fichierDistant.getName());
        FileOutputStream outputStream;

        // A failure to open the temporary file is rethrown as a FileNotFoundException whose
        // message includes the target path.
        try {
            outputStream = new FileOutputStream(tempProtocoleFile);
            ps = new PrintStream(outputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new FileNotFoundException("Impossible de créer le fichier de protocole" + urlDistante);
        }

        // The collection must really be a List; otherwise this cast throws ClassCastException.
        this.allowances = (List<CompleteAllowanceContainer>) allowances;
        this.allowancesWithError = new ArrayList<CompleteAllowanceContainer>();

        // A null error message or the no-error code keeps an entry out of the error table.
        for (CompleteAllowanceContainer allowance : this.allowances) {
            if ((allowance.getAllowance().getAllowanceErrorMessage() != null)
                    && !allowance.getAllowance().getAllowanceErrorMessage().equals(ConstantesAFDelegue.ERROR_CODE_NO_ERROR)) {
                allowancesWithError.add(allowance);
            }
        }

        // A runtime failure while writing closes the stream and is rethrown; the temporary file is
        // not copied or deleted.
        try {
            fillHTML(propertiesEmployeurDelegue);
        } catch (RuntimeException e) {
            // le fichier temporaire est fermé avant que l'erreur ne remonte
            ps.close();
            throw e;
        }

        // The file is closed before copying so the copy reads a finished file. Failures in
        // closing, copying or deleting are printed and mailed, and the method still returns
        // normally.
        try {
            outputStream.close();
            JadeFsFacade.copyFile(tempProtocoleFile.getAbsolutePath(), urlDistante);
            tempProtocoleFile.delete();
        } catch (IOException e) {
            e.printStackTrace();
            AFEmployeurDelegueUtils.sendMailForBug(e);
        } catch (JadeServiceLocatorException e) {
            e.printStackTrace();
            AFEmployeurDelegueUtils.sendMailForBug(e);
        } catch (JadeServiceActivatorException e) {
            e.printStackTrace();
            AFEmployeurDelegueUtils.sendMailForBug(e);
        } catch (NullPointerException e) {
            e.printStackTrace();
            AFEmployeurDelegueUtils.sendMailForBug(e);
        } catch (ClassCastException e) {
            e.printStackTrace();
            AFEmployeurDelegueUtils.sendMailForBug(e);
        } catch (JadeClassCastException e) {
            e.printStackTrace();
            AFEmployeurDelegueUtils.sendMailForBug(e);
        }
    }

    public String getReferenceExterne() {
        return referenceExterne;
    }

    /**
     * The same fixed title is used in the head's title and in the body heading.
     */
    private String getTypeAnnoncesRafam() {
        return "Protocole de contrôle des Annonces RAFam";
    }

    /**
     * Must be called before generateSendProtocol for the reference to appear in the summary.
     */
    public void setReferenceExterne(String referenceExterne) {
        this.referenceExterne = referenceExterne;
    }

    /**
     * String.valueOf turns null into "null". The five characters that are special in HTML are
     * replaced by entities; for example, "A&B <x>" becomes "A&amp;B &lt;x&gt;". The constant
     * header texts are written without passing through this method.
     */
    private static String escapeHtml(Object value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int j = 0; j < text.length(); j++) {
            char c = text.charAt(j);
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
}
