/*
 * Stand-in for the eCH-0044 JAXB class of the same name: only the complete date is used.
 */
package ch.ech.xmlns.ech_0044._1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "datePartiallyKnownType")
public class DatePartiallyKnownType {

    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar yearMonthDay;

    public XMLGregorianCalendar getYearMonthDay() {
        return yearMonthDay;
    }

    @Override
    public String toString() {
        return String.valueOf(yearMonthDay);
    }
}
