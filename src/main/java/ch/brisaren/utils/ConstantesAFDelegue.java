package ch.brisaren.utils;

/**
 * Constants shared by the delegated-employer processing; interface fields are implicitly public
 * static final. Return codes "0" and "1" are the ones isActiveInRAFam treats as active.
 * CODE_RETOUR_ANNULEE and RETURN_CODE_ALLOWANCE_DELETED share "3" and must stay equal.
 * ERROR_CODE_NO_ERROR is "050", which the registration checks count as not registered.
 * PROPERTIES_DIRECTORY and RESOURCES_DIRECTORY end in a slash so a file name can follow directly.
 */
public interface ConstantesAFDelegue {

    /**
     * Allocation IJAI
     */
    public static final String ALLOCATION_IJAI = "32";
    /**
     * Nom du fichier contenant l'historique des allocations
     */
    public static final String ALLOWANCE_HISTORY_FILE_NAME = "AllowanceHistory.xml";
    /**
     * Code retour : annulée
     */
    public static final String CODE_RETOUR_ANNULEE = "3";
    /**
     * Identifie le message comme en attente.
     */
    public static final String CODE_RETOUR_NON_TRAITEE = "2";
    /**
     * Identifie le message comme vérifié et avec succès par le YMS retour
     */
    public static final String CODE_RETOUR_TRAITEE = "0";
    /**
     * Identifie le message comme traité avec erreur
     */
    public static final String CODE_RETOUR_TRAITEE_AVEC_ERREUR = "1";
    /**
     * Chaine vide dans le code retour
     */
    public static final String CODE_RETOUR_VIDE = "-1";

    /**
     * Package of the allowance history classes such as MessageSedex, written in the same form as
     * the JAXB context constants.
     */
    public static final String contextAllowanceHistory = "ch.brisaren.classesXML.allowanceHistory";
    /**
     * Nom du schéma des données de l'employeur délégué.
     */
    public static final String EMPLOYEUR_DELEGUE_SCHEMA_FILE_NAME = "eahv-iv-fao-empl-1-00_fra.xsd";
    /**
     * Identifie qu'il n'y a pas d'erreur sur l'allocation
     */
    public static final String ERROR_CODE_NO_ERROR = "050";
    /**
     * Représente le packge qui contient les interfaces java pour mapper le XML contenant les propriétés du client
     */
    public static final String JAXB_CLIENT_PROPERTIES_CONTEXT = "ch.brisaren.classesXML.clientProperties";
    /**
     * Representent les packge qui contiennent les interfaces java pour le schéma Employeur délagué
     */
    public static final String JAXB_EMPLOYEUR_DELEGUE_CONTEXT = "ch.eahv_iv.xmlns.eahv_iv_fao_empl._0";
    /**
     * Constantes pour la verification des allocations
     */
    public static final String OPERATION_ON_HISTORY_ALLOWANCE_ADD = "ADD";
    /**
     * Constantes pour la verification des allocations
     */
    public static final String OPERATION_ON_HISTORY_ALLOWANCE_DEL = "DEL";
    /**
     * Constantes pour la verification des allocations
     */
    public static final String OPERATION_ON_HISTORY_ALLOWANCE_NO = "NO";
    /**
     * Constantes pour la verification des allocations
     */
    public static final String OPERATION_ON_HISTORY_ALLOWANCE_UPD = "UPD";

    /**
     * Répertoire contenant les fichiers de propriétés d'envoi de messages Sedex et les schéma XML utilisés par le jaxb.
     */
    public static final String PROPERTIES_DIRECTORY = "properties/";
    /**
     * Nom du fichier de propriétés.
     */
    public static final String PROPERTIES_FILE_NAME = "ClientProperties.xml";
    /**
     * Nom du schéma qui doit être respecté pour la création du fichier de propriétés.
     */
    public static final String PROPERTIES_SCHEMA_FILE_NAME = "clientProperties.xsd";

    /**
     * Répertoire des ressources
     */
    public static final String RESOURCES_DIRECTORY = "resources/";

    /**
     * Retour code, allocation annulée
     */
    public static final String RETURN_CODE_ALLOWANCE_DELETED = "3";

    /**
     * Le nom du fichier qui doit contenir le fichier XSL d'état.
     */
    public static final String XSL_STATE_FILE_NAME = "CAFVerificationStyleSheet.xsl";

    /**
     * File type values, lowercase with no leading dot.
     */
    public static final String TYPE_FICHIER_XML       = "xml";
    public static final String TYPE_FICHIER_CSV       = "csv";

    public static final String TYPE_ENVOI_MENSUEL   = "mensuel";
    public static final String TYPE_ENVOI_QUOTIDIEN = "quotidien";
    
    /**
     * The letter suffix is part of each value.
     */
    public static final String TYPE_MESSAGE_CREATION     = "68a";
    public static final String TYPE_MESSAGE_MODIFICATION = "68b";
    public static final String TYPE_MESSAGE_SUPPRESSION  = "68c";    
}
