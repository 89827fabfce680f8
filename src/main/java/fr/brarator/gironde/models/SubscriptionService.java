/*
 * Describes one service subscription as Jackson reads it: four annotated keys, a single
 * ContractsList from "contractsList", and a files list bound through its accessors. Unknown keys
 * are skipped.
 */
package fr.brarator.gironde.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SubscriptionService {

    /**
     * The annotated fields are package-private, so other classes in this package can read and
     * write them directly without the accessors.
     */
    @JsonProperty("status")
    String status;

    @JsonProperty("idLocataire")
    String idLocataire;

    @JsonProperty("serviceType")
    String serviceType;

    /**
     * An int that stays 0 when the key is absent; nothing keeps it in step with contrats.
     */
    @JsonProperty("nbContract")
    int nbContract;

    @JsonProperty("contractsList")
    ContractsList contrats;

    /**
     * File is not imported, so it resolves to a type in this package and not to java.io.File.
     */
    private ArrayList<File> files;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIdLocataire() {
        return idLocataire;
    }

    public void setIdLocataire(String idLocataire) {
        this.idLocataire = idLocataire;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public int getNbContract() {
        return nbContract;
    }

    public void setNbContract(int nbContract) {
        this.nbContract = nbContract;
    }

    public ContractsList getContrats() {
        return contrats;
    }

    public void setContrats(ContractsList contrats) {
        this.contrats = contrats;
    }

    public ArrayList<File> getFiles() {
        return files;
    }

    public void setFiles(ArrayList<File> files) {
        this.files = files;
    }
}
