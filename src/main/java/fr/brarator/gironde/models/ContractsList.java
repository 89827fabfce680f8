/*
 * Maps one contract summary from the JSON keys "idContrat", "numeroContrat" and "active", and
 * skips any other key.
 */
package fr.brarator.gironde.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ContractsList {

    /**
     * This is an int, so a missing "idContrat" key leaves it at 0 rather than null.
     */
    @JsonProperty("idContrat")
    private int idContract;

    @JsonProperty("numeroContrat")
    private String numeroContract;

    /**
     * Kept as raw text, since nothing here turns it into a boolean.
     */
    @JsonProperty("active")
    private String active;

    public int getIdContract() {
        return idContract;
    }

    public void setIdContract(int idContract) {
        this.idContract = idContract;
    }

    public String getNumeroContract() {
        return numeroContract;
    }

    public void setNumeroContract(String numeroContract) {
        this.numeroContract = numeroContract;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }
}
