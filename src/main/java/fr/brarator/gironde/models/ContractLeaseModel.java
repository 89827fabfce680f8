/*
 * Groups the parts of one lease in a single object: two OccupantSignataires lists, one
 * InsuranceModel, two BailModel lists and an AdresseModel used as the billing address. Each
 * accessor stores or returns the reference it gets, with no copying, checks or defaults, so every
 * part stays null until its setter is called. Unlike its neighbours here, the class has no Jackson
 * annotations, so it sets no ignore-unknown rule and renames no keys.
 */
package fr.brarator.gironde.models;

import java.util.ArrayList;

public class ContractLeaseModel {

    /**
     * Signing and non-signing occupants share the OccupantSignataires type, so only the list an
     * occupant sits in tells the two apart.
     */
    private ArrayList<OccupantSignataires> occupantSignataireList;

    private ArrayList<OccupantSignataires> occupantNonSignataireList;

    private InsuranceModel insurance;

    private ArrayList<BailModel> logementBailList;

    private ArrayList<BailModel> stationnementBailList;

    private AdresseModel billingAddress;


    public AdresseModel getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(AdresseModel billingAddress) {
        this.billingAddress = billingAddress;
    }

    public ArrayList<OccupantSignataires> getOccupantSignataireList() {
        return occupantSignataireList;
    }

    public void setOccupantSignataireList(ArrayList<OccupantSignataires> occupantSignataireList) {
        this.occupantSignataireList = occupantSignataireList;
    }

    public InsuranceModel getInsurance() {
        return insurance;
    }

    public void setInsurance(InsuranceModel insurance) {
        this.insurance = insurance;
    }

    public ArrayList<BailModel> getLogementBailList() {
        return logementBailList;
    }

    public void setLogementBailList(ArrayList<BailModel> bailList) {
        this.logementBailList = bailList;
    }

    public ArrayList<BailModel> getStationnementBailList() {
        return stationnementBailList;
    }

    public void setStationnementBailList(ArrayList<BailModel> stationnementBailList) {
        this.stationnementBailList = stationnementBailList;
    }

    public ArrayList<OccupantSignataires> getOccupantNonSignataireList() {
        return occupantNonSignataireList;
    }

    public void setOccupantNonSignataireList(ArrayList<OccupantSignataires> occupantNonSignataireList) {
        this.occupantNonSignataireList = occupantNonSignataireList;
    }
}
