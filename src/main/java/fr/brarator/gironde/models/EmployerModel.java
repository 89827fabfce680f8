package fr.brarator.gironde.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Tenant's professional situation as read from JSON: the employer, the socio-professional category
 * id (TYPE_CONTRAT), the employment contract type id, the job (NATURE) and the employer's address.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EmployerModel {

    @JsonProperty("EMPLOYER")
    private String employer;

    /**
     * Despite its key, this holds the socio-professional category id; the contract type id comes
     * from ID_TYPE_EMPLOYMENT.
     */
    @JsonProperty("TYPE_CONTRAT")
    private String typeContrat;

    @JsonProperty("ID_TYPE_EMPLOYMENT")
    private String idTypeEmployement;

    @JsonProperty("NATURE")
    private String nature;

    /**
     * Nested JSON object; it stays null when the ADRESSE key is absent.
     */
    @JsonProperty("ADRESSE")
    private AdresseModel adress;

    public String getEmployer() {
        return employer;
    }

    public String getTypeContrat() {
        return typeContrat;
    }

    public String getIdTypeEmployement() {
        return idTypeEmployement;
    }

    public String getNature() {
        return nature;
    }

    public AdresseModel getAdress() {
        return adress;
    }
}
