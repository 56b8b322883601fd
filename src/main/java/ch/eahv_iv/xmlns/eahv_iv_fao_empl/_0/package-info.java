/**
 * Binds this package's JAXB classes to one XML namespace, and qualifies their local elements with
 * it too.
 */
@XmlSchema(namespace = "http://www.eahv-iv.ch/xmlns/eahv-iv-fao-empl/0", elementFormDefault = XmlNsForm.QUALIFIED)
package ch.eahv_iv.xmlns.eahv_iv_fao_empl._0;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
