package fr.brarator.gironde.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Attachment of a claim as read from JSON; NOM is the stored file name that getFileData serves.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClaimModelAttachements {

    @JsonProperty("TYPE")
    private String TYPE;

    @JsonProperty("NOM")
    private String NOM;

    @JsonProperty("TAILLE")
    private String TAILLE;

    public String getTYPE() {
        return TYPE;
    }

    public String getNOM() {
        return NOM;
    }

    public String getTAILLE() {
        return TAILLE;
    }
}
