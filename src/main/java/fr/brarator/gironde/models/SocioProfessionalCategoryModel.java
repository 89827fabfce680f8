/*
 * Jackson fills both fields from the ID and LIBELLE keys and skips any other key; nothing sets
 * them afterwards, so an instance is read-only once bound.
 */
package fr.brarator.gironde.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Socio-professional category as read from JSON; the spinners show its label.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SocioProfessionalCategoryModel {

    @JsonProperty("ID")
    private String id;

    @JsonProperty("LIBELLE")
    private String libelle;

    public String getId() {
        return id;
    }

    public String getLibelle() {
        return libelle;
    }

    /**
     * Returns null when the JSON had no LIBELLE, since the field is then never set.
     */
    @Override
    public String toString() {
        return libelle;
    }
}
