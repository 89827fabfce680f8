package fr.brarator.gironde.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Rent receipt as read from JSON; its term is the month it covers, as yyyyMM.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocumentModel {

    @JsonProperty("ID")
    private String id;

    @JsonProperty("TERME")
    private String terme;

    public String getId() {
        return id;
    }

    public String getTerme() {
        return terme;
    }

    /**
     * Adapters that render items by toString show the term; it is null when TERME is missing from
     * the JSON.
     */
    @Override
    public String toString() {
        return terme;
    }
}
