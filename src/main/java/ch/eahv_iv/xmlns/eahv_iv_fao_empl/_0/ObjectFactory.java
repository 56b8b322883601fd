package ch.eahv_iv.xmlns.eahv_iv_fao_empl._0;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the ch.eahv_iv.xmlns.eahv_iv_fao_empl._0
 * package.
 * <p>An ObjectFactory allows you to programatically construct new instances of
 * the
 * Java representation of XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups.  Factory
 * methods for each of these module are provided in this class.
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _ChildAllowances_QNAME = new QName(
            "http://www.eahv-iv.ch/xmlns/eahv-iv-fao-empl/0", "childAllowances");

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package: ch.eahv_iv.xmlns.eahv_iv_fao_empl._0
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link AllowanceType }
     *
     * @return AllowanceType
     */
    public AllowanceType createAllowanceType() {
        return new AllowanceType();
    }

    /**
     * Create an instance of {@link ChildType }
     *
     * @return ChildType
     */
    public ChildType createChildType() {
        return new ChildType();
    }

    /**
     * Create an instance of {@link ErrorMessageType }
     *
     * @return ErrorMessageType
     */
    public ErrorMessageType createErrorMessageType() {
        return new ErrorMessageType();
    }

    /**
     * Create an instance of {@link ChildAllowanceType }
     *
     * @return ChildAllowanceType
     */
    public ChildAllowanceType createChildAllowanceType() {
        return new ChildAllowanceType();
    }

    /**
     * Create an instance of {@link BeneficiaryType }
     *
     * @return BeneficiaryType
     */
    public BeneficiaryType createBeneficiaryType() {
        return new BeneficiaryType();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link
     * ChildAllowanceType }{@code >}}
     *
     * @return JAXBElement<ChildAllowanceType>
     */
    @XmlElementDecl(namespace = "http://www.eahv-iv.ch/xmlns/eahv-iv-fao-empl/0", name = "childAllowances")
    public JAXBElement<ChildAllowanceType> createChildAllowances(ChildAllowanceType value) {
        // A null scope declares childAllowances as a global element. Wrapping gives the same
        // element name as marshalling ChildAllowanceType directly.
        return new JAXBElement<ChildAllowanceType>(_ChildAllowances_QNAME, ChildAllowanceType.class, null, value);
    }

}
