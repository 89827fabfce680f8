package fr.brarator.gironde.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reason of a claim kind as read from JSON, the last level of the claim category tree.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClaimReasonModel {

    /**
     * The annotations pin the JSON keys ID and LIBELLE. Either field is null when its key is
     * missing.
     */
    @JsonProperty("ID")
    private String ID;

    @JsonProperty("LIBELLE")
    private String LIBELLE;

    public String getID() {
        return ID;
    }

    public String getLIBELLE() {
        return LIBELLE;
    }
}
