/*
 * Holds one occupant record that Jackson reads from uppercase JSON keys, each mapped to a field of
 * the same name without underscores; keys not listed are skipped. Most values are kept as text and
 * two are untyped, and no field is parsed, checked or given a default. ContractLeaseModel uses
 * this one type for both its signing and non-signing occupant lists.
 */
package fr.brarator.gironde.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OccupantSignataires {

    @JsonProperty("ID_LOCATAIRE")
    private String IDLOCATAIRE;

    /**
     * Typed Object, so whatever JSON value arrives is kept as it is: text as a String, null as
     * null, a nested object as a Map. Readers must test its type before casting.
     */
    @JsonProperty("LIEN_PARENTE")
    private Object LIENPARENTE;

    @JsonProperty("ETAT")
    private String ETAT;

    @JsonProperty("STATUT")
    private String STATUT;

    /**
     * DATE_ARRIVEE is typed String while DATE_DEPART below is Object, so the two dates need
     * different handling when read.
     */
    @JsonProperty("DATE_ARRIVEE")
    private String DATEARRIVEE;

    /**
     * Untyped like LIENPARENTE; a JSON null and an absent key both leave it null.
     */
    @JsonProperty("DATE_DEPART")
    private Object DATEDEPART;

    @JsonProperty("NOM")
    private String NOM;

    @JsonProperty("PRENOM")
    private String PRENOM;

    /**
     * Kept as raw text, so the date format is whatever the source sends.
     */
    @JsonProperty("DATE_DE_NAISSANCE")
    private String DATEDENAISSANCE;

    @JsonProperty("ABREVIATION")
    private String ABREVIATION;

    @JsonProperty("SEXE")
    private String SEXE;

    @JsonProperty("CIVILITY_ID")
    private String CIVILITYID;

    /**
     * Text from "LIBELLE_PARENTE", stored apart from the untyped LIENPARENTE value.
     */
    @JsonProperty("LIBELLE_PARENTE")
    private String LIBELLEPARENTE;

    /**
     * Stored as given; nothing here loads or checks it.
     */
    @JsonProperty("AVATAR")
    private String AVATAR;


    public String getIDLOCATAIRE() {
        return IDLOCATAIRE;
    }

    public void setIDLOCATAIRE(String IDLOCATAIRE) {
        this.IDLOCATAIRE = IDLOCATAIRE;
    }

    public Object getLIENPARENTE() {
        return LIENPARENTE;
    }

    public void setLIENPARENTE(Object LIENPARENTE) {
        this.LIENPARENTE = LIENPARENTE;
    }

    public String getETAT() {
        return ETAT;
    }

    public void setETAT(String ETAT) {
        this.ETAT = ETAT;
    }

    public String getSTATUT() {
        return STATUT;
    }

    public void setSTATUT(String STATUT) {
        this.STATUT = STATUT;
    }

    public String getDATEARRIVEE() {
        return DATEARRIVEE;
    }

    public void setDATEARRIVEE(String DATEARRIVEE) {
        this.DATEARRIVEE = DATEARRIVEE;
    }

    public Object getDATEDEPART() {
        return DATEDEPART;
    }

    public void setDATEDEPART(Object DATEDEPART) {
        this.DATEDEPART = DATEDEPART;
    }

    public String getNOM() {
        return NOM;
    }

    public void setNOM(String NOM) {
        this.NOM = NOM;
    }

    public String getPRENOM() {
        return PRENOM;
    }

    public void setPRENOM(String PRENOM) {
        this.PRENOM = PRENOM;
    }

    public String getDATEDENAISSANCE() {
        return DATEDENAISSANCE;
    }

    public void setDATEDENAISSANCE(String DATEDENAISSANCE) {
        this.DATEDENAISSANCE = DATEDENAISSANCE;
    }

    public String getABREVIATION() {
        return ABREVIATION;
    }

    public void setABREVIATION(String ABREVIATION) {
        this.ABREVIATION = ABREVIATION;
    }

    public String getSEXE() {
        return SEXE;
    }

    public void setSEXE(String SEXE) {
        this.SEXE = SEXE;
    }

    public String getCIVILITYID() {
        return CIVILITYID;
    }

    public void setCIVILITYID(String CIVILITYID) {
        this.CIVILITYID = CIVILITYID;
    }

    public String getLIBELLEPARENTE() {
        return LIBELLEPARENTE;
    }

    public void setLIBELLEPARENTE(String LIBELLEPARENTE) {
        this.LIBELLEPARENTE = LIBELLEPARENTE;
    }

    public String getAVATAR() {
        return AVATAR;
    }

    public void setAVATAR(String AVATAR) {
        this.AVATAR = AVATAR;
    }
}
