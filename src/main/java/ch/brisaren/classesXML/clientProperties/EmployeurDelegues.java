/*
 * Collects employeurDelegue entries under an employeurDelegues root element, keeping them in a
 * single list that JAXB fills directly.
 */
package ch.brisaren.classesXML.clientProperties;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "employeurDelegue"
})
@XmlRootElement(name = "employeurDelegues")
public class EmployeurDelegues {

    @XmlElement(required = true)
    protected List<EmployeurDelegue> employeurDelegue;

    // Lazily creates the list and returns that same list, so entries are added through it; there
    // is no setter.
    public List<EmployeurDelegue> getEmployeurDelegue() {
        if (employeurDelegue == null) {
            employeurDelegue = new ArrayList<>();
        }

        return employeurDelegue;
    }

}
