package fr.brarator.gironde.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * File of a maturity-notice subscription as read from JSON; its name is the one that getFileData serves.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class File {

    /**
     * This is the name to request from getFileData. The class shares its simple name with
     * java.io.File, so code using both must qualify one.
     */
    @JsonProperty("NOM")
    private String nom;

    @JsonProperty("LIBELLE")
    private String libelle;

    @JsonProperty("DATE")
    private String date;

    public String getNom() {
        return nom;
    }

    public String getLibelle() {
        return libelle;
    }

    public String getDate() {
        return date;
    }
}
