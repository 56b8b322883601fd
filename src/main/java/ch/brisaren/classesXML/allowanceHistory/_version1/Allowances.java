/*
 * Holds the allowances root element as one list of allowance entries from this package, filled
 * directly by JAXB.
 */
package ch.brisaren.classesXML.allowanceHistory._version1;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "allowance"
})
@XmlRootElement(name = "allowances")
public class Allowances {

    @XmlElement(required = true)
    protected List<Allowance> allowance;

    // Creates the list lazily and returns the live instance, so callers add to it; no setter
    // exists.
    public List<Allowance> getAllowance() {
        if (allowance == null) {
            allowance = new ArrayList<>();
        }

        return allowance;
    }

}
