/*
 * Holds one claim as Jackson reads it from JSON: a flat set of text fields, each bound to its key
 * by @JsonProperty, plus lists of child records for follow-ups, attachments and follow-up
 * attachments. Unknown keys are ignored and missing keys leave fields null, so any getter may
 * return null. Values are kept exactly as sent, with no parsing of dates, statuses or identifiers,
 * and the accessors neither copy nor check what they hold.
 */
package fr.brarator.gironde.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClaimModel {

    @JsonProperty("REFERENCE")
    private String REFERENCE;

    @JsonProperty("SUBJECT")
    private String SUBJECT;

    @JsonProperty("CATEGORY")
    private String CATEGORY;

    @JsonProperty("MOTIF")
    private String MOTIF;

    @JsonProperty("TYPE")
    private String TYPE;

    /**
     * EXISTS_VISIBLE_RESPONSE and TEMP_DEMAND are strings rather than booleans, so a test must
     * compare against the exact text the source sends. Put the literal on the left of equals so
     * that a null field gives false instead of a NullPointerException.
     */
    @JsonProperty("EXISTS_VISIBLE_RESPONSE")
    private String EXISTS_VISIBLE_RESPONSE;

    @JsonProperty("TEMP_DEMAND")
    private String TEMP_DEMAND;

    @JsonProperty("ID_EVENEMENT")
    private String ID_EVENEMENT;

    @JsonProperty("REFERENCE_DEMAND_TYPE")
    private String REFERENCE_DEMAND_TYPE;

    @JsonProperty("REFERENCE_DEMAND_CATEGORY")
    private String REFERENCE_DEMAND_CATEGORY;

    @JsonProperty("ID_PATRIMOINE")
    private String ID_PATRIMOINE;

    @JsonProperty("ID_FOURNISSEUR")
    private String ID_FOURNISSEUR;

    @JsonProperty("SOC_LIBELLE")
    private String SOC_LIBELLE;

    @JsonProperty("UG_LIBELLE")
    private String UG_LIBELLE;

    @JsonProperty("UG_ADDRESS")
    private String UG_ADDRESS;

    @JsonProperty("CC_NAME")
    private String CC_NAME;

    @JsonProperty("CC_PHONE")
    private String CC_PHONE;

    @JsonProperty("CC_FAX")
    private String CC_FAX;

    @JsonProperty("ID_CONTRACT")
    private String ID_CONTRACT;

    @JsonProperty("ID_AUTHOR")
    private String ID_AUTHOR;

    /**
     * NAME and FIRSTNAME are separate keys. Joining them with string concatenation prints the word
     * null when either is missing, so check each one first.
     */
    @JsonProperty("NAME")
    private String NAME;

    @JsonProperty("FIRSTNAME")
    private String FIRSTNAME;

    @JsonProperty("ID_CURRENT_USER")
    private String ID_CURRENT_USER;

    /**
     * DATE is raw text. Sorting claims on it as strings works only when its format has fixed
     * widths running from year down to day.
     */
    @JsonProperty("DATE")
    private String DATE;

    @JsonProperty("STATUS")
    private String STATUS;

    /**
     * The JSON key is ETAT_DEMANDE while the field and its accessors use ETAT_DEMAND. Changing the
     * annotation's key would stop this field from being filled.
     */
    @JsonProperty("ETAT_DEMANDE")
    private String ETAT_DEMAND;

    @JsonProperty("COMMENT")
    private String COMMENT;

    @JsonProperty("AVAILABILITY")
    private String AVAILABILITY;

    @JsonProperty("ID_DEMANDE")
    private String ID_DEMANDE;

    @JsonProperty("NUMERO_PH")
    private String NUMERO_PH;

    /**
     * SUPPLIER fills CC_supplier and NATURE fills natureClaim. natureClaim is read and written
     * through getNature and setNature, whose names match neither the key nor the field.
     */
    @JsonProperty("SUPPLIER")
    private String CC_supplier;

    @JsonProperty("NATURE")
    private String natureClaim;

    @JsonProperty("ID_IDENTITY")
    private String ID_IDENTITY;

    @JsonProperty("ID_IDENTITY_CREATE")
    private String ID_IDENTITY_CREATE;

    private ArrayList<FollowModel> follows;

    /**
     * Returns the stored list itself, so adding to or removing from it changes this claim.
     */
    public ArrayList<FollowModel> getFollows() {
        return follows;
    }

    public void setFollows(ArrayList<FollowModel> follows) {
        this.follows = follows;
    }

    private ArrayList<ClaimModelAttachements> attachements;

    public ArrayList<ClaimModelAttachements> getAttachements() {
        return attachements;
    }

    public void setAttachements(ArrayList<ClaimModelAttachements> attachements) {
        this.attachements = attachements;
    }

    private ArrayList<ClaimTypesModel> claimTypeList;
    public ArrayList<ClaimTypesModel> getClaimTypeList() {
        return claimTypeList;
    }

    public String getNature() {
        return natureClaim;
    }

    public void setNature(String nature) {
        this.natureClaim = nature;
    }

    /**
     * Identifiers are strings, so compare them with equals, not ==. Leading zeros and spaces are
     * kept as sent, so "007" and "7" count as different values.
     */
    public String getID_DEMANDE() {
        return ID_DEMANDE;
    }

    public void setID_DEMANDE(String ID_DEMANDE) {
        this.ID_DEMANDE = ID_DEMANDE;
    }

    public String getNUMERO_PH() {
        return NUMERO_PH;
    }

    public void setNUMERO_PH(String NUMERO_PH) {
        this.NUMERO_PH = NUMERO_PH;
    }

    public String getID_IDENTITY() {
        return ID_IDENTITY;
    }

    public void setID_IDENTITY(String ID_IDENTITY) {
        this.ID_IDENTITY = ID_IDENTITY;
    }

    public String getID_IDENTITY_CREATE() {
        return ID_IDENTITY_CREATE;
    }

    public void setID_IDENTITY_CREATE(String ID_IDENTITY_CREATE) {
        this.ID_IDENTITY_CREATE = ID_IDENTITY_CREATE;
    }

    /**
     * STATUS and ETAT_DEMAND come from separate keys and are stored separately; nothing here keeps
     * the two consistent with each other.
     */
    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getETAT_DEMAND() {
        return ETAT_DEMAND;
    }

    public void setETAT_DEMAND(String ETAT_DEMAND) {
        this.ETAT_DEMAND = ETAT_DEMAND;
    }

    public String getDATE() {
        return DATE;
    }

    public void setDATE(String DATE) {
        this.DATE = DATE;
    }

    public String getCOMMENT() {
        return COMMENT;
    }

    public void setCOMMENT(String COMMENT) {
        this.COMMENT = COMMENT;
    }

    public String getAVAILABILITY() {
        return AVAILABILITY;
    }

    public void setAVAILABILITY(String AVAILABILITY) {
        this.AVAILABILITY = AVAILABILITY;
    }

    public String getREFERENCE() {
        return REFERENCE;
    }

    public void setREFERENCE(String REFERENCE) {
        this.REFERENCE = REFERENCE;
    }

    public String getSUBJECT() {
        return SUBJECT;
    }

    public void setSUBJECT(String SUBJECT) {
        this.SUBJECT = SUBJECT;
    }

    public String getCATEGORY() {
        return CATEGORY;
    }

    public void setCATEGORY(String CATEGORY) {
        this.CATEGORY = CATEGORY;
    }

    public String getMOTIF() {
        return MOTIF;
    }

    public void setMOTIF(String MOTIF) {
        this.MOTIF = MOTIF;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public String getEXISTS_VISIBLE_RESPONSE() {
        return EXISTS_VISIBLE_RESPONSE;
    }

    public void setEXISTS_VISIBLE_RESPONSE(String EXISTS_VISIBLE_RESPONSE) {
        this.EXISTS_VISIBLE_RESPONSE = EXISTS_VISIBLE_RESPONSE;
    }

    public String getTEMP_DEMAND() {
        return TEMP_DEMAND;
    }

    public void setTEMP_DEMAND(String TEMP_DEMAND) {
        this.TEMP_DEMAND = TEMP_DEMAND;
    }

    public String getID_EVENEMENT() {
        return ID_EVENEMENT;
    }

    public void setID_EVENEMENT(String ID_EVENEMENT) {
        this.ID_EVENEMENT = ID_EVENEMENT;
    }

    public String getREFERENCE_DEMAND_TYPE() {
        return REFERENCE_DEMAND_TYPE;
    }

    public void setREFERENCE_DEMAND_TYPE(String REFERENCE_DEMAND_TYPE) {
        this.REFERENCE_DEMAND_TYPE = REFERENCE_DEMAND_TYPE;
    }

    public String getREFERENCE_DEMAND_CATEGORY() {
        return REFERENCE_DEMAND_CATEGORY;
    }

    public void setREFERENCE_DEMAND_CATEGORY(String REFERENCE_DEMAND_CATEGORY) {
        this.REFERENCE_DEMAND_CATEGORY = REFERENCE_DEMAND_CATEGORY;
    }

    public String getID_PATRIMOINE() {
        return ID_PATRIMOINE;
    }

    public void setID_PATRIMOINE(String ID_PATRIMOINE) {
        this.ID_PATRIMOINE = ID_PATRIMOINE;
    }

    public String getID_FOURNISSEUR() {
        return ID_FOURNISSEUR;
    }

    public void setID_FOURNISSEUR(String ID_FOURNISSEUR) {
        this.ID_FOURNISSEUR = ID_FOURNISSEUR;
    }

    public String getID_CONTRACT() {
        return ID_CONTRACT;
    }

    public void setID_CONTRACT(String ID_CONTRACT) {
        this.ID_CONTRACT = ID_CONTRACT;
    }

    public String getID_AUTHOR() {
        return ID_AUTHOR;
    }

    public void setID_AUTHOR(String ID_AUTHOR) {
        this.ID_AUTHOR = ID_AUTHOR;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getFIRSTNAME() {
        return FIRSTNAME;
    }

    public void setFIRSTNAME(String FIRSTNAME) {
        this.FIRSTNAME = FIRSTNAME;
    }

    public String getID_CURRENT_USER() {
        return ID_CURRENT_USER;
    }

    public void setID_CURRENT_USER(String ID_CURRENT_USER) {
        this.ID_CURRENT_USER = ID_CURRENT_USER;
    }
    /**
     * This list is bound the same way as the other lists; Jackson does not depend on where a field
     * is declared in the class.
     */
    private ArrayList<ClaimModelAttachementsFollow> attachementsFollow;

    public ArrayList<ClaimModelAttachementsFollow> getAttachementsFollow() {
        return attachementsFollow;
    }

    public void setAttachementsFollow(ArrayList<ClaimModelAttachementsFollow> attachementsFollow) {
        this.attachementsFollow = attachementsFollow;
    }

    public String getSOC_LIBELLE() {
        return SOC_LIBELLE;
    }

    public void setSOC_LIBELLE(String SOC_LIBELLE) {
        this.SOC_LIBELLE = SOC_LIBELLE;
    }

    public String getUG_LIBELLE() {
        return UG_LIBELLE;
    }

    public void setUG_LIBELLE(String UG_LIBELLE) {
        this.UG_LIBELLE = UG_LIBELLE;
    }

    public String getUG_ADDRESS() {
        return UG_ADDRESS;
    }

    public void setUG_ADDRESS(String UG_ADDRESS) {
        this.UG_ADDRESS = UG_ADDRESS;
    }

    public String getCC_NAME() {
        return CC_NAME;
    }

    public void setCC_NAME(String CC_NAME) {
        this.CC_NAME = CC_NAME;
    }

    /**
     * The phone and fax values are free text, so any formatting or validation of numbers must
     * happen outside this class.
     */
    public String getCC_PHONE() {
        return CC_PHONE;
    }

    public void setCC_PHONE(String CC_PHONE) {
        this.CC_PHONE = CC_PHONE;
    }

    public String getCC_FAX() {
        return CC_FAX;
    }

    public void setCC_FAX(String CC_FAX) {
        this.CC_FAX = CC_FAX;
    }
}
