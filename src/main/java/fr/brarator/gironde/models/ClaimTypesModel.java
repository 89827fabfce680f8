/*
 * Holds one entry that Jackson fills from the JSON keys "ID" and "LIBELLE", plus a ClaimKindsModel
 * list set through setKind; any other key is skipped rather than failing the read.
 */
package fr.brarator.gironde.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClaimTypesModel {

    @JsonProperty("ID")
    private String ID;

    @JsonProperty("LIBELLE")
    private String LIBELLE;

    /**
     * This field has no annotation, so Jackson reaches the list only through getKind and setKind,
     * under the property name "kind".
     */
    private ArrayList<ClaimKindsModel> kinds;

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

    public ArrayList<ClaimKindsModel> getKind() {
        return kinds;
    }

    public void setKind(ArrayList<ClaimKindsModel> kinds) {
        this.kinds = kinds;
    }
}
