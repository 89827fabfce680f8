/*
 * Holds one address that Jackson reads from upper-case JSON keys into private fields, exposed
 * through getters only; keys without a matching field are skipped.
 */
package fr.brarator.gironde.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Postal address as read from JSON (tenant, billing address, employer, contacts).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AdresseModel {

    @JsonProperty("STREET1")
    private String street1;

    @JsonProperty("STREET2")
    private String street2;

    @JsonProperty("STREET3")
    private String street3;

    @JsonProperty("ZIP_CODE")
    private String zipCode;

    @JsonProperty("CITY")
    private String city;

    @JsonProperty("COUNTRY")
    private String country;

    /**
     * FULL_ADDRESS arrives as its own value and is not built from the street, zip code and city
     * fields; any of these stays null when its key is absent.
     */
    @JsonProperty("FULL_ADDRESS")
    private String fullAddress;

    public String getStreet1() {
        return street1;
    }

    public String getStreet2() {
        return street2;
    }

    public String getStreet3() {
        return street3;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getFullAddress() {
        return fullAddress;
    }
}
