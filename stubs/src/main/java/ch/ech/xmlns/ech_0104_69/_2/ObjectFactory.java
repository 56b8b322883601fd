/*
 * Stand-in for the eCH-0104-69 JAXB object factory.
 */
package ch.ech.xmlns.ech_0104_69._2;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public Message createMessage() {
        return new Message();
    }
}
