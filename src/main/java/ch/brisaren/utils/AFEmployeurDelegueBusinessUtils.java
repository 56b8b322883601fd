package ch.brisaren.utils;

import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.AllowanceType;
import ch.brisaren.classesXML.allowanceHistory.MessageSedex;
import ch.brisaren.classesXML.clientProperties.EmployeurDelegue;

/**
 * Static rules for RAFam registration, NSS validity and the choice of delivery and legal office.
 */
public class AFEmployeurDelegueBusinessUtils {

    /**
     * Indique si le message a un code retour "0" ou "1".
     */
    public static boolean isActiveInRAFam(MessageSedex messageAnnonce) {
        boolean isRegistred = false;
        // A null message or null return code counts as not active. Only "0" and "1" count as
        // active, so "2", "3" and "-1" return false.
        if ((messageAnnonce != null) && (messageAnnonce.getReturnCode() != null)) {
            if ( ConstantesAFDelegue.CODE_RETOUR_TRAITEE.equals(messageAnnonce.getReturnCode())
                    || ConstantesAFDelegue.CODE_RETOUR_TRAITEE_AVEC_ERREUR.equals(messageAnnonce.getReturnCode())) {
                isRegistred = true;
            }
        }
        return isRegistred;
    }

    /**
     * Indique si ce type d'allocation est l'un des types "01" à "04".
     * @param allowanceType
     * @return True si le type est "01", "02", "03" ou "04", false sinon.
     */
    public static boolean isAllocationTypeBirth(String allowanceType) {
        boolean isBirthAllowance = false;
        // A null type throws NullPointerException. The match is exact, so "1" or " 01" return
        // false.
        if(allowanceType.equals("01") ||
                allowanceType.equals("02") ||
                allowanceType.equals("03") ||
                allowanceType.equals("04")) {
            isBirthAllowance = true;
        }
        return isBirthAllowance;
    }

    @Deprecated
    public static boolean isNotAnnonceRegistredInRAFam(String codeErreurLastAnnonce) {
        boolean isNotRegistredInRafam = true;

        // A null code returns false and the listed codes return false. Any other non-null code
        // returns true.
        if (codeErreurLastAnnonce != null) {
            // Codes d'erreur connus
            if (codeErreurLastAnnonce.equals(ConstantesAFDelegue.ERROR_CODE_NO_ERROR)) {
                isNotRegistredInRafam = false;
            } else if (codeErreurLastAnnonce.equals("210")) {
                isNotRegistredInRafam = false;
            } else if (codeErreurLastAnnonce.equals("211")) {
                isNotRegistredInRafam = false;
            } else if (codeErreurLastAnnonce
                    .equals("212")) {
                isNotRegistredInRafam = false;
            } else if (codeErreurLastAnnonce.equals("213")) {
                isNotRegistredInRafam = false;
            } else if (codeErreurLastAnnonce.equals("214")) {
                isNotRegistredInRafam = false;
            } else if (codeErreurLastAnnonce.equals("302")) {
                isNotRegistredInRafam = false;
            }
            else if (codeErreurLastAnnonce.equals("304")) {
                isNotRegistredInRafam = false;
            }
        } else {
            isNotRegistredInRafam = false;
        }

        return isNotRegistredInRafam;
    }

    /**
     * Retourne true si le NSS passé en paramètre peut-être utilisé dans Rafam.
     *
     * @param nssAVerifier
     */
    public static boolean isNSSValidForRafam(String nssAVerifier) {
        boolean isNSSValid = true;
        // Le numero AVS doit commencer par 756
        if (!nssAVerifier.startsWith("756")) {
            isNSSValid = false;
        }
        // La longuer du NSS doit être de 16
        if (nssAVerifier.length() != 16) {
            isNSSValid = false;
        }
        // Les deux NSS suivants ne sont pas autorisé dans RAFam
        if (nssAVerifier.equals("756.0000.0000.00")
                || nssAVerifier.equals("756.9999.9999.99")) {
            isNSSValid = false;
        }
        return isNSSValid;
    }

    @Deprecated
    public static boolean isRegistredInRAFam(AllowanceType annonce) {
        boolean isRegistred = true;
        // The result is true only for a non-null announcement whose error code is non-null and not
        // in the list below, so "050" returns false.
        if (annonce == null) {
            isRegistred = false;
        }
        // getAllowanceErrorCode
        else if (annonce.getAllowanceErrorCode() == null) {
            isRegistred = false;
        }
        // Codes d'erreur connus
        else if (annonce.getAllowanceErrorCode().equals(ConstantesAFDelegue.ERROR_CODE_NO_ERROR)) {
            isRegistred = false;
        }
        else if (annonce.getAllowanceErrorCode().equals("210")) {
            isRegistred = false;
        }
        else if (annonce.getAllowanceErrorCode().equals("211")) {
            isRegistred = false;
        }
        else if (annonce.getAllowanceErrorCode().equals(
                "212")) {
            isRegistred = false;
        }
        else if (annonce.getAllowanceErrorCode().equals("213")) {
            isRegistred = false;
        }
        else if (annonce.getAllowanceErrorCode().equals("214")) {
            isRegistred = false;
        }
        else if (annonce.getAllowanceErrorCode().equals("302")) {
            isRegistred = false;
        }
        else if (annonce.getAllowanceErrorCode().equals("304")) {
            isRegistred = false;
        }

        return isRegistred;
    }

    public static String returnDeliveryOfficeID(EmployeurDelegue propertiesEmployeurDelegue) {
        String deliveryOffice;
        // Si la CAF/CAFAM gère les employeurs délagués
        if (PropertiesSingleton.getProperties().isIsCAFWithEmployeurDelegue()) {
            // On garde le deliveryOfficeID de la CAF dans le fichier
            // Propertie.xml
            deliveryOffice = PropertiesSingleton.getProperties().getDeliveryOffice();
        }
        // Si la CAF/CAFAM ne gère pas les employeurs délagués
        else {
            // On met le deliveryOfice ID qui est l'office gérant les employé
            // délagués
            deliveryOffice = propertiesEmployeurDelegue.getDeliveryOffice();
        }
        return deliveryOffice;
    }

    /**
     * retourne un tableau composer du deliveryID et du deliveryIDLegalOffice
     * 
     * @param propertiesEmployeurDelegue
     */
    public static String[] returnDeliveryOfficeIDArray(EmployeurDelegue propertiesEmployeurDelegue) {
        // The office is chosen as in returnDeliveryOfficeID, and the chosen id then goes through
        // fakIdToLegalOffice.
        String[] deliveryOffice = new String[2];
        // Si la CAF/CAFAM gère les employeurs délagués
        if (PropertiesSingleton.getProperties().isIsCAFWithEmployeurDelegue()) {
            // On garde le deliveryOfficeID de la CAF dans le fichier
            // Propertie.xml
            deliveryOffice = AFEmployeurDelegueUtils.fakIdToLegalOffice(PropertiesSingleton.getProperties()
                    .getDeliveryOffice());
        }
        // Si la CAF/CAFAM ne gère pas les employeurs délagués
        else {
            // On met le deliveryOfice ID qui est l'office gérant les employé
            // délagués
            deliveryOffice = AFEmployeurDelegueUtils.fakIdToLegalOffice(propertiesEmployeurDelegue.getDeliveryOffice());
        }
        return deliveryOffice;
    }

    public static String returnLegalOffice(EmployeurDelegue propertiesEmployeurDelegue) {
        String deliveryOffice;
        // Si la CAF/CAFAM gère les employeurs délagués
        if (PropertiesSingleton.getProperties().isIsCAFWithEmployeurDelegue()) {
            // On garde le legalOffice de la CAF dans le fichier
            // Properties.xml
            deliveryOffice = PropertiesSingleton.getProperties().getLegalOffice();
        }
        // Si la CAF/CAFAM ne gère pas les employeurs délagués
        else {
            // On met le legalOffice de l'employeur délégué
            deliveryOffice = propertiesEmployeurDelegue.getLegalOffice();
        }
        return deliveryOffice;
    }

}
