/*
 * Stand-in for the JAXB classes of the public eCH schema eCH-0104/2 (no registry serves them): only the
 * members the project calls.
 */
@XmlSchema(namespace = "http://www.ech.ch/xmlns/eCH-0104/2", elementFormDefault = XmlNsForm.QUALIFIED)
package ch.ech.xmlns.ech_0104._2;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
