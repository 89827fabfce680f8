/*
 * Turns server responses that are already parsed into org.json objects into the app's model
 * classes. Most collections in these responses arrive as JSON objects keyed per entry rather than
 * as arrays. So each public method follows a fixed path of keys, iterates the keys of the
 * innermost object, and hands each value to getObjectFromJSONObject, which writes the value back
 * to JSON text and binds it with Jackson. Nested collections are handled in a second pass after
 * the parent is bound: they are parsed by hand and attached through setters. This covers claim
 * attachments and follows, category types, kinds and reasons, lease groups, occupants and files.
 * Most failures are caught and printed rather than thrown, so a caller usually gets an empty or
 * partly filled list, possibly holding null entries; createPaymentFormFromJSONObject is the one
 * method that declares a JSONException.
 */
package fr.brarator.gironde.utils;

import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;

import fr.brarator.gironde.models.AdresseModel;
import fr.brarator.gironde.models.BailModel;
import fr.brarator.gironde.models.CivilityModel;
import fr.brarator.gironde.models.ClaimCategoryModel;
import fr.brarator.gironde.models.ClaimKindsModel;
import fr.brarator.gironde.models.ClaimModel;
import fr.brarator.gironde.models.ClaimModelAttachements;
import fr.brarator.gironde.models.ClaimReasonModel;
import fr.brarator.gironde.models.ClaimTypesModel;
import fr.brarator.gironde.models.ClientModel;
import fr.brarator.gironde.models.ContactModel;
import fr.brarator.gironde.models.ContractLeaseModel;
import fr.brarator.gironde.models.ContractsList;
import fr.brarator.gironde.models.ContratModel;
import fr.brarator.gironde.models.CurrentPayement;
import fr.brarator.gironde.models.DocumentModel;
import fr.brarator.gironde.models.File;
import fr.brarator.gironde.models.FollowModel;
import fr.brarator.gironde.models.InsuranceModel;
import fr.brarator.gironde.models.KinshipTies;
import fr.brarator.gironde.models.NewsModel;
import fr.brarator.gironde.models.OccupantSignataires;
import fr.brarator.gironde.models.SocioProfessionalCategoryModel;
import fr.brarator.gironde.models.SubscriptionService;
import fr.brarator.gironde.models.TenantModel;
import fr.brarator.gironde.models.TypeEmployementContractModel;
import fr.brarator.library.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All methods are static, and each call builds its own result objects and its own Jackson mapper,
 * so the public methods can be called in any order.
 */
public class JSONParser {
    public static final String TAG = "JSONParser";
    public static ArrayList<BailModel> logementBailArray = new ArrayList<>();
    public static ArrayList<BailModel> stationnementBailArray = new ArrayList<>();
    public static ArrayList<BailModel> jardinBailArray = new ArrayList<>();
    public static ArrayList<BailModel> garageBailArray = new ArrayList<>();

    /**
     * Binds a whole JSONArray in one step: the array is rendered back to JSON text and Jackson
     * reads it as an ArrayList whose element type is objectsClass. If Jackson fails with an
     * IOException, the stack trace is printed and null is returned, so a caller must handle null
     * as well as an empty list. An input of [] gives an empty list.
     */
    private static ArrayList<?> getObjectsListFromJSONArray(JSONArray objectsJSONArray, Class objectsClass) {
        ArrayList<?> objectsList = null;
        ObjectMapper mapper = new ObjectMapper();
        try {
            objectsList = mapper.readValue(
                    objectsJSONArray.toString(),
                    mapper.getTypeFactory().constructCollectionType(ArrayList.class,
                            objectsClass)
            );
        } catch (IOException e) {
            e.printStackTrace();
        }
        return objectsList;
    }

    /**
     * Binds the single value stored under objectName to objectClass by turning it into JSON text
     * and letting Jackson read it back into a new instance. Every failure is caught, printed and
     * turned into a null result: a missing key (JSONObject.get throws JSONException), a value
     * whose shape does not fit the class, or any runtime exception. Callers therefore treat null
     * as "could not bind", and most of them add that null to their list unchanged.
     */
    private static Object getObjectFromJSONObject(JSONObject responseJSONObject, String objectName, Class objectClass) {
        Object object = null;
        try {
            ObjectMapper mapper = new ObjectMapper();
            // A JSON null stored under objectName renders as the text null, which Jackson reads as
            // a null object rather than as an error.
            object = mapper.readValue(responseJSONObject.get(objectName).toString(),
                    mapper.getTypeFactory().constructType(objectClass));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }
    /**
     * Builds one SubscriptionService per contract. With nbContract == 1, "contractsList" is a
     * single contract object. With nbContract > 1, it is an object keyed per contract. Any other
     * count, a missing "contractsList" or a subscription that does not bind gives an empty list.
     */
    public static ArrayList<SubscriptionService> getSubscriptionServiceFromResponseJSONObject(JSONObject responseJSONObject)  {
        ArrayList<SubscriptionService> subscriptionServices = new ArrayList<>();
        // The subscription header is bound first from getSubscriptionServiceWithoutControl. Its
        // nbContract decides how contractsList is read below; if the header does not bind, neither
        // branch runs and the empty list is returned.
        SubscriptionService subscription = (SubscriptionService) getObjectFromJSONObject(responseJSONObject, "getSubscriptionServiceWithoutControl", SubscriptionService.class);
        // In the single-contract case the bound header object itself is reused: it receives the
        // contract and its files and becomes the only element of the result.
        if(subscription != null && subscription.getNbContract() == 1) {
            try {
                // Without contractsList nothing is added, even though the header bound, so the
                // caller still gets an empty list.
                if (((JSONObject) responseJSONObject.get("getSubscriptionServiceWithoutControl")).has("contractsList")) {
                    ContractsList contractModel = (ContractsList) getObjectFromJSONObject(((JSONObject) responseJSONObject.get("getSubscriptionServiceWithoutControl")), "contractsList", ContractsList.class);
                    subscription.setContrats(contractModel);
                    ArrayList<File> files = new ArrayList<>();
                    // isNull is true both for a missing files key and for a JSON null, so either
                    // leaves the file list empty. A files value that is present but is not a JSON
                    // object makes getJSONObject throw, which skips the add below and again yields
                    // an empty list.
                    if(!((JSONObject) responseJSONObject.get("getSubscriptionServiceWithoutControl")).getJSONObject("contractsList").isNull("files")){
                        JSONObject filesJson = ((JSONObject) responseJSONObject.get("getSubscriptionServiceWithoutControl")).getJSONObject("contractsList").getJSONObject("files");

                        // Each value under files is bound to File and appended; a value that fails
                        // to bind is appended as null.
                        Iterator<String> keys = filesJson.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();

                            File file = (File) getObjectFromJSONObject(filesJson, key, File.class);
                            files.add(file);
                        }
                    }
                    // The file list is always set, possibly empty, before the subscription is
                    // added.
                    subscription.setFiles(files);
                    subscriptionServices.add(subscription);
                }
            } catch (Exception e){
                    e.printStackTrace();
            }
        }
        else if(subscription != null && subscription.getNbContract() > 1)
        {
            // Each entry under contractsList becomes its own SubscriptionService. A header with
            // nbContract 2 and contract keys "a" and "b" yields two services, each holding one
            // contract and that contract's files. An exception partway through keeps the services
            // already added and drops the remaining contracts.
            try {
                if (((JSONObject) responseJSONObject.get("getSubscriptionServiceWithoutControl")).has("contractsList")) {

                    JSONObject contratListJSON =
                            ((JSONObject) responseJSONObject.get("getSubscriptionServiceWithoutControl")).getJSONObject("contractsList");
                    Iterator<String> keys = contratListJSON.keys();

                    while (keys.hasNext()) {
                        String key = keys.next();
                        // Unlike most lists in this class, a contract that fails to bind is
                        // skipped rather than added as null.
                        ContractsList contrat =(ContractsList) getObjectFromJSONObject(contratListJSON, key, ContractsList.class);
                        if(contrat != null) {
                            // get("files") throws when a contract has no files key at all, which
                            // ends the loop through the outer catch; only a JSON null that is
                            // present is turned into an empty set of files.
                            JSONObject contratJSON = (JSONObject) contratListJSON.get(key);
                            JSONObject filesJson ;
                            // JSONObject.NULL equals null, so this catches a JSON null "files" value
                            if(contratJSON.get("files").equals(null)){
                                 filesJson = new JSONObject();
                            }
                            else {
                                // A files value that is neither null nor a JSON object, an array
                                // for instance, fails this cast, and the Exception catch then
                                // stops the loop in the same way.
                                filesJson = (JSONObject) contratJSON.get("files");
                            }
                            Iterator<String> iteratorFiles = filesJson.keys();
                            ArrayList<File> files = new ArrayList();
                            while (iteratorFiles.hasNext()) {
                                String key_iterator = iteratorFiles.next();

                                File file = (File) getObjectFromJSONObject(filesJson, key_iterator, File.class);
                                files.add(file);
                            }
                            // A fresh service is built for each contract, and only status,
                            // idLocataire, serviceType and nbContract are copied from the header;
                            // any other header field keeps the default of a new
                            // SubscriptionService.
                            SubscriptionService sub_service = new SubscriptionService();
                            sub_service.setStatus(subscription.getStatus());
                            sub_service.setIdLocataire(subscription.getIdLocataire());
                            sub_service.setServiceType(subscription.getServiceType());
                            sub_service.setNbContract(subscription.getNbContract());
                            sub_service.setContrats(contrat);

                            sub_service.setFiles(files);
                            subscriptionServices.add(sub_service);
                        }
                    }
                }

            } catch (Exception e){
                    e.printStackTrace();
            }
        }
        return subscriptionServices;
    }
    /**
     * Binds the tenant from tenantElementsContracts, then parses the keyed contracts object and
     * sets it as the tenant's contract list. If tenantElementsContracts is missing or does not
     * bind, the result is null. If the tenant is null while contracts is present, setContrats
     * throws, the catch absorbs it, and null is still returned. When contracts is absent,
     * setContrats is not called.
     */
    public static TenantModel getTenantFromResponseJSONObject(JSONObject responseJSONObject)  {
        TenantModel tenant = (TenantModel) getObjectFromJSONObject(responseJSONObject, "tenantElementsContracts", TenantModel.class);
        try {
            if (((JSONObject) responseJSONObject.get("tenantElementsContracts")).has("contracts")){
                JSONObject contract = ((JSONObject) responseJSONObject.get("tenantElementsContracts")).getJSONObject("contracts");
                Iterator<String> keys = contract.keys();

                ArrayList<ContratModel> contrats= new ArrayList<>();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // A contract that fails to bind is added as null, so the list has one entry
                    // per key of contracts.
                    ContratModel contractModel = (ContratModel) getObjectFromJSONObject(contract, key, ContratModel.class);
                    contrats.add(contractModel);
                }
                tenant.setContrats(contrats);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        return tenant;
    }

    /**
     * Reads socioprofessional_category, an object keyed per category. isNull treats a missing key
     * and a JSON null alike, so both give an empty list instead of an exception; entries that fail
     * to bind are added as null.
     */
    public static ArrayList<SocioProfessionalCategoryModel> getSocioProfCategoriesFromResponseJSONObject(JSONObject responseJSONObject) {
        ArrayList<SocioProfessionalCategoryModel> categoriesArray = new ArrayList<>();
        try {
            if(!responseJSONObject.isNull("socioprofessional_category")) {
                JSONObject categories = (JSONObject) responseJSONObject.get("socioprofessional_category");
                Log.i("categoriescategories", "" + categories);
                Iterator<String> keys = categories.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    SocioProfessionalCategoryModel categoryModel = (SocioProfessionalCategoryModel) getObjectFromJSONObject(categories, key, SocioProfessionalCategoryModel.class);
                    categoriesArray.add(categoryModel);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return categoriesArray;
    }
    /**
     * Walks type_employment_contract the same way as the socio-professional categories. A missing
     * or null key yields an empty list, and entries that fail to bind are added as null.
     */
    public static ArrayList<TypeEmployementContractModel> getTypeContractFromResponseJSONObject(JSONObject responseJSONObject) {
        ArrayList<TypeEmployementContractModel> categoriesArray = new ArrayList<>();
        try {
            if(!responseJSONObject.isNull("type_employment_contract")) {
                JSONObject categories = (JSONObject) responseJSONObject.get("type_employment_contract");
                Iterator<String> keys = categories.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    TypeEmployementContractModel categoryModel = (TypeEmployementContractModel) getObjectFromJSONObject(categories, key, TypeEmployementContractModel.class);
                    categoriesArray.add(categoryModel);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return categoriesArray;
    }

    /**
     * Flattens documents held on two levels: tenantDocuments is keyed per group, and each group's
     * quitances object is keyed per document, so two groups holding 3 and 2 documents give one
     * list of 5. A group without quitances throws, and the catch returns what was collected from
     * earlier groups; a missing tenantDocuments gives an empty list.
     */
    public static ArrayList<DocumentModel> getDocuementFromResponseJSONObject(JSONObject responseJSONObject) {
        ArrayList<DocumentModel> docArray = new ArrayList<>();
        try {
            JSONObject categories = (JSONObject) responseJSONObject.get("tenantDocuments");
            Iterator<String> keys = categories.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Log.i("keykeykey", key);
                JSONObject quitances = categories.getJSONObject(key).getJSONObject("quitances");
                Log.i("quitancesquitances", "" + quitances);
                Iterator<String> quitanceKeys = quitances.keys();
                while (quitanceKeys.hasNext()){
                    String key2 = quitanceKeys.next();
                    DocumentModel docModel = (DocumentModel) getObjectFromJSONObject(quitances, key2, DocumentModel.class);
                    docArray.add(docModel);
                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return docArray;
    }

    /**
     * Reads CURRENT_PAYMENTS under getCurrentPayment when that key is present; a missing
     * getCurrentPayment throws and is caught, giving an empty list. Only JSONException is caught
     * here, and its message is logged as well as printed.
     */
    public static ArrayList<CurrentPayement> getCurrentPayementtFromResponseJSONObject(JSONObject responseJSONObject) {
        ArrayList<CurrentPayement> currentPaymentArray = new ArrayList<>();

        try {
            if(((JSONObject) responseJSONObject.get("getCurrentPayment")).has("CURRENT_PAYMENTS")){
                JSONObject categories = responseJSONObject.getJSONObject("getCurrentPayment").getJSONObject("CURRENT_PAYMENTS");
                Log.i("categories_getCurrent", "" + categories);
                Iterator<String> keys = categories.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Log.i("key_getCurrent", key);
                    CurrentPayement currentPayementModel = (CurrentPayement) getObjectFromJSONObject(categories, key, CurrentPayement.class);
                    currentPaymentArray.add(currentPayementModel);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("e.getmessage", e.getMessage());
        }
        return currentPaymentArray;
    }
    /**
     * Reads the civility object, keyed like the others, into one CivilityModel per key; a missing
     * civility key gives an empty list.
     */
    public static ArrayList<CivilityModel> getCivilityFromResponseJSONObject(JSONObject responseJSONObject) {
        ArrayList<CivilityModel> civilityArray = new ArrayList<>();
        try {
            JSONObject categories = (JSONObject) responseJSONObject.get("civility");
            Iterator<String> keys = categories.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                CivilityModel categoryModel = (CivilityModel) getObjectFromJSONObject(categories, key, CivilityModel.class);
                civilityArray.add(categoryModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return civilityArray;
    }

    /**
     * Reads kinship_ties the same way. Because every Exception is caught, a kinship_ties value
     * that is not a JSON object fails the cast and also ends in an empty list.
     */
    public static ArrayList<KinshipTies> getKinshipFromResponseJSONObject(JSONObject responseJSONObject) {
        ArrayList<KinshipTies> kinshipArray = new ArrayList<>();
        try {
            JSONObject categories = (JSONObject) responseJSONObject.get("kinship_ties");
            Iterator<String> keys = categories.keys();
            while (keys.hasNext()) {
                String key = keys.next();

                KinshipTies categoryModel = (KinshipTies) getObjectFromJSONObject(categories, key, KinshipTies.class);
                kinshipArray.add(categoryModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return kinshipArray;
    }


/**
 * Each claim is bound whole by Jackson, then its ATTACHMENTS and FOLLOWS sub-objects are parsed
 * separately and set on it. Claims come from tenantClaims or tenantClaimsHistoric, each holding a
 * keyed claims object; if neither key is present, getJSONObject throws and an empty list is
 * returned.
 */
public static ArrayList<ClaimModel> getClaimsFromResponseJSONObject(JSONObject responseJSONObject) {
    ArrayList<ClaimModel> claimModels = new ArrayList();
    try {
        JSONObject categories = null;
        // When tenantClaims exists but has no claims object, the method does not fall back to
        // tenantClaimsHistoric: the throw ends parsing and the list stays empty.
        if(responseJSONObject.has("tenantClaims")){
            categories =  responseJSONObject.getJSONObject("tenantClaims").getJSONObject("claims");
        }
        else {
            categories =  responseJSONObject.getJSONObject("tenantClaimsHistoric").getJSONObject("claims");
        }



        Iterator<String> keys = categories.keys();

        while (keys.hasNext()) {
            String key = keys.next();
            ClaimModel claimModel = null;
            // getObjectFromJSONObject already turns binding failures into null, so this catch only
            // covers a failed cast.
            try {
                claimModel = (ClaimModel) getObjectFromJSONObject(categories, key, ClaimModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONObject attachement = null;
            Iterator<String> attachementKeys = null;
            try {
                // A claim without ATTACHMENTS, or with a value there that is not an object, makes
                // getJSONObject throw, and the catch leaves attachement null so the block below is
                // skipped. attachementKeys is assigned only after attachement is read, so it is
                // non-null whenever attachement is.
                attachement = categories.getJSONObject(key).getJSONObject("ATTACHMENTS");
                attachementKeys = attachement.keys();
            } catch (JSONException e) {
                e.printStackTrace();
            }


            if (attachement != null) {
                ArrayList attachementsArray = new ArrayList();
                while (attachementKeys.hasNext()) {
                    String attachementKey = attachementKeys.next();
                    ClaimModelAttachements claimModelAttachements = (ClaimModelAttachements) getObjectFromJSONObject(attachement, attachementKey, ClaimModelAttachements.class);
                    attachementsArray.add(claimModelAttachements);

                }
                try {
                    // The try absorbs the exception raised when the claim itself did not bind; the
                    // attachments parsed above are then dropped for that claim.
                    claimModel.setAttachements(attachementsArray);
                } catch (Exception ignored) {
                }

            }


            JSONObject follows = null;
            Iterator<String> followKeys = null;
            try {
                // FOLLOWS follows the same pattern as ATTACHMENTS: a missing or non-object value
                // is printed and skipped, and a claim that did not bind drops the parsed list.
                follows = categories.getJSONObject(key).getJSONObject("FOLLOWS");
                followKeys = follows.keys();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (follows != null) {
                ArrayList followsArray = new ArrayList();
                while (followKeys.hasNext()) {
                    String followKey = followKeys.next();
                    FollowModel follow = (FollowModel) getObjectFromJSONObject(follows, followKey, FollowModel.class);
                    followsArray.add(follow);
                }
                try {
                    claimModel.setFollows(followsArray);
                } catch (Exception ignored) {
                }
            }

            // The claim is added even when it is null, so the result has one entry per key of
            // claims.
            claimModels.add(claimModel);
        }


    } catch (JSONException e) {
        e.printStackTrace();
    }
    return claimModels;
}

/**
 * Builds a four-level tree: each category under tenantClaimsCategories.categories has a types
 * object, each type has kinds, and each kind has reasons. Each level is bound by Jackson first,
 * and its child list is parsed and set afterwards. A level gets no child list when its child
 * object is missing or when its own binding failed. For example, one category with 2 types of 3
 * kinds each yields one ClaimCategoryModel whose type list has 2 entries, each holding a kind list
 * of 3.
 */
public static ArrayList<ClaimCategoryModel> getClaimCategoryFromResponseJSONObject(JSONObject responseJSONObject) {


    ArrayList<ClaimCategoryModel> claimModels = new ArrayList();
    try {
        JSONObject categories =  ((JSONObject) responseJSONObject.get("tenantClaimsCategories")).getJSONObject("categories");
        Iterator<String> keys = categories.keys();
        // Declared outside the loop but reassigned for every key. Because getObjectFromJSONObject
        // returns null on failure, a category that fails is null rather than a leftover copy of
        // the previous one.
        ClaimCategoryModel claimcat = null;
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                claimcat = (ClaimCategoryModel) getObjectFromJSONObject(categories, key, ClaimCategoryModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONObject types = null;
            Iterator<String> typeKeys = null;
            try {
                types = categories.getJSONObject(key).getJSONObject("types");
                 typeKeys = types.keys();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Both checks are needed: types must exist to be iterated, and claimcat must be
            // non-null for setType below. A null category is still added to the result at the end
            // of the loop.
            if (types != null && claimcat != null) {
                ArrayList typesArray = new ArrayList();
                while (typeKeys.hasNext()) {
                    String key2 = typeKeys.next();
                    ClaimTypesModel claimTypesModel = (ClaimTypesModel) getObjectFromJSONObject(types, key2, ClaimTypesModel.class);
                    // A type is added to the list before its kinds are parsed, and it may be null.
                    // Its kinds are set later on the same object, so the entry already in the list
                    // carries them.
                    typesArray.add(claimTypesModel);




                    JSONObject kinds = null;
                    Iterator<String> kindKeys = null;
                    try {
                        kinds = types.getJSONObject(key2).getJSONObject("kinds");
                        kindKeys = kinds.keys() ;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // kindKeys is set only when kinds was read, so the null check on kinds also
                    // guards the iterator.
                    if (kinds != null && claimTypesModel != null) {
                        ArrayList kindArray = new ArrayList();
                        while (kindKeys.hasNext()) {
                            String key3 = kindKeys.next();
                            ClaimKindsModel claimkindmodel = (ClaimKindsModel) getObjectFromJSONObject(kinds, key3, ClaimKindsModel.class);
                            kindArray.add(claimkindmodel);
                            JSONObject reasons = null;
                            Iterator<String> reasonKeys = null;
                            try {
                                reasons = kinds.getJSONObject(key3).getJSONObject("reasons");
                                reasonKeys = reasons.keys() ;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Reasons are set only on kinds that bound; a kind that failed stays
                            // in kindArray as null with no reasons.
                            if(reasons!=null && claimkindmodel != null){
                                ArrayList reasonsArray = new ArrayList();
                                while (reasonKeys.hasNext()) {
                                    String key4 = reasonKeys.next();
                                    ClaimReasonModel claimreasonsmodel = (ClaimReasonModel) getObjectFromJSONObject(reasons, key4, ClaimReasonModel.class);
                                    reasonsArray.add(claimreasonsmodel);
                                }
                                claimkindmodel.setReason(reasonsArray);
                            }


                        }

                        claimTypesModel.setKind(kindArray);
                    }

                }



                claimcat.setType(typesArray);
            }



            claimModels.add(claimcat);
        }


    } catch (JSONException e) {
        e.printStackTrace();
    }
    return claimModels;
}

    /**
     * Reads claim types from the fixed path tenantClaims.categories.param_0 and binds each value
     * there as a ClaimTypesModel; any missing level throws and is caught, giving an empty list.
     */
    public static ArrayList<ClaimTypesModel> getClaimtypeFromResponseJSONObject(JSONObject responseJSONObject) {
        ArrayList<ClaimTypesModel> claimCategoryModels = new ArrayList();
        try {
            JSONObject categories =  ((JSONObject) responseJSONObject.get("tenantClaims")).getJSONObject("categories").getJSONObject("param_0");
            Iterator<String> keys = categories.keys();
            while (keys.hasNext()){
                String key = keys.next();
                ClaimTypesModel claimModel = (ClaimTypesModel)getObjectFromJSONObject(categories, key, ClaimTypesModel.class);
                claimCategoryModels.add(claimModel);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return claimCategoryModels;
    }

    /**
     * Follows the same getCurrentPayment.CURRENT_PAYMENTS path as
     * getCurrentPayementtFromResponseJSONObject, but every Exception is caught here, so a
     * getCurrentPayment value that is not a JSON object also yields an empty list.
     */
    public static ArrayList<CurrentPayement> getCurrentPayementsFromResponseJSONObject(JSONObject responseJSONObject) {
        ArrayList<CurrentPayement> payements = new ArrayList<>();
        try {
            if (((JSONObject) responseJSONObject.get("getCurrentPayment")).has("CURRENT_PAYMENTS")) {
                Log.e("YES", "IL EST LA ");
                JSONObject newsObject = ((JSONObject) responseJSONObject.get("getCurrentPayment")).getJSONObject("CURRENT_PAYMENTS");
                Iterator<String> keys = newsObject.keys();

                while (keys.hasNext()) {
                    String key = keys.next();

                    CurrentPayement payementModel = (CurrentPayement) getObjectFromJSONObject(newsObject, key, CurrentPayement.class);
                    payements.add(payementModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  payements;
    }
    /**
     * Reads getNews.news when present. A missing getNews or news key gives an empty list, and news
     * entries that fail to bind are added as null.
     */
    public static ArrayList<NewsModel> getNewstFromResponseJSONObject(JSONObject responseJSONObject) {
        ArrayList<NewsModel> news = new ArrayList<>();
        try {
            if (((JSONObject) responseJSONObject.get("getNews")).has("news")) {
                JSONObject newsObject = ((JSONObject) responseJSONObject.get("getNews")).getJSONObject("news");
                Iterator<String> keys = newsObject.keys();

                while (keys.hasNext()) {
                    String key = keys.next();

                    NewsModel newsModel = (NewsModel) getObjectFromJSONObject(newsObject, key, NewsModel.class);
                    news.add(newsModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  news;
    }
    /**
     * Builds one ContratModel per entry of tenantContractsLeases.contracts, with its billing
     * address, its insurance and at most two lease lists read from the entry's BAUX object. A
     * missing BILLING_ADDRESS or INSURANCE only leaves that field null. A missing BAUX throws and
     * ends parsing, returning the contracts already completed.
     */
    public static ArrayList<ContratModel> getMultiContratFromResponseJSONObject(JSONObject responseJSONObject) {
        ArrayList<ContratModel> contratModels = new ArrayList<>();
        try {
            JSONObject categories = (JSONObject) responseJSONObject.get("tenantContractsLeases");
            JSONObject categories1 = (JSONObject) categories.get("contracts");
            Iterator<String> keys = categories1.keys();

            while (keys.hasNext()) {
                // Each contract gets a new model, and the lease lists built below are local to
                // that contract, so nothing carries over between entries.
                ContratModel contratModel = new ContratModel();
                String key = keys.next();
                JSONObject contrat = (JSONObject) categories1.get(key);
                AdresseModel adresse = (AdresseModel) getObjectFromJSONObject(contrat, "BILLING_ADDRESS", AdresseModel.class);
                contratModel.setBillingAddressFacturation(adresse);
                Log.d("adresseFacturationJsonP", ""+adresse);
                InsuranceModel insurance = (InsuranceModel) getObjectFromJSONObject(contrat, "INSURANCE", InsuranceModel.class);
                contratModel.setInsurance(insurance);
                JSONObject baux = contrat.getJSONObject("BAUX");
                Log.i("baux",""+baux);
                // The five keys are tried in this fixed order, and only the first one present is
                // read into setLogementBailList. A BAUX holding both LCAT_H_DATA and LCAT_L_DATA
                // yields only the LCAT_H_DATA leases. When none of the five is present,
                // setLogementBailList is not called.
                if(baux.has("LCAT_LOGECATELGT_DATA")) {

                    JSONObject lBail = baux.getJSONObject("LCAT_LOGECATELGT_DATA");
                    Log.i("lBail",""+lBail);
                    Iterator<String> bauxIterator = lBail.keys();
                    ArrayList<BailModel> logementBailArray = new ArrayList<>();

                    while (bauxIterator.hasNext()) {
                        String bailKey = bauxIterator.next();
                        Log.i("bailKey",bailKey);
                        // A lease that fails to bind is added as null.
                        BailModel bail = (BailModel) getObjectFromJSONObject(lBail, bailKey,BailModel.class);
                        logementBailArray.add(bail);
                        Log.i("logementBailArray",""+logementBailArray);
                    }
                    Log.i("logementBailArray",""+logementBailArray);
                    contratModel.setLogementBailList(logementBailArray);
                }
                else if(baux.has("LCAT_H_DATA")) {

                    // The branches of this chain differ only in the key they read; the loop is the
                    // same in each.
                    JSONObject lBail = baux.getJSONObject("LCAT_H_DATA");
                    Log.i("lBail",""+lBail);
                    Iterator<String> bauxIterator = lBail.keys();
                    ArrayList<BailModel> logementBailArray = new ArrayList<>();

                    while (bauxIterator.hasNext()) {
                        String bailKey = bauxIterator.next();
                        Log.i("bailKey",bailKey);
                        BailModel bail = (BailModel) getObjectFromJSONObject(lBail, bailKey,BailModel.class);
                        logementBailArray.add(bail);
                        Log.i("logementBailArray",""+logementBailArray);
                    }
                    Log.i("logementBailArray",""+logementBailArray);
                    contratModel.setLogementBailList(logementBailArray);

                }
                else if(baux.has("LCAT_LOGECATEETU_DATA")) {

                    JSONObject lBail = baux.getJSONObject("LCAT_LOGECATEETU_DATA");
                    Log.i("lBail",""+lBail);
                    Iterator<String> bauxIterator = lBail.keys();
                    ArrayList<BailModel> logementBailArray = new ArrayList<>();

                    while (bauxIterator.hasNext()) {
                        String bailKey = bauxIterator.next();
                        Log.i("bailKey",bailKey);
                        BailModel bail = (BailModel) getObjectFromJSONObject(lBail, bailKey,BailModel.class);
                        logementBailArray.add(bail);
                        Log.i("logementBailArray",""+logementBailArray);
                    }
                    Log.i("logementBailArray",""+logementBailArray);
                    contratModel.setLogementBailList(logementBailArray);

                }
                else if(baux.has("LCAT_L_DATA")) {

                    JSONObject lBail = baux.getJSONObject("LCAT_L_DATA");
                    Log.i("lBail",""+lBail);
                    Iterator<String> bauxIterator = lBail.keys();
                    ArrayList<BailModel> logementBailArray = new ArrayList<>();

                    while (bauxIterator.hasNext()) {
                        String bailKey = bauxIterator.next();
                        Log.i("bailKey",bailKey);
                        BailModel bail = (BailModel) getObjectFromJSONObject(lBail, bailKey,BailModel.class);
                        logementBailArray.add(bail);
                        Log.i("logementBailArray",""+logementBailArray);
                    }
                    Log.i("logementBailArray",""+logementBailArray);
                    contratModel.setLogementBailList(logementBailArray);

                }
                else if(baux.has("LCAT_LOGECATE01_DATA")) {

                    JSONObject lBail = baux.getJSONObject("LCAT_LOGECATE01_DATA");
                    Log.i("lBail",""+lBail);
                    Iterator<String> bauxIterator = lBail.keys();
                    ArrayList<BailModel> logementBailArray = new ArrayList<>();

                    while (bauxIterator.hasNext()) {
                        String bailKey = bauxIterator.next();
                        Log.i("bailKey",bailKey);
                        BailModel bail = (BailModel) getObjectFromJSONObject(lBail, bailKey,BailModel.class);
                        logementBailArray.add(bail);
                        Log.i("logementBailArray",""+logementBailArray);
                    }
                    Log.i("logementBailArray",""+logementBailArray);
                    contratModel.setLogementBailList(logementBailArray);

                }

                // This second chain is independent of the first and runs for every contract. Like
                // the first, it reads only the first present key of its five, here into
                // setStationnementBailList. A contract can therefore get one list from each chain,
                // for example from LCAT_L_DATA and LCAT_P_DATA.
                if(baux.has("LCAT_LOGECATEGAR_DATA"))
                {
                    JSONObject sBail = baux.getJSONObject("LCAT_LOGECATEGAR_DATA");

                    Iterator<String> bauxIterator = sBail.keys();
                    ArrayList<BailModel> stationnementBailArray = new ArrayList<>();

                    while (bauxIterator.hasNext()) {
                        String bailKey = bauxIterator.next();
                        BailModel bail = (BailModel) getObjectFromJSONObject(sBail, bailKey, BailModel.class);
                        stationnementBailArray.add(bail);
                        Log.i("stationnementBailArray",""+stationnementBailArray);
                    }
                    Log.i("stationnementBailArray",""+stationnementBailArray);
                    Log.d("yas", "stationement added");
                    contratModel.setStationnementBailList(stationnementBailArray);
                }
                else if(baux.has("LCAT_LOGECATEPAR_DATA"))
                {
                    JSONObject sBail = baux.getJSONObject("LCAT_LOGECATEPAR_DATA");

                    Iterator<String> bauxIterator = sBail.keys();
                    ArrayList<BailModel> stationnementBailArray = new ArrayList<>();

                    while (bauxIterator.hasNext()) {
                        String bailKey = bauxIterator.next();
                        BailModel bail = (BailModel) getObjectFromJSONObject(sBail, bailKey, BailModel.class);
                        stationnementBailArray.add(bail);

                        Log.i("stationnementBailArray",""+stationnementBailArray);
                    }
                    Log.d("yas", "stationement added");
                    Log.i("stationnementString",""+stationnementBailArray.toString());
                    contratModel.setStationnementBailList(stationnementBailArray);

                }
                else if(baux.has("LCAT_P_DATA"))
                {
                    JSONObject sBail = baux.getJSONObject("LCAT_P_DATA");

                    Iterator<String> bauxIterator = sBail.keys();
                    ArrayList<BailModel> stationnementBailArray = new ArrayList<>();

                    while (bauxIterator.hasNext()) {
                        String bailKey = bauxIterator.next();
                        BailModel bail = (BailModel) getObjectFromJSONObject(sBail, bailKey, BailModel.class);
                        stationnementBailArray.add(bail);

                        Log.i("stationnementBailArray",""+stationnementBailArray);
                    }
                    Log.d("yas", "stationement added");
                    Log.i("stationnementString",""+stationnementBailArray.toString());
                    contratModel.setStationnementBailList(stationnementBailArray);

                }
                else if(baux.has("LCAT_G_DATA"))
                {
                    JSONObject sBail = baux.getJSONObject("LCAT_G_DATA");

                    Iterator<String> bauxIterator = sBail.keys();
                    ArrayList<BailModel> stationnementBailArray = new ArrayList<>();

                    while (bauxIterator.hasNext()) {
                        String bailKey = bauxIterator.next();
                        BailModel bail = (BailModel) getObjectFromJSONObject(sBail, bailKey, BailModel.class);
                        stationnementBailArray.add(bail);

                        Log.i("stationnementBailArray",""+stationnementBailArray);
                    }
                    Log.d("yas", "stationement added");
                    Log.i("stationnementString",""+stationnementBailArray.toString());
                    contratModel.setStationnementBailList(stationnementBailArray);

                }
                else if(baux.has("LCAT_LOGECATE02_DATA"))
                {
                    JSONObject sBail = baux.getJSONObject("LCAT_LOGECATE02_DATA");

                    Iterator<String> bauxIterator = sBail.keys();
                    ArrayList<BailModel> stationnementBailArray = new ArrayList<>();

                    while (bauxIterator.hasNext()) {
                        String bailKey = bauxIterator.next();
                        BailModel bail = (BailModel) getObjectFromJSONObject(sBail, bailKey, BailModel.class);
                        stationnementBailArray.add(bail);
                        Log.i("stationnementBailArray",""+stationnementBailArray);
                    }
                    Log.d("yas", "stationement added");
                    Log.i("stationnementString",""+stationnementBailArray.toString());
                    contratModel.setStationnementBailList(stationnementBailArray);

                }
                // Added after both chains, whatever they found. A JSONException thrown while
                // building a contract stops the whole loop, so that contract and every later one
                // are left out.
                contratModels.add(contratModel);

            }
        } catch (JSONException e) {
            Log.d("erreo", e.toString());
            e.printStackTrace();
        }
        Log.d("contratModelsBAUXxxx", ""+contratModels.size());
        return  contratModels;
    }
    /**
     * Reads the same tenantContractsLeases.contracts entries as
     * getMultiContratFromResponseJSONObject but keeps their occupants instead of their leases.
     * OCCUPANTS_SIGNATAIRES must be a JSON object in every entry; otherwise getJSONObject throws
     * and parsing stops with the leases completed so far.
     */
    public static ArrayList<ContractLeaseModel> getContractLeaseFromResponseJSONObject(JSONObject responseJSONObject) {
        ArrayList<ContractLeaseModel> contractLeaseModels = new ArrayList<>();
        try {
            JSONObject categories = (JSONObject) responseJSONObject.get("tenantContractsLeases");
            JSONObject categories1 = (JSONObject) categories.get("contracts");
            Iterator<String> keys = categories1.keys();

            while (keys.hasNext()) {
                ContractLeaseModel contratLease = new ContractLeaseModel();
                String key = keys.next();
                JSONObject contrat = (JSONObject) categories1.get(key);
                AdresseModel adresse = (AdresseModel) getObjectFromJSONObject(contrat, "BILLING_ADDRESS", AdresseModel.class);
                contratLease.setBillingAddress(adresse);
                InsuranceModel insurance = (InsuranceModel) getObjectFromJSONObject(contrat, "INSURANCE", InsuranceModel.class);
                contratLease.setInsurance(insurance);
                // Occupants are keyed like the other collections, and an occupant that fails to
                // bind is added as null.
                JSONObject occSignataire = contrat.getJSONObject("OCCUPANTS_SIGNATAIRES");
                Iterator<String> occupantKeys = occSignataire.keys();
                ArrayList<OccupantSignataires> occupantArray = new ArrayList<>();
                while (occupantKeys.hasNext())
                {
                    String occupantKey = occupantKeys.next();
                    OccupantSignataires occupantSignataires = (OccupantSignataires) getObjectFromJSONObject(occSignataire, occupantKey, OccupantSignataires.class);
                    occupantArray.add(occupantSignataires);
                }
                contratLease.setOccupantSignataireList(occupantArray);
                Log.d("yasoccupantNonS", ""+occupantArray.size());
                // isNull covers both a missing key and a JSON null. In either case
                // setOccupantNonSignataireList is never called, and the model keeps whatever
                // default it has for that list.
                if(!contrat.isNull("OCCUPANTS_NONSIGNATAIRES"))
                {
                    if(contrat.has("OCCUPANTS_NONSIGNATAIRES"))
                    {
                        // Non-signing occupants are bound with the same OccupantSignataires class
                        // as signing ones; the only difference made here is which list they are
                        // set into.
                        JSONObject occNONSignataire = contrat.getJSONObject("OCCUPANTS_NONSIGNATAIRES");
                        Iterator<String> iterator = occNONSignataire.keys();
                        ArrayList<OccupantSignataires> occupantNonSignataireArray = new ArrayList<>();
                        while (iterator.hasNext())
                        {
                            String occupantKey = iterator.next();
                            OccupantSignataires occupantSignataires = (OccupantSignataires) getObjectFromJSONObject(occNONSignataire, occupantKey, OccupantSignataires.class);
                            occupantNonSignataireArray.add(occupantSignataires);
                        }
                        contratLease.setOccupantNonSignataireList(occupantNonSignataireArray);
                        Log.d("yas","setOccupantNonSignataireList");
                    }
                }

                contractLeaseModels.add(contratLease);

            }
        } catch (JSONException e) {
            Log.d("erreo", e.toString());
            e.printStackTrace();
        }
        Log.d("contractLeaseModelsBAUX",""+contractLeaseModels.size());
        return contractLeaseModels;
    }

    /**
     * Maps each key of getContacts to a ContactModel. For the three keys in the switch, a value
     * that fails to bind is replaced by an empty ContactModel carrying only its profile, so each
     * of those keys present in the response always produces a contact. For example, an unbindable
     * CARETAKER value plus one other bound key gives two contacts: a bare caretaker and the other
     * contact.
     */
    public static ArrayList<ContactModel> getContactFromResponseJSONObject(JSONObject responseJSONObject)  {
        ArrayList<ContactModel> contacts = new ArrayList<>();
        try {
            JSONObject contactObject = ((JSONObject) responseJSONObject.get("getContacts"));

            Iterator<String> keys = contactObject.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                ContactModel contact = (ContactModel) getObjectFromJSONObject(contactObject, key, ContactModel.class);

                // A key outside these three cases gets no profile from this method and is kept
                // only if it bound.
                switch (key) {
                    case "CARETAKER":
                        if (contact != null) {
                            contact.setUserProfile("caretaker");
                        } else {
                            contact = new ContactModel();
                            contact.setUserProfile("caretaker");
                        }
                        break;
                    case "CUSTOMERSUPPORT":
                        if (contact != null) {
                            contact.setUserProfile("manager");
                        } else {
                            contact = new ContactModel();
                            contact.setUserProfile("manager");
                        }
                        break;
                    case "ANTENNA":
                        if (contact != null) {
                            contact.setUserProfile("agency");
                        } else {
                            contact = new ContactModel();
                            contact.setUserProfile("agency");
                        }
                        break;
                }

                // Only keys outside the switch can reach this point with a null contact; they are
                // dropped rather than added as null.
                if (contact != null) {
                    contacts.add(contact);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return contacts;

    }

    /**
     * Builds an HTML page with a hidden form that POSTs to bankUrl, with one hidden input per
     * entry of params. The form is submitted by the redirect() function declared in the page head,
     * which the markup built here does not call itself. A missing bankUrl or params, or a param
     * that getString cannot read, sends a JSONException to the caller.
     */
    public static String createPaymentFormFromJSONObject(JSONObject responseJSONObject)  throws JSONException {
        String url = responseJSONObject.getString("bankUrl");
        JSONObject oParams = responseJSONObject.getJSONObject("params");
        Iterator<String> keys = oParams.keys();
        // TextUtils.htmlEncode escapes characters such as quotes, ampersands and angle brackets
        // before the URL goes into the action attribute; keys and values below get the same
        // encoding.
        String form="<html><head><script type=\"text/javascript\">"+"function redirect(){document.getElementById(\"form1\").submit();"+"}</script></head>"+"<body><h3 id=\"h3\">"+"En cours de redirection ...</h3><form id=\"form1\" action=\""+
                TextUtils.htmlEncode(url)+
                "\" method=\"POST\" style=\"display:none\">";

        while (keys.hasNext())
        {
            String key = keys.next();
            // Inputs are appended in the order keys() returns them, and each value passes through
            // Utils.nullFilter before it is encoded.
            String value = oParams.getString(key);
            form = form+"\"><input type=\"hidden\" name=\""+TextUtils.htmlEncode(key)+"\" value=\""+TextUtils.htmlEncode(Utils.nullFilter(value))+"\">";
        }
        form = form +"</form></body></html>";

        return form;

    }
    /**
     * Reads listCustomer.customerList when present and binds one ClientModel per key. A missing
     * listCustomer or any other failure gives an empty or partial list, and clients that fail to
     * bind are added as null.
     */
    public static ArrayList<ClientModel> getClientsFromResponseJSONObject(JSONObject responseJSONObject)  {
        ArrayList<ClientModel> clients = new ArrayList<>();
        try {
            if (((JSONObject) responseJSONObject.get("listCustomer")).has("customerList")) {
                JSONObject newsObject = ((JSONObject) responseJSONObject.get("listCustomer")).getJSONObject("customerList");
                Iterator<String> keys = newsObject.keys();

                while (keys.hasNext()) {
                    String key = keys.next();
                    ClientModel clientModel = (ClientModel) getObjectFromJSONObject(newsObject, key, ClientModel.class);
                    clients.add(clientModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  clients;
    }
}
