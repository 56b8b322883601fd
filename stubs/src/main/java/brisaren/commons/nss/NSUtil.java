/*
 * Stand-in for the maker's NSS (AVS number) helper: formats a 13-digit number as 756.1234.5678.97.
 */
package brisaren.commons.nss;

public class NSUtil {

    public static String formatAVSNewNum(String nss) {
        String digits = nss.trim();
        if (digits.length() != 13) {
            return nss;
        }
        return digits.substring(0, 3) + "." + digits.substring(3, 7) + "." + digits.substring(7, 11) + "."
                + digits.substring(11);
    }
}
