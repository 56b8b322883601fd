/*
 * Stand-in for the beneficiary and child of the eCH-0104-69 records.
 */
package ch.ech.xmlns.ech_0104_69._2;

import ch.ech.xmlns.ech_0044._1.DatePartiallyKnownType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Getters only; a JAXB class generated by xjc also has a setter for each field.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "personType", propOrder = { "vn", "newVn", "officialName", "firstName", "dateOfBirth",
        "dateOfDeath" })
public class PersonType {

    protected Long vn;
    protected Long newVn;
    protected String officialName;
    protected String firstName;
    protected DatePartiallyKnownType dateOfBirth;
    protected DatePartiallyKnownType dateOfDeath;

    public Long getVn() {
        return vn;
    }

    public Long getNewVn() {
        return newVn;
    }

    public String getOfficialName() {
        return officialName;
    }

    public String getFirstName() {
        return firstName;
    }

    public DatePartiallyKnownType getDateOfBirth() {
        return dateOfBirth;
    }

    public DatePartiallyKnownType getDateOfDeath() {
        return dateOfDeath;
    }
}
