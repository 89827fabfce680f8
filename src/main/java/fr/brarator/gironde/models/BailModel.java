/*
 * Holds one lease record as Jackson reads it from JSON, keeping every value as the raw text that
 * arrived, with no parsing, checks or derived fields. Each field gets its JSON key from its
 * @JsonProperty annotation, so a key such as DATE_DEBUT fills DATEDEBUT even though the Java names
 * drop the underscores. Callers read the values back through the getters and must convert dates
 * and amounts themselves.
 */
package fr.brarator.gironde.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * ignoreUnknown makes Jackson skip JSON keys that have no matching property instead of throwing,
 * so the source can send extra keys without breaking the read. A key that is absent leaves its
 * field null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BailModel {

    @JsonProperty("ID")
    private String ID;

    @JsonProperty("ID_CONTRAT")
    private String IDCONTRAT;

    @JsonProperty("ID_LOGEMENT")
    private String IDLOGEMENT;

    /**
     * Dates stay as strings in whatever format the source sends. Comparing them as text orders
     * them correctly only if the format runs from year down to day with fixed-width, zero-padded
     * parts.
     */
    @JsonProperty("DATE_DEBUT")
    private String DATEDEBUT;

    @JsonProperty("DATE_FIN")
    private String DATEFIN;

    @JsonProperty("DATE_PRESUME_END")
    private String DATEPRESUMEEND;

    @JsonProperty("DATE_SIGNATURE")
    private String DATESIGNATURE;

    /**
     * The key is ESTATE_CODE, but the field is spelled eStateCode and its accessors are
     * getEstateCode and setEstateCode. Only this annotation ties the JSON key to the field.
     */
    @JsonProperty("ESTATE_CODE")
    private String eStateCode;

    /**
     * Amounts such as the deposit, rent, charge and VAT are held as text, so any sum or comparison
     * needs an explicit parse first. Parsing a null or empty value with BigDecimal or Double
     * throws, so check for both before parsing.
     */
    @JsonProperty("MONTANT_DEPOT")
    private String MONTANTDEPOT;

    @JsonProperty("ACTUAL_RENT_DEPOSIT")
    private String ACTUALRENTDEPOSIT;

    @JsonProperty("VAT")
    private String VAT;

    @JsonProperty("MONTANT_LOYER")
    private String MONTANTLOYER;

    @JsonProperty("MONTANT_CHARGE")
    private String MONTANTCHARGE;

    /**
     * The habitable surface is text as well and needs the same parse and null check before any
     * arithmetic.
     */
    @JsonProperty("SURF_HABI")
    private String SURFHABI;

    @JsonProperty("CATEGORIE_LOGEMENT")
    private String CATEGORIELOGEMENT;

    @JsonProperty("TYPE_LOGEMENT")
    private String TYPELOGEMENT;

    @JsonProperty("COST_CONTRIBUTION")
    private String COSTCONTRIBUTION;

    @JsonProperty("TENANT_RANK")
    private String TENANTRANK;

    @JsonProperty("STATUT")
    private String STATUT;

    @JsonProperty("ID_CATEGORIE_LOGEMENT")
    private String IDCATEGORIELOGEMENT;

    @JsonProperty("ADDRESS")
    private String ADDRESS;

    /**
     * These three fields are typed Object, so Jackson stores whatever JSON shape arrives. That can
     * be null, a String, a boxed number, a Map for a JSON object or a List for an array, so
     * callers must check the runtime type before casting.
     */
    @JsonProperty("ID_LEAVING_REASON")
    private Object IDLEAVINGREASON;

    @JsonProperty("END_INSPECTION")
    private Object ENDINSPECTION;

    @JsonProperty("ID_NOTICE_PERIOD_MODEL")
    private Object IDNOTICEPERIODMODEL;

    /**
     * Every accessor reads or writes its field directly, with no copy, default or validation, so
     * setters accept null and blank text as they are.
     */
    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getDATEDEBUT() {
        return DATEDEBUT;
    }

    public void setDATEDEBUT(String DATEDEBUT) {
        this.DATEDEBUT = DATEDEBUT;
    }

    public String getDATEFIN() {
        return DATEFIN;
    }

    public void setDATEFIN(String DATEFIN) {
        this.DATEFIN = DATEFIN;
    }

    public String getDATEPRESUMEEND() {
        return DATEPRESUMEEND;
    }

    public void setDATEPRESUMEEND(String DATEPRESUMEEND) {
        this.DATEPRESUMEEND = DATEPRESUMEEND;
    }

    public String getDATESIGNATURE() {
        return DATESIGNATURE;
    }

    public void setDATESIGNATURE(String DATESIGNATURE) {
        this.DATESIGNATURE = DATESIGNATURE;
    }

    public String getMONTANTDEPOT() {
        return MONTANTDEPOT;
    }

    public void setMONTANTDEPOT(String MONTANTDEPOT) {
        this.MONTANTDEPOT = MONTANTDEPOT;
    }

    public String getACTUALRENTDEPOSIT() {
        return ACTUALRENTDEPOSIT;
    }

    public void setACTUALRENTDEPOSIT(String ACTUALRENTDEPOSIT) {
        this.ACTUALRENTDEPOSIT = ACTUALRENTDEPOSIT;
    }

    public String getVAT() {
        return VAT;
    }

    public void setVAT(String VAT) {
        this.VAT = VAT;
    }

    public String getMONTANTLOYER() {
        return MONTANTLOYER;
    }

    public void setMONTANTLOYER(String MONTANTLOYER) {
        this.MONTANTLOYER = MONTANTLOYER;
    }

    public String getMONTANTCHARGE() {
        return MONTANTCHARGE;
    }

    public void setMONTANTCHARGE(String MONTANTCHARGE) {
        this.MONTANTCHARGE = MONTANTCHARGE;
    }

    public String getIDLOGEMENT() {
        return IDLOGEMENT;
    }

    public void setIDLOGEMENT(String IDLOGEMENT) {
        this.IDLOGEMENT = IDLOGEMENT;
    }

    public String getIDCONTRAT() {
        return IDCONTRAT;
    }

    public void setIDCONTRAT(String IDCONTRAT) {
        this.IDCONTRAT = IDCONTRAT;
    }

    public String getCATEGORIELOGEMENT() {
        return CATEGORIELOGEMENT;
    }

    public void setCATEGORIELOGEMENT(String CATEGORIELOGEMENT) {
        this.CATEGORIELOGEMENT = CATEGORIELOGEMENT;
    }

    public String getTYPELOGEMENT() {
        return TYPELOGEMENT;
    }

    public void setTYPELOGEMENT(String TYPELOGEMENT) {
        this.TYPELOGEMENT = TYPELOGEMENT;
    }

    public String getCOSTCONTRIBUTION() {
        return COSTCONTRIBUTION;
    }

    public void setCOSTCONTRIBUTION(String COSTCONTRIBUTION) {
        this.COSTCONTRIBUTION = COSTCONTRIBUTION;
    }

    public String getTENANTRANK() {
        return TENANTRANK;
    }

    public void setTENANTRANK(String TENANTRANK) {
        this.TENANTRANK = TENANTRANK;
    }

    public String getSTATUT() {
        return STATUT;
    }

    public void setSTATUT(String STATUT) {
        this.STATUT = STATUT;
    }

    public Object getIDLEAVINGREASON() {
        return IDLEAVINGREASON;
    }

    public void setIDLEAVINGREASON(Object IDLEAVINGREASON) {
        this.IDLEAVINGREASON = IDLEAVINGREASON;
    }

    public Object getENDINSPECTION() {
        return ENDINSPECTION;
    }

    public void setENDINSPECTION(Object ENDINSPECTION) {
        this.ENDINSPECTION = ENDINSPECTION;
    }

    public Object getIDNOTICEPERIODMODEL() {
        return IDNOTICEPERIODMODEL;
    }

    public void setIDNOTICEPERIODMODEL(Object IDNOTICEPERIODMODEL) {
        this.IDNOTICEPERIODMODEL = IDNOTICEPERIODMODEL;
    }

    public String getSURFHABI() {
        return SURFHABI;
    }

    public void setSURFHABI(String SURFHABI) {
        this.SURFHABI = SURFHABI;
    }

    public String getIDCATEGORIELOGEMENT() {
        return IDCATEGORIELOGEMENT;
    }

    public void setIDCATEGORIELOGEMENT(String IDCATEGORIELOGEMENT) {
        this.IDCATEGORIELOGEMENT = IDCATEGORIELOGEMENT;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    public String getEstateCode() {
        return eStateCode;
    }

    public void setEstateCode(String eStateCode) {
        this.eStateCode = eStateCode;
    }
}
