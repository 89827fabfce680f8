package fr.brarator.gironde.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Payment being processed: its date (yyyy-MM-dd), its token and its amount in cents.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CurrentPayement {

    @JsonProperty("DATE")
    private String date;

    @JsonProperty("TOKEN")
    private String token;

    /**
     * Amount as text in cents, e.g. "1250" is 12.50; it must be parsed before any arithmetic.
     */
    @JsonProperty("MONTANT")
    private String montant;

    public String getDate() {
        return date;
    }

    public String getToken() {
        return token;
    }

    public String getMontant() {
        return montant;
    }
}
