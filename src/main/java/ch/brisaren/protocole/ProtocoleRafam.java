package ch.brisaren.protocole;

import ch.brisaren.classesXML.clientProperties.EmployeurDelegue;
import ch.brisaren.model.CompleteAllowanceContainer;
import ch.brisaren.utils.AFEmployeurDelegueUtils;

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
import java.util.GregorianCalendar;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * classe visant à récupérer les informations concernant un import RAFam dans le but de créer un protocole après l'opé
 * (suite au retour de la Cdc)
 */
public abstract class ProtocoleRafam {

    // //////////////////////////////////
    //
    // Attributs
    //
    // //////////////////////////////////

    private List<CompleteAllowanceContainer> allAllowances = null;
    /**
     * When false, subclasses skip the full listing of all allowances.
     */
    private boolean printAllAllowances = false;
    private EmployeurDelegue propertiesEmplDel = null;

    protected PrintStream ps = null;
    private String urlDestination = null;

    // //////////////////////////////////
    //
    // Constructeurs
    //
    // //////////////////////////////////

    /**
     * Constructeur
     * 
     * @param urlDestination
     * @param propertiesEmplDel
     */
    public ProtocoleRafam(String urlDestination, EmployeurDelegue propertiesEmplDel) {
        // Starts empty, so a protocol with no allowances set takes the fallback branch of the
        // header.
        allAllowances = new ArrayList<CompleteAllowanceContainer>();

        this.urlDestination = urlDestination;
        this.propertiesEmplDel = propertiesEmplDel;
    }

    // //////////////////////////////////
    //
    // Méthodes
    //
    // //////////////////////////////////
    /**
     * Permet de générer l'entete, body et body fils de la page web correspondant au protocolle
     */
    private void fillHTML() {
        // Writes the head, then the body. The subclass hooks run inside the body.
        ps.println("<html>");
        fillHTMLHead();
        fillHTMLBody();
        ps.println("</html>");
    }

    /**
     * Permet de générér la partie annonces dans le protocol
     */
    protected abstract void fillHTMLAllAnnonces();

    /**
     * Permet de générér la partie annonces dans le protocol
     */
    protected abstract void fillHTMLAnnonces();

    /**
     * Permet de générer le body de la page web correspondant au protocolle (méthode appellée par fillHTML)
     */
    private void fillHTMLBody() {
        ps.println("<body>");

        // The header, including the subclass's extra lines, is written before the announcement
        // tables.
        fillHTMLBodyEntete();

        fillHTMLAnnonces();

        ps.println("</body>");
    }

    /**
     * Permet de générer le body de la page web correspondant au protocolle (méthode appellée par fillHTMLBody)
     */
    private void fillHTMLBodyEntete() {
        ps.println("<h2><b>" + getTitle());
        ps.println("</b></h2>");

        XMLGregorianCalendar calendar = null;
        String employeur = null;
        // The employer and the message date come from the first allowance only. With no
        // allowances, the employer id and the current date are used instead, so propertiesEmplDel
        // must then be non-null.
        if (allAllowances.size() > 0) {// Si on a des annonces
            employeur = allAllowances.get(0).getChildAllowanceType().getCompanyName();
            calendar = allAllowances.get(0).getChildAllowanceType().getMessageDate();
        } else {
            employeur = String.valueOf(propertiesEmplDel.getId());
            calendar = new XMLGregorianCalendarImpl(new GregorianCalendar());
        }
        ps.println("<b>Date du message: </b>" + AFEmployeurDelegueUtils.dateForProtocole(calendar) + "<br>");
        ps.println("<b>Employeur: </b>" + escapeHtml(employeur) + "<br>");
        // Counts every allowance, whatever its status.
        ps.println("<b>Annonces traitées: </b>" + allAllowances.size() + "<br>");

        fillHTMLExtraEntete();
    }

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

    protected abstract void fillHTMLExtraEntete();

    /**
     * Permet de générer l'entête de la page web correspondant au protocolle
     */
    private void fillHTMLHead() {
        ps.println("<head>");
        ps.println("<title>");
        ps.println(getTitle());
        ps.println("</title>");
        ps.println("</head>");
    }

    /**
     * Génére le protocole au format html
     * 
     * @throws FileNotFoundException
     */
    public void generateFileProtocol() throws FileNotFoundException {
        File fichierDistant = new File(urlDestination);

        // The temporary file goes in the persistence directory under the destination's file name.
        // The two strings are joined without a separator, so the directory string must already end
        // with one.
        File tempProtocoleFile = new File(Jade.getInstance().getPersistenceDir() + fichierDistant.getName());

        FileOutputStream outputStream;
        try {
            outputStream = new FileOutputStream(tempProtocoleFile);
            // ps stays null until this point, and every fill method writes to it. Calling a fill
            // method outside generateFileProtocol therefore has no stream to write to.
            ps = new PrintStream(outputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Only a failure to create the temporary file reaches the caller.
            throw new FileNotFoundException("Impossible de créer le fichier de protocole" + urlDestination);
        }

        try {
            fillHTML();
        } catch (RuntimeException e) {
            // le fichier temporaire est fermé avant que l'erreur ne remonte
            ps.close();
            throw e;
        }

        try {
            // The stream is closed before the copy so that the whole page is on disk when
            // JadeFsFacade reads it.
            outputStream.close();

            // Copie dans le bon répertoire
            JadeFsFacade.copyFile(tempProtocoleFile.getAbsolutePath(), urlDestination);
            // Suppresion du fichier temporaire
            tempProtocoleFile.delete();
        } catch (IOException e) {
            // Failures after writing are printed and mailed but not rethrown, so the caller
            // returns normally. Because the delete comes after the copy, a failed copy leaves the
            // temporary file in place.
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

    // //////////////////////////////////
    //
    // Getters et Setters
    //
    // //////////////////////////////////
    public List<CompleteAllowanceContainer> getAllAllowances() {
        return allAllowances;
    }

    public EmployeurDelegue getPropertiesEmplDel() {
        return propertiesEmplDel;
    }

    protected abstract String getTitle();

    public boolean isPrintAllAllowances() {
        return printAllAllowances;
    }

    public void setAllAllowances(List<CompleteAllowanceContainer> allAllowances) {
        this.allAllowances = allAllowances;
    }

    public void setPrintAllAllowances(boolean printAllAllowances) {
        this.printAllAllowances = printAllAllowances;
    }

    public void setPropertiesEmplDel(EmployeurDelegue propertiesEmplDel) {
        this.propertiesEmplDel = propertiesEmplDel;
    }

}
