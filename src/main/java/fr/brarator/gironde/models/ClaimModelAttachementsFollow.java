/*
 * Holds one attachment of a claim follow-up, with its TYPE, NOM, TAILLE and DONNEES keys bound as
 * text and unknown keys ignored.
 */
package fr.brarator.gironde.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ClaimModelAttachementsFollow {

    @JsonProperty("TYPE")
    private String TYPE;

    @JsonProperty("NOM")
    private String NOM;

    /**
     * TAILLE is text and must be parsed before any size arithmetic.
     */
    @JsonProperty("TAILLE")
    private String TAILLE;

    @JsonProperty("DONNEES")
    private String DONNEES;


    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public String getNOM() {
        return NOM;
    }

    public void setNOM(String NOM) {
        this.NOM = NOM;
    }

    public String getTAILLE() {
        return TAILLE;
    }

    public void setTAILLE(String TAILLE) {
        this.TAILLE = TAILLE;
    }

    public String getDONNEES() {
        return DONNEES;
    }

    public void setDONNEES(String DONNEES) {
        this.DONNEES = DONNEES;
    }

}
