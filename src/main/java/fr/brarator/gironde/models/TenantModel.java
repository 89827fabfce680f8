/*
 * Gathers a tenant's profile as Jackson reads it. Identity, phone numbers, allowance details and
 * notification settings come from uppercase keys, the address comes from "ADRESSE" as an
 * AdresseModel, the employer from the lowercase key "employer", and the contract list through its
 * accessors. Three public string maps are bound by their own field names. Unknown keys are
 * skipped, and every accessor only stores or returns a reference.
 */
package fr.brarator.gironde.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TenantModel {

    /**
     * Exposed only through the static getTAG; nothing in this class logs with it.
     */
    private static final String TAG = "TENANT_MODEL";

    @JsonProperty("CIVILITE")
    private String civility;

    @JsonProperty("NOM")
    private String lastName;

    @JsonProperty("PRENOM")
    private String firstName;

    @JsonProperty("EMAIL")
    private String email;

    @JsonProperty("TELEPHONE_DOMICILE")
    private String homePhone;

    @JsonProperty("TELEPHONE_MOBILE")
    private String mobilePhone;

    @JsonProperty("TELEPHONE_TRAVAIL")
    private String workPhone;

    @JsonProperty("TELEPHONE_FAX")
    private String faxPhone;

    @JsonProperty("AVATAR")
    private String avatarUrl;

    @JsonProperty("NUM_ALLOC")
    private String allocNumber;

    @JsonProperty("CENTRE_CAF")
    private String cafCenter;

    /**
     * Both reception settings stay as received text rather than booleans, so callers compare the
     * raw values.
     */
    @JsonProperty("RECEPTION_EMAIL")
    private String emailReception;

    @JsonProperty("RECEPTION_SMS")
    private String smsReception;

    /**
     * These three maps are public and have no annotation, so Jackson auto-detects them and binds
     * them from keys named exactly "professionalCategories", "kinshipList" and "civilities". Any
     * code can also replace them directly.
     */
    public Map<String,String> professionalCategories;

    public Map<String, String> kinshipList;

    /**
     * Separate from the civility field: civility holds the one value from "CIVILITE", while this
     * map is a property of its own.
     */
    public Map<String, String> civilities;

    @JsonProperty("ADRESSE")
    private AdresseModel adresse;

    /**
     * Bound only through get/setContrats, as the property "contrats"; each ContratModel in it also
     * skips unknown keys.
     */
    private ArrayList<ContratModel> contrats;

    /**
     * Mapped from the lowercase key "employer", unlike the uppercase keys around it.
     */
    @JsonProperty("employer")
    private EmployerModel employer;

    /**
     * Static, so callers read it as TenantModel.getTAG(). Jackson ignores static getters, so TAG
     * never appears in the JSON.
     */
    public static String getTAG() {
        return TAG;
    }

    public String getCivility() {
        return civility;
    }

    public void setCivility(String civility) {
        this.civility = civility;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getWorkPhone() {
        return workPhone;
    }

    public void setWorkPhone(String workPhone) {
        this.workPhone = workPhone;
    }

    public String getFaxPhone() {
        return faxPhone;
    }

    public void setFaxPhone(String faxPhone) {
        this.faxPhone = faxPhone;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAllocNumber() {
        return allocNumber;
    }

    public void setAllocNumber(String allocNumber) {
        this.allocNumber = allocNumber;
    }

    public String getCafCenter() {
        return cafCenter;
    }

    public void setCafCenter(String cafCenter) {
        this.cafCenter = cafCenter;
    }

    public String getEmailReception() {
        return emailReception;
    }

    public void setEmailReception(String emailReception) {
        this.emailReception = emailReception;
    }

    public String getSmsReception() {
        return smsReception;
    }

    public void setSmsReception(String smsReception) {
        this.smsReception = smsReception;
    }

    public AdresseModel getAdresse() {
        return adresse;
    }

    public void setAdresse(AdresseModel adresse) {
        this.adresse = adresse;
    }

    public ArrayList<ContratModel> getContrats() {
        return contrats;
    }

    public void setContrats(ArrayList<ContratModel> contrats) {
        this.contrats = contrats;
    }

    public EmployerModel getEmployer() {
        return employer;
    }

    public void setEmployer(EmployerModel employer) {
        this.employer = employer;
    }

}
