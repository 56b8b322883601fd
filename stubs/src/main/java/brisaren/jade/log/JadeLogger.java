/*
 * Stand-in for the Jade framework's logger (the maker's framework): prints each entry with its level.
 */
package brisaren.jade.log;

public class JadeLogger {

    public static void info(Object source, String message) {
        System.out.println("INFO  " + message + " [" + source + "]");
    }

    public static void warn(Object source, String message) {
        System.out.println("WARN  " + message + " [" + source + "]");
    }

    public static void error(Object source, String message) {
        System.err.println("ERROR " + message + " [" + source + "]");
    }
}
