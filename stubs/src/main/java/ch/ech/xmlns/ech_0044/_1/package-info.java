/*
 * Stand-in for the JAXB classes of the public eCH schema eCH-0044/1 (no registry serves them): only the
 * members the project calls.
 */
@XmlSchema(namespace = "http://www.ech.ch/xmlns/eCH-0044/1", elementFormDefault = XmlNsForm.QUALIFIED)
package ch.ech.xmlns.ech_0044._1;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
