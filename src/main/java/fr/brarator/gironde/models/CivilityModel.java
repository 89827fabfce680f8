package fr.brarator.gironde.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Civility as read from JSON; the spinners show its label, and two civilities with the same id and label are equal.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CivilityModel {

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

    @Override
    public String toString() {
        // Spinners display this value. It is null when LIBELLE was absent.
        return libelle;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CivilityModel)) {
            return false;
        }
        CivilityModel other = (CivilityModel) o;
        // The comparison is null-safe: civilities whose id and label are both null compare equal.
        return java.util.Objects.equals(id, other.id) && java.util.Objects.equals(libelle, other.libelle);
    }

    @Override
    public int hashCode() {
        // This hashes the same fields as equals, so equal civilities also match as map or set
        // keys.
        return java.util.Objects.hash(id, libelle);
    }
}
