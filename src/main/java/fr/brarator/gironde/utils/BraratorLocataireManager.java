/*
 * Keeps one shared instance that holds the tenant, a profile bitmap, a contract position and the
 * lists of web service data objects. getInstance creates the instance on first use and returns
 * that same object until clear drops it. Each setter stores the reference it is given, and each
 * getter returns that same reference, so a caller that edits a returned list changes what every
 * other caller sees. Every list, the tenant and the bitmap stay null until set, and
 * contractPosition starts at 0.
 */
package fr.brarator.gironde.utils;

import android.graphics.Bitmap;

import fr.brarator.gironde.models.CivilityModel;
import fr.brarator.gironde.models.ClaimCategoryModel;
import fr.brarator.gironde.models.ClaimModel;
import fr.brarator.gironde.models.ClientModel;
import fr.brarator.gironde.models.ContactModel;
import fr.brarator.gironde.models.ContractLeaseModel;
import fr.brarator.gironde.models.ContratModel;
import fr.brarator.gironde.models.CurrentPayement;
import fr.brarator.gironde.models.DocumentModel;
import fr.brarator.gironde.models.KinshipTies;
import fr.brarator.gironde.models.NewsModel;
import fr.brarator.gironde.models.SocioProfessionalCategoryModel;
import fr.brarator.gironde.models.SubscriptionService;
import fr.brarator.gironde.models.TenantModel;
import fr.brarator.gironde.models.TypeEmployementContractModel;

import java.util.ArrayList;

/**
 * this class hold references of all web service objects data
 */
public class BraratorLocataireManager {
    /**
     * Static holder for the single instance. It is null before the first getInstance call and
     * again after clear.
     */
    private static BraratorLocataireManager AAREONMANAGER_INSTANCE;
    private TenantModel tenant;
    private ArrayList<DocumentModel>          docModel;
    private ArrayList<KinshipTies>            kinshipTies;
    private ArrayList<CivilityModel>          civilities;
    private ArrayList<CurrentPayement>        currentPayementModel;
    private ArrayList<ContractLeaseModel>     contractLeaseModel;
    private ArrayList<ClaimModel>             claimsHistory;
    private ArrayList<ClientModel>            clientsListModel;
    private ArrayList<ContratModel>           contratModel;
    private ArrayList<ContactModel>           contactModel;
    private ArrayList<ClaimCategoryModel>     claimCategoryModelsObject;
    private ArrayList<SubscriptionService>    avisEcheance;
    private ArrayList<TypeEmployementContractModel> typeContracts;
    private ArrayList<SocioProfessionalCategoryModel> categories;
    private ArrayList<ClaimModel>             claims;
    private ArrayList<NewsModel>              news;
    /**
     * The profile bitmap stays in memory for as long as this instance can be reached.
     */
    private Bitmap savedUserImg;
    /**
     * A plain int that is stored as given, with no range check against any list here. A fresh
     * instance starts at 0, so after clear a new instance reads 0 again.
     */
    private int contractPosition;

    public int getContractPosition() {
        return contractPosition;
    }

    public void setContractPosition(int contractPosition) {
        this.contractPosition = contractPosition;
    }
    /**
     * Builds the instance on the first call, or on the first call after clear, and otherwise
     * returns the stored one. A newly built instance has every field unset.
     */
    public static BraratorLocataireManager getInstance() {
        if (AAREONMANAGER_INSTANCE == null) {
            AAREONMANAGER_INSTANCE = new BraratorLocataireManager();
        }
        return AAREONMANAGER_INSTANCE;
    }
    public ArrayList<ClaimCategoryModel> getClaimCategoryModelsObject() {
        return claimCategoryModelsObject;
    }

    public void setClaimCategoryModelsObject(ArrayList<ClaimCategoryModel> claimCategoryModelsObject) {
        this.claimCategoryModelsObject = claimCategoryModelsObject;
    }

    public ArrayList<SubscriptionService> getAvisEcheance() {
        return avisEcheance;
    }

    public void setAvisEcheance(ArrayList<SubscriptionService> avisEcheance) {
        this.avisEcheance = avisEcheance;
    }

    public TenantModel getTenant() {
        return tenant;
    }

    public void setTenant(TenantModel tenant) {
        this.tenant = tenant;
    }

    public ArrayList<SocioProfessionalCategoryModel> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<SocioProfessionalCategoryModel> categories) {
        this.categories = categories;
    }

    public ArrayList<TypeEmployementContractModel> getTypeContracts() {
        return typeContracts;
    }

    public void setTypeContracts(ArrayList<TypeEmployementContractModel> typeContracts) {
        this.typeContracts = typeContracts;
    }
    public ArrayList<CivilityModel> getCivilities() {
        return civilities;
    }

    public void setCivilities(ArrayList<CivilityModel> civilities) {
        this.civilities = civilities;
    }

    public ArrayList<KinshipTies> getKinshipTies() {
        return kinshipTies;
    }

    public void setKinshipTies(ArrayList<KinshipTies> kinshipTies) {
        this.kinshipTies = kinshipTies;
    }

    /**
     * claims and claimsHistory are separate fields with the same element type. Setting one leaves
     * the other unchanged.
     */
    public ArrayList<ClaimModel> getClaims() {
        return claims;
    }

    public void setClaims(ArrayList<ClaimModel> claims) {
        this.claims = claims;
    }

    public ArrayList<NewsModel> getNews() {
        return news;
    }

    public void setNews(ArrayList<NewsModel> news) {
        this.news = news;
    }

    public ArrayList<ContractLeaseModel> getContractLeaseModel() {
        return contractLeaseModel;
    }

    public ArrayList<ContactModel> getContactModel() {
        return contactModel;
    }

    /**
     * This getter reads the field contratModel, whose name differs from the method's.
     * setMultiContrateModel writes that same field.
     */
    public ArrayList<ContratModel> getMultiContrateModel() {
        return contratModel;
    }

    public void setMultiContrateModel(ArrayList<ContratModel> multiContrateModel) {
        this.contratModel = multiContrateModel;
    }

    public void setContractLeaseModel(ArrayList<ContractLeaseModel> contractLeaseModel) {
        this.contractLeaseModel = contractLeaseModel;
    }

    public void setContactModel(ArrayList<ContactModel> contactModel) {
        this.contactModel = contactModel;
    }

    public ArrayList<DocumentModel> getDocModel() {
        return docModel;
    }

    public void setDocModel(ArrayList<DocumentModel> docModel) {
        this.docModel = docModel;
    }

    public ArrayList<CurrentPayement> getCurrentPayementModel() {
        return currentPayementModel;
    }

    public void setCurrentPayementModel(ArrayList<CurrentPayement> currentPayementModel) {
        this.currentPayementModel = currentPayementModel;
    }

    public Bitmap getSavedUserImg() {
        return savedUserImg;
    }

    public void setSavedUserImg(Bitmap savedUserImg) {
        this.savedUserImg = savedUserImg;
    }

    public ArrayList<ClaimModel> getClaimsHistory() {
        return claimsHistory;
    }

    public void setClaimsHistory(ArrayList<ClaimModel> claimsHistory) {
        this.claimsHistory = claimsHistory;
    }

    public ArrayList<ClientModel> getClientsListModel() {
        return clientsListModel;
    }

    public void setClientsListModel(ArrayList<ClientModel> clientsListModel) {
        this.clientsListModel = clientsListModel;
    }

    /**
     * Drops the singleton instance so all the held data is released.
     */
    public void clear(){
        // Only the static reference is reset, and this object's fields keep their values. Code
        // still holding the old instance keeps reading the old data, while getInstance afterwards
        // returns a new, empty instance.
        AAREONMANAGER_INSTANCE = null;
    }
}
