/*
 * Holds one claim category read from JSON, with its text fields bound by @JsonProperty and unknown
 * keys ignored. It also carries a list of ClaimTypesModel entries held through getType and
 * setType.
 */
package fr.brarator.gironde.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClaimCategoryModel {

    @JsonProperty("ID")
    private String ID;

    @JsonProperty("INTRANET")
    private String INTRANET;

    @JsonProperty("LIBELLE")
    private String LIBELLE;

    @JsonProperty("REFERENCE")
    private String REFERENCE;

    /**
     * ORDER_INDEX is text, so sorting on it directly is lexical and puts "10" before "2". Parse it
     * to a number first to get 2 before 10.
     */
    @JsonProperty("ORDER_INDEX")
    private String ORDER_INDEX;

    /**
     * This field has no annotation and is reached only through getType and setType, which use the
     * singular name. It stays null until setType stores a list, and getType returns that same list
     * rather than a copy.
     */
    private ArrayList<ClaimTypesModel> types;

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

    public String getINTRANET() {
        return INTRANET;
    }

    public void setINTRANET(String INTRANET) {
        this.INTRANET = INTRANET;
    }

    public String getORDER_INDEX() {
        return ORDER_INDEX;
    }

    public void setORDER_INDEX(String ORDER_INDEX) {
        this.ORDER_INDEX = ORDER_INDEX;
    }

    public ArrayList<ClaimTypesModel> getType(){
        return types;
    }
    public  void setType(ArrayList<ClaimTypesModel> type){
        this.types = type;
    }
}
