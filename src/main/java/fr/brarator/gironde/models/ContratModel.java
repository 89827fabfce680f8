/*
 * Describes one contract as Jackson reads it. The scalar fields come from uppercase JSON keys. The
 * address object, the insurance, the four BailModel lists and the CurrentPayement list have no key
 * mapping, so they bind only through the bean names of their accessors. Unknown keys are skipped,
 * and every scalar, including the balance and the levy day, is kept as text exactly as received.
 * toString builds the display label by cutting the contract number at its first slash.
 */
package fr.brarator.gironde.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ContratModel {

    @JsonProperty("ID")
    private String id;

    @JsonProperty("NUMERO_CONTRAT")
    private String number;

    @JsonProperty("REFERENCE")
    private String reference;

    @JsonProperty("TYPE")
    private String type;

    /**
     * Held as a String, so any arithmetic on it needs the caller to parse it first.
     */
    @JsonProperty("SOLDE")
    private String solde;

    @JsonProperty("MODE_PAIEMENT")
    private String paymentMode;

    @JsonProperty("IBAN")
    private String iban;

    @JsonProperty("BIC")
    private String bic;

    @JsonProperty("JOUR_PRELEVEMENT")
    private String levyDay;

    @JsonProperty("ALERT")
    private String alert;

    /**
     * The "ADRESSE" key lands here as plain text. billingAddressFacturation below is a separate
     * AdresseModel that this key never fills.
     */
    @JsonProperty("ADRESSE")
    private String billingAddress;

    private AdresseModel billingAddressFacturation;

    private InsuranceModel insurance;

    /**
     * Each kind of BailModel has its own list. A list is filled only by its setter or by a JSON
     * key that matches its property name, and stays null otherwise.
     */
    private ArrayList<BailModel> stationnementBailList;

    private ArrayList<BailModel> garageBailList;

    private ArrayList<BailModel> jardinBailList;

    private ArrayList<BailModel> logementBailList;

    /**
     * The field name starts with a capital, but Jackson follows the accessors, so the JSON
     * property is "currentPayementList".
     */
    private ArrayList<CurrentPayement> CurrentPayementList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSolde() {
        return solde;
    }

    public void setSolde(String solde) {
        this.solde = solde;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getIban() {
        return iban;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    public String getBic() {
        return bic;
    }

    public void setBic(String bic) {
        this.bic = bic;
    }

    public String getLevyDay() {
        return levyDay;
    }

    public void setLevyDay(String levyDay) {
        this.levyDay = levyDay;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(String billingAddress) {
        this.billingAddress = billingAddress;
    }

    public ArrayList<BailModel> getStationnementBailList() {
        return stationnementBailList;
    }

    public void setStationnementBailList(ArrayList<BailModel> stationnementBailList) {
        this.stationnementBailList = stationnementBailList;
    }

    public ArrayList<BailModel> getGarageBailList() {
        return garageBailList;
    }

    public void setGarageBailList(ArrayList<BailModel> bailList) {
        this.garageBailList = bailList;
    }

    public ArrayList<BailModel> getJardinBailList() {
        return jardinBailList;
    }

    public void setJardinBailList(ArrayList<BailModel> bailList) {
        this.jardinBailList = bailList;
    }

    public ArrayList<CurrentPayement> getCurrentPayementList() {
        return CurrentPayementList;
    }

    public void setCurrentPayementList(ArrayList<CurrentPayement> bailList) {
        this.CurrentPayementList = bailList;
    }

    public ArrayList<BailModel> getLogementBailList() {
        return logementBailList;
    }

    public void setLogementBailList(ArrayList<BailModel> bailList) {
        this.logementBailList = bailList;
    }

    public AdresseModel getBillingAddressFacturation() {
        return billingAddressFacturation;
    }

    public void setBillingAddressFacturation(AdresseModel billingAddressFacturation) {
        this.billingAddressFacturation = billingAddressFacturation;
    }

    public InsuranceModel getInsurance() {
        return insurance;
    }

    public void setInsurance(InsuranceModel insurance) {
        this.insurance = insurance;
    }

    /**
     * Returns the part after the first slash, or the whole number when it has no slash. For
     * example, "12/3456" splits into ["12", "3456"] and yields "3456", "12/3456/7" also yields
     * "3456", and "3456" comes back unchanged. number must be set, because contains is called on
     * it directly. A slash must also have text after it, because split drops trailing empty
     * strings and would leave nothing at index 1.
     */
    @Override
    public String toString() {
        if(number.contains("/"))
            return number.split("/")[1];
        return number;
    }
}
