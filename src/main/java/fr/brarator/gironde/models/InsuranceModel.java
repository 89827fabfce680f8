/*
 * Carries one insurance record that Jackson binds from uppercase JSON keys, skipping unknown ones.
 * The accessors only store and return values.
 */
package fr.brarator.gironde.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InsuranceModel {

    @JsonProperty("ID")
    private String ID;

    @JsonProperty("NOM")
    private String NOM;

    @JsonProperty("POLICE")
    private String POLICE;

    /**
     * Declared as Object so that any JSON value fits. Jackson's untyped binding gives a String for
     * text, a Map for a nested object, a List for an array and null for JSON null, so callers must
     * check the runtime type.
     */
    @JsonProperty("DOMICILIATION")
    private Object DOMICILIATION;

    /**
     * The start and end dates stay as the text received; nothing here parses them or checks their
     * range.
     */
    @JsonProperty("DATE_DEBUT")
    private String DATEDEBUT;

    @JsonProperty("DATE_FIN")
    private String DATEFIN;

    @JsonProperty("ID_CONTRAT")
    private String IDCONTRAT;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getNOM() {
        return NOM;
    }

    public void setNOM(String NOM) {
        this.NOM = NOM;
    }

    public String getPOLICE() {
        return POLICE;
    }

    public void setPOLICE(String POLICE) {
        this.POLICE = POLICE;
    }

    public Object getDOMICILIATION() {
        return DOMICILIATION;
    }

    public void setDOMICILIATION(Object DOMICILIATION) {
        this.DOMICILIATION = DOMICILIATION;
    }

    public String getDATEDEBUT() {
        return DATEDEBUT;
    }

    public void setDATEDEBUT(String DATEDEBUT) {
        this.DATEDEBUT = DATEDEBUT;
    }

    public String getDATEFIN() {
        return DATEFIN;
    }

    public void setDATEFIN(String DATEFIN) {
        this.DATEFIN = DATEFIN;
    }

    public String getIDCONTRAT() {
        return IDCONTRAT;
    }

    public void setIDCONTRAT(String IDCONTRAT) {
        this.IDCONTRAT = IDCONTRAT;
    }
}
