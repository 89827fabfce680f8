/*
 * Has the same shape as ClaimKindModel: three JSON-bound text fields plus a ClaimReasonModel list.
 * The two classes share no supertype, so a value of one can't be passed where the other is
 * expected.
 */
package fr.brarator.gironde.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClaimKindsModel {

    @JsonProperty("ID")
    private String ID;

    @JsonProperty("LIBELLE")
    private String LIBELLE;

    @JsonProperty("REFERENCE")
    private String REFERENCE;

   /**
    * This field has no annotation and is set only through setReason, which stores the caller's
    * list itself rather than a copy.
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
