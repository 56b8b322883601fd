/*
 * Hands out one shared ObjectFactory for the employer-delegate binding classes. It is created on
 * the first getInstance call and the same instance is returned on every later call.
 */
package ch.brisaren.jaxbUtils;

import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.ObjectFactory;

public class ObjectFactoryEmployeurDelegueSingelton {
    private static ObjectFactory employeurDelegueInterfaceObjectFactory = null;

    public static ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.ObjectFactory getInstance() {
        if (employeurDelegueInterfaceObjectFactory == null) {
            employeurDelegueInterfaceObjectFactory = new ObjectFactory();
        }
        return employeurDelegueInterfaceObjectFactory;

    }
}
