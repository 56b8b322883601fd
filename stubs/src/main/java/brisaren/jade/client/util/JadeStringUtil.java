/*
 * Stand-in for the Jade framework's string helpers (the maker's framework).
 */
package brisaren.jade.client.util;

public class JadeStringUtil {

    public static boolean isEmpty(String value) {
        return (value == null) || value.isEmpty();
    }

    public static boolean isBlank(String value) {
        return (value == null) || value.trim().isEmpty();
    }

    /**
     * Vide, blanc, ou une valeur numérique nulle ("0", "00", "0.00").
     */
    public static boolean isBlankOrZero(String value) {
        if (isBlank(value)) {
            return true;
        }
        try {
            return Double.parseDouble(value.trim()) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static String removeChar(String value, char toRemove) {
        return value == null ? null : value.replace(String.valueOf(toRemove), "");
    }
}
