package fr.brarator.gironde.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Contact of the tenant (caretaker, agency or manager) as read from JSON. The user profile is not
 * read from JSON: the parser sets it from the key the contact came under.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContactModel {

    @JsonProperty("NAME")
    private String name;

    @JsonProperty("OFFICE_PHONE")
    private String officePhone;

    @JsonProperty("EMAIL")
    private String email;

    /**
     * ADDRESS and ADRESSE_ANTENNA are separate objects. Each is null when its key is absent.
     */
    @JsonProperty("ADDRESS")
    private AdresseModel address;

    @JsonProperty("ADRESSE_ANTENNA")
    private AdresseModel adresseAntenna;

    /**
     * This field has no JSON annotation. It stays null until setUserProfile is called.
     */
    private String userProfile;

    public String getName() {
        return name;
    }

    public String getOfficePhone() {
        return officePhone;
    }

    public String getEmail() {
        return email;
    }

    public AdresseModel getAddress() {
        return address;
    }

    public AdresseModel getAdresseAntenna() {
        return adresseAntenna;
    }

    public String getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(String userProfile) {
        this.userProfile = userProfile;
    }
}
