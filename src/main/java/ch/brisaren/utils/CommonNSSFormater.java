package ch.brisaren.utils;

/**
 * Formate un NSS reçu de la Cdc (13 chiffres) au format 756.xxxx.xxxx.xx, comme
 * {@link AFEmployeurDelegueUtils#formatNSS(String)}.
 */
public class CommonNSSFormater {

    public String format(String nss) {
        return AFEmployeurDelegueUtils.formatNSS(nss);
    }
}
