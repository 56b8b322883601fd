/*
 * Stand-in for the Jade framework's UUID generator (the maker's framework).
 */
package brisaren.jade.client.util;

import java.util.UUID;

public class JadeUUIDGenerator {

    public static String createStringUUID() {
        return UUID.randomUUID().toString();
    }
}
