/*
 * Collects as static fields the web service endpoint paths, the base server address, preference
 * and intent key names, validation patterns and permission codes. Most strings start with a slash
 * and are paths. Those without a slash, such as the preference keys and UPDATE_BILLING_ADDRESS,
 * are names rather than paths.
 */
package fr.brarator.gironde.utils;

import fr.brarator.gironde.R;
import fr.brarator.gironde.activities.FirstAnimation;

/**
 * This class holds all the constants that used in WebService Requests
 */
public class Constants {

    public static final String LIST_CUSTOMER = "/ws/soap/ListCustomer";
    public static final String CIVILITY = "/ws/soap/listAll/object/civility";
    public static final String KINSHIP = "/ws/soap/listAll/object/kinship_ties";
    public static final String TYPE_EMPLOYMENT_CONTRACT = "/ws/soap/listAll/object/type_employment_contract";
    public static final String SOCIOPROFESSIONAL_CATEGORY = "/ws/soap/listAll/object/socioprofessional_category";
    /**
     * COMPANY_URL is not final and is read from FirstAnimation.appResources when the class
     * initializes. Reading COMPANY_URL triggers that initialization, whereas the final string
     * literals are compile-time constants and do not. appResources must therefore be set before
     * COMPANY_URL is first read, or initialization fails on a null reference.
     */
    public static String COMPANY_URL = FirstAnimation.appResources.getString(R.string.base_url);
    public static final String REGISTER_USER = "/ws/soap/RegisterTenant";
    public static final String REGISTER_USER_CODE = "/ws/soap/RegisterValidationTenant";
    /**
     * Paths ending in a slash after id, idTenant or idContract are shaped to take an identifier
     * appended at the end. For example, TENANT_CONTRACTS_LEASES followed by 12 reads
     * /ws/soap/get/object/tenantContractsLeases/id/12.
     */
    public static final String TENANT_CONTRACTS_LEASES = "/ws/soap/get/object/tenantContractsLeases/id/";
    /**
     * Ends with an open nameFile parameter, so the file name goes directly after the equals sign.
     */
    public static final String GET_FILE_DATA = "/ws/soap/getFileData?nameFile=";
    public static final String GET_CGU = "/ws/soap/getCGU/profilId/4";
    public static final String MYDOCUMENTS = "/ws/soap/get/object/tenantDocuments/id/";
    public static final String DWFILE = "/docs/telecharger/f/";
    public static final String CLAIM = "/ws/soap/get/object/tenantClaims/id/";
    public static final String QUITUS_CLAIM_USER = "/ws/soap/QuitusClaim";
    public static final String CLAIM_CATEGORY = "/ws/soap/get/object/tenantClaimsCategories/id/";
    public static final String ADDCLAIM = "/ws/soap/AddClaim/";
    public static final String SUBSCRIPTIONS_SERVICE ="/ws/soap/getSubscriptionServiceWithoutControl";
    public static final String UPDATE_SUBSCRIPTIONS_SERVICE ="/ws/soap/updateSubscriptionService";
    /**
     * These keys name stored preferences or intent extras, not endpoints.
     */
    public static final String SERVER_POSITION_PREFS = "server_prefs";
    public static final String CONTACT = "/ws/soap/getContacts/idTenant/";
    public static final String ADD_FOLLOW = "/ws/soap/AddFollow";
    public static final String PAYMENT = "/ws/soap/getCurrentPayment/idContract/";
    public static final String IBEACON_PREFS = "beacon";
    public static final String COME_FROM_NFC_INTENT = "come_from_nfc";
    public static final String DOWNLOADRECEIPT = "/ws/soap/DownloadReceipts";
    /**
     * Ends with a bare question mark, so the whole query string has to be appended after it.
     */
    public static final String CHECK_UPDATE_BILLING = "/ws/soap/ExistTempClaim?";
    public static final String UPDATE_BILLING = "/ws/soap/UpdateBillingAddress";
    public static final String HISTORY_CLAIM = "/ws/soap/get/object/tenantClaimsHistoric/id/";
    public static final String NEWS = "/ws/soap/GetNews";
    public static final String SERVER_VALUE_PREFS = "server_value_prefs";
    public static final String EMAIL_PATTERN = "\\b[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}\\b";
    /**
     * The lookaheads require two adjacent digits and a lowercase letter, and .{6,} requires at
     * least six characters. For example, abc12x passes, while a1b2cd fails because its digits are
     * not adjacent.
     */
    public static final String PASS_PATTERN = "((?=.*\\d{2,})(?=.*[a-z])(?=.*[A-Z]?).{6,})";
    /**
     * Three distinct integer codes, one per permission kind. They must stay unique among
     * themselves so they can be told apart.
     */
    public static final int PHONE_CALL_PERMISSION = 0;
    public static final int WRITE_EXTERNAL_STORAGE_PERMISSION = 1;
    public static final int CAMERA_PERMISSION = 2;
    public static final String UPDATE_USER_INFO = "/ws/soap/UpdateContactInformation";
    public static final String UPDATE_BILLING_ADDRESS = "updateBillingAddress";
    public static final String PAYMENT_URL = "/ws/soap/getPaymentUrl";
    public static final String UPDATE_PROFESSIIONAL_SITUATION = "/ws/soap/UpdateProfessionalSituation";
    public static final String UPDATE_USER_PIC = "/ws/soap/UpdatePictureProfile";
    public static final String ADD_OCCUPANT = "/ws/soap/ManageOccupant";
    public static final String UPDATE_USER_SUBSCRIPTION_PARAMS = "/ws/soap/UpdateSubscription";
    public static final String TENANT_ELEMENTS_CONTRACTS = "/ws/soap/get/object/tenantElementsContracts/id/";
}
