/*
 * Holds one claim kind read from JSON: ID, LIBELLE and REFERENCE are bound by @JsonProperty with
 * unknown keys ignored. A list of ClaimReasonModel entries is kept alongside them through
 * getReason and setReason.
 */
package fr.brarator.gironde.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClaimKindModel {

    @JsonProperty("ID")
    private String ID;

    @JsonProperty("LIBELLE")
    private String LIBELLE;

    @JsonProperty("REFERENCE")
    private String REFERENCE;

    /**
     * This field has no annotation and stays null until setReason stores a list. getReason returns
     * that same list, so changes made through it show up here.
     */
    private ArrayList<ClaimReasonModel> reasons;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getLIBELLE() {
        return LIBELLE;
    }

    public void setLIBELLE(String LIBELLE) {
        this.LIBELLE = LIBELLE;
    }

    public String getREFERENCE() {
        return REFERENCE;
    }

    public void setREFERENCE(String REFERENCE) {
        this.REFERENCE = REFERENCE;
    }
    public ArrayList<ClaimReasonModel> getReason(){
        return reasons;
    }

    public void setReason(ArrayList<ClaimReasonModel> reason){
        this.reasons = reason;
    }
}
