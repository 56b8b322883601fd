/*
 * Stand-in for the eCH-0058 JAXB class of the same name.
 */
package ch.ech.xmlns.ech_0058._2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Setters only; a JAXB class generated by xjc also has a getter for each of these fields.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sendingApplicationType", propOrder = { "manufacturer", "product", "productVersion" })
public class SendingApplicationType {

    protected String manufacturer;
    protected String product;
    protected String productVersion;

    public void setManufacturer(String value) {
        manufacturer = value;
    }

    public void setProduct(String value) {
        product = value;
    }

    public void setProductVersion(String value) {
        productVersion = value;
    }
}
