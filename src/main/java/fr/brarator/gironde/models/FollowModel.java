/*
 * Holds one follow-up entry of a claim, which can be filled in two ways. Jackson binds the
 * uppercase keys through the annotated fields, and parseData reads the same keys from an org.json
 * JSONObject through the setters. Neither path touches id, which only setId assigns. toString
 * returns the comment, which is null until it is set.
 */
package fr.brarator.gironde.models;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.json.JSONException;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FollowModel {

    /**
     * Log tag that parseData uses when a key is missing or cannot be read.
     */
    private static final String TAG = "DOCUMENT_MODEL" ;

    /**
     * Has no annotation and no key in parseData, so Jackson maps it only as "id" through its
     * accessors.
     */
    private String id;

    @JsonProperty("ID_DEMANDE")
    private String claimId;

    @JsonProperty("DATE")
    private String date;

    @JsonProperty("ETAT")
    private String state;

    @JsonProperty("COM_SUIVI")
    private String comment;

    @JsonProperty("COM_SUPPL")
    private String supplierComment;

    @JsonProperty("QUI")
    private String who;

    @JsonProperty("DATE_SEEN")
    private String dateSeen;

    @JsonProperty("TMP_SOLUTION")
    private String tmpSolution;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClaimId() {
        return claimId;
    }

    public void setClaimId(String claimId) {
        this.claimId = claimId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getSupplierComment() {
        return supplierComment;
    }

    public void setSupplierComment(String supplierComment) {
        this.supplierComment = supplierComment;
    }

    public String getWho() {
        return who;
    }

    public void setWho(String who) {
        this.who = who;
    }

    public String getDateSeen() {
        return dateSeen;
    }

    public void setDateSeen(String dateSeen) {
        this.dateSeen = dateSeen;
    }

    public String getTmpSolution() {
        return tmpSolution;
    }

    public void setTmpSolution(String tmpSolution) {
        this.tmpSolution = tmpSolution;
    }

    /**
     * Reads the keys in a fixed order and stops at the first one getString cannot supply; the
     * JSONException is logged at verbose level and swallowed. Fields set before that key keep
     * their new values and the rest keep their old ones. For example, an object that lacks only
     * "QUI" fills claimId through supplierComment and leaves who, dateSeen and tmpSolution
     * unchanged.
     */
    public void parseData(JSONObject json) {

        try {

            setClaimId(json.getString("ID_DEMANDE"));
            setDate(json.getString("DATE"));
            setState(json.getString("ETAT"));
            setComment(json.getString("COM_SUIVI"));
            setSupplierComment(json.getString("COM_SUPPL"));
            setWho(json.getString("QUI"));
            setDateSeen(json.getString("DATE_SEEN"));
            setTmpSolution(json.getString("TMP_SOLUTION"));

        } catch (JSONException e) {
            Log.v(TAG, "Exception : "+e.getMessage());
        }

    }

    @Override
    public String toString() {
        return comment;
    }
}
