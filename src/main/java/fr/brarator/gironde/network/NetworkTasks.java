/*
 * Builds the Volley requests the tenant app sends to the company server, and decides what happens
 * with each reply. Each request-building method reads the session id and server id from
 * BraratorManager, and often the identity id or the selected contract from
 * BraratorLocataireManager. It attaches an anonymous listener and returns the request without
 * queueing it, so the caller chooses the queue. Listeners parse replies with org.json, store
 * parsed lists in BraratorLocataireManager, and report outcomes as ApplicationEvents on the
 * default EventBus, tagged with the fragment they concern. When some replies arrive as an HTML
 * page instead of JSON, private helpers rebuild the same request and add it to a static queue held
 * by a fragment class.
 */
package fr.brarator.gironde.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import fr.brarator.gironde.R;
import fr.brarator.gironde.dialogs.PaymentDialog;
import fr.brarator.gironde.events.ApplicationEvents;
import fr.brarator.gironde.fragments.AddOccupantFragment;
import fr.brarator.gironde.fragments.AssuranceFragment;
import fr.brarator.gironde.fragments.BillingFragment;
import fr.brarator.gironde.fragments.ClaimFragment;
import fr.brarator.gironde.fragments.ClaimMonitorFragment;
import fr.brarator.gironde.fragments.DashboardFragment;
import fr.brarator.gironde.fragments.MesOccupantFragment;
import fr.brarator.gironde.fragments.MyContactsFragment;
import fr.brarator.gironde.fragments.MyMaturityNotice;
import fr.brarator.gironde.fragments.NewsFragment;
import fr.brarator.gironde.fragments.OccupantDetailFragment;
import fr.brarator.gironde.fragments.ParametreFragment;
import fr.brarator.gironde.fragments.ProfessionFragment;
import fr.brarator.gironde.fragments.RegisterByCodeFragment;
import fr.brarator.gironde.fragments.RegistrationFragment;
import fr.brarator.gironde.fragments.UserCoordonneesFragment;
import fr.brarator.gironde.models.CivilityModel;
import fr.brarator.gironde.models.ClaimCategoryModel;
import fr.brarator.gironde.models.ClaimModel;
import fr.brarator.gironde.models.ContactModel;
import fr.brarator.gironde.models.ContractLeaseModel;
import fr.brarator.gironde.models.ContratModel;
import fr.brarator.gironde.models.CurrentPayement;
import fr.brarator.gironde.models.DocumentModel;
import fr.brarator.gironde.models.InsuranceModel;
import fr.brarator.gironde.models.KinshipTies;
import fr.brarator.gironde.models.NewsModel;
import fr.brarator.gironde.models.SocioProfessionalCategoryModel;
import fr.brarator.gironde.models.SubscriptionService;
import fr.brarator.gironde.models.TenantModel;
import fr.brarator.gironde.models.TypeEmployementContractModel;
import fr.brarator.gironde.utils.BraratorLocataireManager;
import fr.brarator.gironde.utils.Constants;
import fr.brarator.gironde.utils.FileHelper;
import fr.brarator.gironde.utils.JSONParser;
import fr.brarator.gironde.utils.Logr;
import fr.brarator.gironde.utils.SharedPrefs;
import fr.brarator.library.ImageHelper;
import fr.brarator.library.MultipartRequest;
import fr.brarator.library.utils.BraratorManager;
import fr.brarator.library.utils.network.RequestHandler;
import fr.brarator.library.utils.network.SimpleRequest;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static Class for getting Lists of data.
 */
public class NetworkTasks {
    /**
     * Log tag for messages here, and the tag most requests hand to RequestHandler.errorListener.
     * It is public and not final, so any code that reassigns it changes both the log output and
     * the tag those error listeners receive.
     */
    public static String TAG = "NetworkTasks";
    /**
     * Static output name written only by the two attachment listeners near the end. The receipt,
     * CGU, DPS and maturity-notice listeners each declare a local fileName that shadows this field
     * and leaves it untouched. Because the field is static, every attachment download writes the
     * same slot, each one just before decoding its own data.
     */
    private static String fileName;
    /**
     * Whether the current payment request was sent again after an HTML reply; it is sent again
     * once until a JSON reply comes.
     */
    private static boolean currentPayementRetried;

    /**
     * Builds the GET for the tenant's elements and contracts, with the identity id appended
     * straight onto the path. The reply replaces the tenant held by BraratorLocataireManager.
     * DashboardFragment learns the outcome through a NetworkTaskStatus event, which is posted both
     * after a reply and after a network failure.
     */
    public static SimpleRequest getContractsResquest() {
        BraratorManager manager = BraratorManager.getInstance();

        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);
                TenantModel tenant = null;
                try {
                    JSONObject jsonResponse = new JSONObject(s);
                    // setTenant runs only when both parsing steps complete. On a JSONException the
                    // previously stored tenant stays in the manager, while the event below reports
                    // false. If the parser returns null without throwing, null is stored and the
                    // event also reports false.
                    tenant = JSONParser.getTenantFromResponseJSONObject(jsonResponse);
                    BraratorLocataireManager.getInstance().setTenant(tenant);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Success means that a tenant was read from the reply.
                EventBus.getDefault().post(new ApplicationEvents.NetworkTaskStatus(DashboardFragment.TAG, tenant != null));
            }
        };

        Response.ErrorListener errorResponse = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logr.d(TAG, "onErrorResponse getContractsResquest" + volleyError.getMessage());
                // A network failure is reported as a failed status for DashboardFragment. The
                // stored tenant is left as it was.
                EventBus.getDefault().post(new ApplicationEvents.NetworkTaskStatus(DashboardFragment.TAG, false));
            }
        };

        // The identity id must already be set in BraratorManager, because it is concatenated as
        // is. For example, identity 7 gives TENANT_ELEMENTS_CONTRACTS + "7". A null id becomes the
        // text "null" in the path.
        SimpleRequest request = new SimpleRequest(Request.Method.GET, Constants.COMPANY_URL + Constants.TENANT_ELEMENTS_CONTRACTS +
                manager.getIdentityId(), manager.getPhpSessId(), manager.getServerId(),
                successResponse, errorResponse);

        // make the Request priority so it gets executed first.
        request.setPriority(Request.Priority.IMMEDIATE);

        return request;
    }

    /**
     * Fetches the socio-professional category list. The listener only stores the parsed list in
     * BraratorLocataireManager and posts no event, so nothing here signals when the list is ready.
     * Network failures go to the shared RequestHandler error listener with this class's tag.
     */
    public static SimpleRequest getSocioProfessionalCategoryRequest() {
        BraratorManager manager = BraratorManager.getInstance();

        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);
                try {
                    JSONObject jsonResponse = new JSONObject(s);
                    ArrayList<SocioProfessionalCategoryModel> categories = JSONParser.getSocioProfCategoriesFromResponseJSONObject(jsonResponse);
                    //notify the manager we got socio Professional Categories
                    BraratorLocataireManager.getInstance().setCategories(categories);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        };


        SimpleRequest spcRequest = new SimpleRequest(Request.Method.GET, Constants.COMPANY_URL + Constants.SOCIOPROFESSIONAL_CATEGORY
                , manager.getPhpSessId(), manager.getServerId(),
                successResponse, RequestHandler.errorListener(TAG));


        return spcRequest;
    }


    /**
     * Fetches the employment contract types. It works like the socio-professional request: the
     * parsed list goes to setTypeContracts, no event is posted, and a parse failure only prints
     * the stack trace and keeps the previous list.
     */
    public static SimpleRequest getContractEmployementTypeRequest() {
        BraratorManager manager = BraratorManager.getInstance();

        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse test" + s);
                try {
                    JSONObject jsonResponse = new JSONObject(s);
                    ArrayList<TypeEmployementContractModel> categories = JSONParser.getTypeContractFromResponseJSONObject(jsonResponse);
                    //notify the manager we got Types of contracts Categories
                    BraratorLocataireManager.getInstance().setTypeContracts(categories);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        };


        SimpleRequest spcRequest = new SimpleRequest(Request.Method.GET, Constants.COMPANY_URL + Constants.TYPE_EMPLOYMENT_CONTRACT
                , manager.getPhpSessId(), manager.getServerId(),
                successResponse, RequestHandler.errorListener(TAG));


        return spcRequest;
    }


    /**
     * Uploads a new claim as a multipart POST. The text params, bitmaps and files are passed
     * unchanged to MultipartRequest. The reply always ends in one AddClaimTaskDone event carrying
     * a message and a success flag, unless the network call itself fails, which goes to the shared
     * error listener instead.
     */
    public static MultipartRequest postClaimData(Map<String, String> params, Map<String, Bitmap> bitmaps, Map<String, File> files) {
        BraratorManager manager = BraratorManager.getInstance();

        Response.Listener<String> successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    Log.i("responseresponse", "" + response);
                    JSONObject jsonObject = new JSONObject(response);
                    // A top-level "error" object takes priority, and its message is forwarded with
                    // false. Otherwise the addClaim object must be present, and its status and
                    // message keys decide the outcome.
                    if (jsonObject.has("error")) {
                        JSONObject errorObj = jsonObject.getJSONObject("error");

                        EventBus.getDefault().post(new ApplicationEvents.AddClaimTaskDone(errorObj.getString("message"), false));

                    } else {
                        Log.i("passe", "no error");
                        JSONObject succesObj = jsonObject.getJSONObject("addClaim");
                        Log.i("succesObj", "" + succesObj);

                        // The status is compared ignoring case, so "success", "Success" and
                        // "SUCCESS" all count. Any other status still forwards the server's
                        // message, but with false.
                        if (succesObj.getString("status").equalsIgnoreCase("success"))
                            EventBus.getDefault().post(new ApplicationEvents.AddClaimTaskDone(succesObj.getString("message"), true));
                        else
                            EventBus.getDefault().post(new ApplicationEvents.AddClaimTaskDone(succesObj.getString("message"), false));

                    }
                } catch (JSONException e) {
                    // Any parse failure, including a missing addClaim, status or message key, is
                    // still reported as a failed claim. The event then carries the exception's
                    // message instead of a server message, so the screen is never left waiting.
                    e.printStackTrace();
                    Log.e("getMessage", e.getMessage());
                    EventBus.getDefault().post(new ApplicationEvents.AddClaimTaskDone(e.getMessage(), false));
                }
            }
        };


        MultipartRequest request = new MultipartRequest(Constants.COMPANY_URL + Constants.ADDCLAIM,
                manager.getPhpSessId(), manager.getServerId(),
                successListener, RequestHandler.errorListener(TAG), params, bitmaps, files);

        return request;
    }

    /**
     * Listener saving a downloaded receipt as a PDF file.
     */
    private static Response.Listener<String> SuccessResponseForDownloading(String terms, Context ctx) {
        // Computed once when the listener is built. For example, terms "A12" gives
        // "quittanceA12.pdf". This local variable shadows the static fileName field.
        String fileName = "quittance" + terms + ".pdf";
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Logr.d(TAG, "onResponsjsone" + response);
                    JSONObject jsonObject = new JSONObject(response);
                    Logr.d(TAG, "onResponse" + response);
                    // An error reply forwards the server message as the DownloadTaskDone text.
                    // Nothing is written to storage in that case.
                    if (jsonObject.has("error")) {
                        JSONObject errorObj = jsonObject.getJSONObject("error");
                        EventBus.getDefault().post(new ApplicationEvents.DownloadTaskDone(errorObj.getString("message")));
                    } else {
                        // The base64 text in downloadReceipts.pdfContent is decoded by FileHelper
                        // into a file with the name built above. DownloadTaskDone then carries the
                        // literal "Success". A missing key throws into the catch, which only
                        // prints the stack trace, so no event is posted.
                        JSONObject succesObj = jsonObject.getJSONObject("downloadReceipts");
                        FileHelper.base64DecodePdf(ctx, fileName, succesObj.getString("pdfContent"));
                        EventBus.getDefault().post(new ApplicationEvents.DownloadTaskDone("Success"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        };
    }

    /**
     * Posts the receipt request as a multipart body made of the params only, with null bitmaps and
     * files. It reuses the receipt listener, so the saved file name depends on terms alone.
     */
    public static MultipartRequest downloadMultiReceipts(String terms, Map<String, String> params, Context ctx) {
        BraratorManager manager = BraratorManager.getInstance();

        MultipartRequest request = new MultipartRequest(Constants.COMPANY_URL + Constants.DOWNLOADRECEIPT,
                manager.getPhpSessId(), manager.getServerId(),
                SuccessResponseForDownloading(terms, ctx), RequestHandler.errorListener(TAG), params, null, null);
        return request;
    }

    /**
     * Uses the same endpoint and listener as downloadMultiReceipts. The request is built as an
     * anonymous subclass so that extra headers can be added to every send.
     */
    public static MultipartRequest downloadReceipt(String terms, Map<String, String> params, Context context) {
        BraratorManager manager = BraratorManager.getInstance();
        MultipartRequest request = new MultipartRequest(Constants.COMPANY_URL + Constants.DOWNLOADRECEIPT,
                manager.getPhpSessId(), manager.getServerId(),
                SuccessResponseForDownloading(terms, context), RequestHandler.errorListener(TAG), params, null, null) {


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Takes the parent's header map and adds French Accept-Language and
                // Content-Language entries on top of it. Entries the parent already put in the map
                // are kept. The cast requires the parent to return a HashMap.
                HashMap<String, String> mHeaders = (HashMap<String, String>) super.getHeaders();

                mHeaders.put("Accept-Language", "fr");
                mHeaders.put("Content-Language", "fr");
                return mHeaders;
            }

        };

        return request;
    }

    /**
     * Fetches the civility list into BraratorLocataireManager.setCivilities. No event is posted,
     * and a parse failure keeps the previous list.
     */
    public static SimpleRequest getCivilityRequest() {
        BraratorManager manager = BraratorManager.getInstance();

        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);
                try {
                    JSONObject jsonResponse = new JSONObject(s);
                    ArrayList<CivilityModel> civilities = JSONParser.getCivilityFromResponseJSONObject(jsonResponse);
                    //notify the manager we got civulity
                    BraratorLocataireManager.getInstance().setCivilities(civilities);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        };


        SimpleRequest spcRequest = new SimpleRequest(Request.Method.GET, Constants.COMPANY_URL + Constants.CIVILITY
                , manager.getPhpSessId(), manager.getServerId(),
                successResponse, RequestHandler.errorListener(TAG));


        return spcRequest;
    }

    /**
     * Fetches kinship ties for occupant forms and stores them in the manager. No event is posted
     * here either.
     */
    public static SimpleRequest getKinshipRequest() {
        BraratorManager manager = BraratorManager.getInstance();

        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);
                try {
                    JSONObject jsonResponse = new JSONObject(s);
                    // isNull is true both when kinship_ties is absent and when it holds JSON null.
                    // In that case only an error log line is written, and the manager keeps
                    // whatever list it had before.
                    if (jsonResponse.isNull("kinship_ties")) {
                        Log.e("error", "null");
                    } else {
                        ArrayList<KinshipTies> kinshipTies = JSONParser.getKinshipFromResponseJSONObject(jsonResponse);
                        //notify the manager we got kinship ties
                        BraratorLocataireManager.getInstance().setKinshipTies(kinshipTies);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        };


        SimpleRequest spcRequest = new SimpleRequest(Request.Method.GET, Constants.COMPANY_URL + Constants.KINSHIP
                , manager.getPhpSessId(), manager.getServerId(),
                successResponse, RequestHandler.errorListener(TAG));


        return spcRequest;
    }

    /**
     * Fetches claim categories for the current identity. The request uses IMMEDIATE priority,
     * which lets Volley take it ahead of lower-priority requests waiting in the same queue. The
     * parsed result goes only to the manager, and no event follows.
     */
    public static SimpleRequest getClaimCategorieRequest() {
        BraratorManager manager = BraratorManager.getInstance();

        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);
                try {
                    JSONObject jsonResponse = new JSONObject(s);
                    Logr.d("yasssCategorie", "yass" + jsonResponse);
                    ArrayList<ClaimCategoryModel> ClaimCategoryModelsObject = JSONParser.getClaimCategoryFromResponseJSONObject(jsonResponse);
                    //notify the manager we got Claim Categories
                    BraratorLocataireManager.getInstance().setClaimCategoryModelsObject(ClaimCategoryModelsObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        };


        SimpleRequest spcRequest = new SimpleRequest(Request.Method.GET, Constants.COMPANY_URL + Constants.CLAIM_CATEGORY +
                BraratorManager.getInstance().getIdentityId()
                , manager.getPhpSessId(), manager.getServerId(),
                successResponse, RequestHandler.errorListener(TAG));
        spcRequest.setPriority(Request.Priority.IMMEDIATE);

        return spcRequest;
    }


    /**
     * Builds the request fetching the tenant's pending claims.
     */
    public static SimpleRequest getClaimRequest() {
        // The identity id is appended to the CLAIM path. The priority is set to IMMEDIATE below,
        // as for the category request.
        BraratorManager manager = BraratorManager.getInstance();

        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logr.d(TAG, "onResponse" + response);

                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    Logr.d("getClaimRequest", "SimpleRequest" + jsonResponse);

                    // An error reply sends ClaimFragment a failed NetworkTaskStatus with the
                    // server message, and the stored claims are left untouched. A normal reply
                    // replaces the claims in the manager and then posts
                    // GettingPendingClaimsTaskDone, which carries no payload, so subscribers read
                    // the claims from the manager.
                    if (jsonResponse.has("error")) {
                        JSONObject errorObj = jsonResponse.getJSONObject("error");
                        Log.e("errorObj_getCla", "" + errorObj);


                        String msg = jsonResponse.getJSONObject("error").getString("message");
                        Log.e("msg_getClaimRequest", "" + msg);

                        EventBus.getDefault().post(new ApplicationEvents.NetworkTaskStatus(ClaimFragment.TAG, false, errorObj.getString("message")));
                    } else {

                        ArrayList<ClaimModel> claimModels = JSONParser.getClaimsFromResponseJSONObject(jsonResponse);
                        //notify the manager we got the claims
                        BraratorLocataireManager.getInstance().setClaims(claimModels);
                        EventBus.getDefault().post(new ApplicationEvents.GettingPendingClaimsTaskDone());
                    }

                } catch (JSONException e) {
                    Logr.d(TAG, "onResponse" + response);

                    // an HTML page came back instead of JSON: send the request again
                    if (response.contains("<!DOCTYPE html>")) {
                        Log.e("getMessage1", "" + e.getMessage());
                        // claimRequest calls this method again and adds the new request to
                        // ClaimFragment.requestQueueClaim, so each HTML reply queues one more
                        // attempt. A body that fails to parse but is not an HTML page only has its
                        // stack trace printed.
                        claimRequest();
                    }
                    e.getMessage();
                    e.printStackTrace();
                }

            }

        };


        SimpleRequest spcRequest = new SimpleRequest(Request.Method.GET, Constants.COMPANY_URL + Constants.CLAIM +
                BraratorManager.getInstance().getIdentityId()
                , manager.getPhpSessId(), manager.getServerId(),
                successResponse, RequestHandler.errorListener(TAG));
        spcRequest.setPriority(Request.Priority.IMMEDIATE);

        return spcRequest;
    }


    /**
     * Has the same shape as getClaimRequest but targets HISTORY_CLAIM and stores results with
     * setClaimsHistory. There is no error-object branch: a reply with an error object goes to the
     * claims parser like any other body.
     */
    public static SimpleRequest getClaimHistoryRequest() {
        BraratorManager manager = BraratorManager.getInstance();

        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);
                try {
                    JSONObject jsonResponse = new JSONObject(s);
                    ArrayList<ClaimModel> claimModels = JSONParser.getClaimsFromResponseJSONObject(jsonResponse);
                    //notify the manager we got the claims history
                    BraratorLocataireManager.getInstance().setClaimsHistory(claimModels);
                    // Posted only after parsing and storing succeed. A parse failure therefore
                    // leaves subscribers without any event.
                    EventBus.getDefault().post(new ApplicationEvents.GettingPendingClaimsHistoryTaskDone());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        };


        SimpleRequest spcRequest = new SimpleRequest(Request.Method.GET, Constants.COMPANY_URL + Constants.HISTORY_CLAIM +
                BraratorManager.getInstance().getIdentityId()
                , manager.getPhpSessId(), manager.getServerId(),
                successResponse, RequestHandler.errorListener(TAG));
        spcRequest.setPriority(Request.Priority.IMMEDIATE);


        return spcRequest;
    }


    /**
     * Fetches the news list into the manager with setNews.
     */
    public static SimpleRequest getNewsRequest() {
        BraratorManager manager = BraratorManager.getInstance();

        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);
                try {
                    JSONObject jsonResponse = new JSONObject(s);
                    ArrayList<NewsModel> news = JSONParser.getNewstFromResponseJSONObject(jsonResponse);
                    //notify the manager we got the news
                    BraratorLocataireManager.getInstance().setNews(news);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Posted after the try block, so NewsFragment receives NetworkTaskDone even when
                // parsing failed. In that case the manager still holds the previous news.
                EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(NewsFragment.TAG));
            }
        };


        SimpleRequest spcRequest = new SimpleRequest(Request.Method.GET, Constants.COMPANY_URL + Constants.NEWS
                , manager.getPhpSessId(), manager.getServerId(),
                successResponse, RequestHandler.errorListener(TAG));


        return spcRequest;
    }


    /**
     * Fetches the tenant's documents by identity id and stores them with setDocModel. No event is
     * posted, so the only sign of completion is the manager's stored list.
     */
    public static SimpleRequest getDocuementsRequest() {
        BraratorManager manager = BraratorManager.getInstance();

        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);
                try {
                    JSONObject jsonResponse = new JSONObject(s);

                    ArrayList<DocumentModel> docModel = JSONParser.getDocuementFromResponseJSONObject(jsonResponse);
                    Logr.d(TAG, "onRedocModelsponse ArrayList" + docModel);

                    //notify the manager we got the documents
                    BraratorLocataireManager.getInstance().setDocModel(docModel);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        };


        SimpleRequest spcRequest = new SimpleRequest(Request.Method.GET, Constants.COMPANY_URL + Constants.MYDOCUMENTS + manager.getIdentityId()
                , manager.getPhpSessId(), manager.getServerId(),
                successResponse, RequestHandler.errorListener(TAG));


        return spcRequest;
    }


    /**
     * Fetches payment data for the contract at the manager's selected position. Building the
     * request reads that contract immediately, so the tenant must already be loaded and the
     * position must be within its contract list. Otherwise the lookup throws here, before any
     * network call.
     */
    public static SimpleRequest getCurrentPayementRequest() {
        BraratorManager manager = BraratorManager.getInstance();

        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logr.d(TAG, "onResponse getCurrentPayementModel" + response);

                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    // Reset as soon as the body parses as JSON, whether or not it holds an error
                    // object. Trace: an HTML reply with the flag false sets it true and queues one
                    // retry. A second HTML reply finds it true and stops. The next JSON reply
                    // clears it so a later run can retry once again.
                    currentPayementRetried = false;

                    //currentPayementModel
                    if (jsonResponse.has("error")) {
                        // An error reply goes to DashboardFragment as GetExpirationSessionTaskDone
                        // with false and the server message. A normal reply only stores the parsed
                        // list with setCurrentPayementModel and posts nothing.
                        JSONObject errorObj = jsonResponse.getJSONObject("error");
                        Log.e("errorObj_Payement", "" + errorObj);


                        String msg = jsonResponse.getJSONObject("error").getString("message");
                        Log.e("msg_CurrentPayement", "" + msg);

                        EventBus.getDefault().post(new ApplicationEvents.GetExpirationSessionTaskDone(DashboardFragment.TAG, false, errorObj.getString("message")));
                    } else {
                        ArrayList<CurrentPayement> currentPayementModel = JSONParser.getCurrentPayementtFromResponseJSONObject(jsonResponse);

                        //notify the manager we got currentPayement
                        BraratorLocataireManager.getInstance().setCurrentPayementModel(currentPayementModel);
                    }

                } catch (JSONException e) {
                    Logr.d(TAG, "onResponse" + response);

                    // An HTML reply queues the same payment request again on DashboardFragment's
                    // queue, once until a JSON reply comes.
                    if (response.contains("<!DOCTYPE html>") && !currentPayementRetried) {
                        Log.e("getMessage_Payement", "" + e.getMessage());
                        // Set before queueing, so the reply to the retry already sees it as true.
                        // The flag is static and shared by every payment request built by this
                        // method.
                        currentPayementRetried = true;
                        checkCurrentPayement();
                    }
                    e.getMessage();
                    e.printStackTrace();
                }

            }

        };

        // Logs the selected contract id using the same lookup chain as the URL below. If the
        // tenant or position is missing, this log line is where the exception is thrown.
        Log.e("idContratidContrat2", "" + BraratorLocataireManager.getInstance().getTenant().getContrats().
                get(BraratorLocataireManager.getInstance().getContractPosition()).getId());
        SimpleRequest spcRequest = new SimpleRequest(Request.Method.GET, Constants.COMPANY_URL +
                Constants.PAYMENT + BraratorLocataireManager.getInstance().getTenant().getContrats().
                get(BraratorLocataireManager.getInstance().getContractPosition()).getId()
                , manager.getPhpSessId(), manager.getServerId(),
                successResponse, RequestHandler.errorListener(TAG));


        return spcRequest;
    }

    /**
     * Uses the same PAYMENT URL as getCurrentPayementRequest. Instead of storing a list, it
     * reduces the reply to two strings for GetCurrentPaymentTaskDone. The selected contract must
     * exist when this method runs.
     */
    public static SimpleRequest getCurrentPayment() {
        BraratorManager manager = BraratorManager.getInstance();

        Response.Listener<String> successResponse = new Response.Listener<String>() {
            // These are fields of this one listener instance, and each request builds a new
            // listener. Both therefore start null and stay null for any step that is not reached.
            public String currentPayment;
            public String amount;

            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);
                try {
                    JSONObject jsonResponse = new JSONObject(s);

                    //currentPayementModel
                    if (JSONParser.getCurrentPayementsFromResponseJSONObject(jsonResponse) != null
                            && JSONParser.getCurrentPayementsFromResponseJSONObject(jsonResponse).size() > 0) {
                        // The first entry is read only when the parser returns a non-empty list. A
                        // null or empty list leaves currentPayment null but still lets AMOUNT be
                        // read below.
                        SimpleDateFormat frFormatter = new SimpleDateFormat("dd-MM-yyyy");
                        SimpleDateFormat enFormatter = new SimpleDateFormat("yyyy-MM-dd");
                        // The first payment's date must be in dd-MM-yyyy. The parsed Date is
                        // joined through Date.toString, followed by " : " and the entry's token. A
                        // ParseException lands in the broad catch, which also skips reading
                        // AMOUNT.
                        Date date1 = frFormatter.parse(JSONParser.getCurrentPayementsFromResponseJSONObject(jsonResponse).get(0).getDate());
                        currentPayment = date1 + " : " + JSONParser.getCurrentPayementsFromResponseJSONObject(jsonResponse).get(0).getToken();
                    }
                    // Read from getCurrentPayment.AMOUNT, outside the list check. So an empty
                    // payment list can still produce an amount, while a missing key leaves amount
                    // null.
                    amount = jsonResponse.getJSONObject("getCurrentPayment").getString("AMOUNT");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Posted in every case, including after any exception. Each value that was not
                // reached is sent as null.
                EventBus.getDefault().post(new ApplicationEvents.GetCurrentPaymentTaskDone(currentPayment, amount));

            }


        };


        SimpleRequest spcRequest = new SimpleRequest(Request.Method.GET, Constants.COMPANY_URL +
                Constants.PAYMENT + BraratorLocataireManager.getInstance().getTenant().getContrats().
                get(BraratorLocataireManager.getInstance().getContractPosition()).getId()
                , manager.getPhpSessId(), manager.getServerId(),
                successResponse, RequestHandler.errorListener(TAG));


        return spcRequest;
    }


    /**
     * Builds the request fetching the tenant's contracts.
     */
    public static SimpleRequest getMultiContrat() {
        // Stores the parsed ContratModel list with setMultiContrateModel. Success posts no event.
        BraratorManager manager = BraratorManager.getInstance();

        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponseeeeeeeee" + s);
                try {
                    JSONObject jsonResponse = new JSONObject(s);
                    ArrayList<ContratModel> multiContratModel = JSONParser.getMultiContratFromResponseJSONObject(jsonResponse);

                    //notify the manager we got the contract
                    BraratorLocataireManager.getInstance().setMultiContrateModel(multiContratModel);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        };

        Response.ErrorListener errorResponse = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logr.d(TAG, "onErrorResponse" + volleyError.getMessage());
                // A network error posts NetworkTaskStatus with an empty tag and false, so the
                // event names no particular fragment.
                EventBus.getDefault().post(new ApplicationEvents.NetworkTaskStatus("", false));
            }
        };


        SimpleRequest request = new SimpleRequest(Request.Method.GET, Constants.COMPANY_URL + Constants.TENANT_CONTRACTS_LEASES +
                manager.getIdentityId()
                , manager.getPhpSessId(), manager.getServerId(),
                successResponse, errorResponse);

        return request;
    }


    /**
     * Requests the same TENANT_CONTRACTS_LEASES path as getMultiContrat. It parses the body as
     * ContractLeaseModel entries and stores them with setContractLeaseModel. Its network error
     * handling is the same: an empty-tag failed status.
     */
    public static SimpleRequest getContractsLeases() {
        BraratorManager manager = BraratorManager.getInstance();

        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);
                try {
                    JSONObject jsonResponse = new JSONObject(s);

                    ArrayList<ContractLeaseModel> contractLeaseModel = JSONParser.getContractLeaseFromResponseJSONObject(jsonResponse);

                    //notify the manager we got the contract
                    BraratorLocataireManager.getInstance().setContractLeaseModel(contractLeaseModel);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        };

        Response.ErrorListener errorResponse = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logr.d(TAG, "onErrorResponse" + volleyError.getMessage());
                EventBus.getDefault().post(new ApplicationEvents.NetworkTaskStatus("", false));
            }
        };


        SimpleRequest request = new SimpleRequest(Request.Method.GET, Constants.COMPANY_URL + Constants.TENANT_CONTRACTS_LEASES +
                manager.getIdentityId()
                , manager.getPhpSessId(), manager.getServerId(),
                successResponse, errorResponse);

        return request;
    }

    /**
     * Fetches the contacts for the selected contract and stores them with setContactModel.
     */
    public static SimpleRequest getContacts() {
        BraratorManager manager = BraratorManager.getInstance();

        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logr.d(TAG, "onResponse getContacts" + response);

                try {
                    JSONObject jsonResponse = new JSONObject(response);

                    // An error reply sends MyContactsFragment a failed GetContactsTaskDone with
                    // the server message. Otherwise the parsed contacts replace the stored ones.
                    if (jsonResponse.has("error")) {
                        JSONObject errorObj = jsonResponse.getJSONObject("error");
                        Log.e("errorObj_Insurance", "" + errorObj);


                        String msg = jsonResponse.getJSONObject("error").getString("message");
                        Log.e("msg_Insurance", "" + msg);

                        EventBus.getDefault().post(new ApplicationEvents.GetContactsTaskDone(MyContactsFragment.TAG, false, errorObj.getString("message")));
                    } else {
                        ArrayList<ContactModel> contactModel = JSONParser.getContactFromResponseJSONObject(jsonResponse);


                        //notify the manager we got the contactModel
                        BraratorLocataireManager.getInstance().setContactModel(contactModel);
                    }
                } catch (JSONException e) {
                    Logr.d(TAG, "onResponse" + response);

                    if (response.contains("<!DOCTYPE html>")) {
                        Log.e("getMessage1", "" + e.getMessage());
                        // getContact rebuilds this request and adds it to
                        // ClaimFragment.requestQueueClaim. Any exception while doing so is caught
                        // and printed in that helper, so this listener carries on either way.
                        getContact();
                    }
                    e.getMessage();
                    e.printStackTrace();
                }

                // Posted after every reply, including after the error event above and after a
                // retry was queued. Subscribers therefore see the no-argument GetContactsTaskDone
                // once per reply, whatever its content.
                EventBus.getDefault().post(new ApplicationEvents.GetContactsTaskDone());

            }

        };

        Response.ErrorListener errorResponse = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logr.d(TAG, "onErrorResponse" + volleyError.getMessage());

                // A network failure posts an empty-tag failed NetworkTaskStatus, not a
                // GetContactsTaskDone.
                EventBus.getDefault().post(new ApplicationEvents.NetworkTaskStatus("", false));
            }
        };


        SimpleRequest request = new SimpleRequest(Request.Method.GET, Constants.COMPANY_URL + Constants.CONTACT +
                manager.getIdentityId() + "/idContract/" + BraratorLocataireManager.getInstance()
                .getTenant()
                .getContrats()
                .get(BraratorLocataireManager.getInstance().getContractPosition())
                .getId()
                , manager.getPhpSessId(), manager.getServerId(),
                successResponse, errorResponse);

        // Logs the full URL, which is built from the identity id and then the selected contract
        // id. For example, identity 7 and contract 42 give CONTACT + "7/idContract/42".
        Logr.d(TAG, "onResponse" + request.getUrl());
        return request;
    }

    /**
     * Builds the multipart request updating the tenant's insurance.
     */
    public static MultipartRequest updateInsurance(InsuranceModel assurance,
                                                   String policeValue,
                                                   String assuranceName,
                                                   String dateDebut,
                                                   String datefin,
                                                   Map<String, Bitmap> bitmaps,
                                                   Map<String, File> files) {


        // Update Insurance response
        Response.Listener<String> successResponseUpdateInsurance = new Response.Listener<String>() {
            // Reports the update to AssuranceFragment as a NetworkTaskStatus. A reply that does
            // not parse only prints its stack trace and posts nothing.
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObjectUpdateInsurance = new JSONObject(response);
                    // An error object gives false with the server message. Otherwise the
                    // updateInsurance object must be present, and only after reading it is success
                    // posted with an empty message. A missing object throws into the catch, so no
                    // event is posted.
                    if (jsonObjectUpdateInsurance.has("error")) {

                        JSONObject errorObj = jsonObjectUpdateInsurance.getJSONObject("error");
                        Logr.d(TAG, errorObj.toString());


                        EventBus.getDefault().post(new ApplicationEvents.NetworkTaskStatus(AssuranceFragment.TAG, false, errorObj.getString("message")));

                    } else {

                        JSONObject succesObjUpdateInsuranc = jsonObjectUpdateInsurance.getJSONObject("updateInsurance");
                        Logr.d(TAG, succesObjUpdateInsuranc.toString());
                        EventBus.getDefault().post(new ApplicationEvents.NetworkTaskStatus(AssuranceFragment.TAG, true, ""));

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };


        Map<String, String> params = new HashMap<>();

        // The insurance's own contract id is used when present. The fallback reads the selected
        // contract, so a null assurance only works once the tenant and contract position are set.
        if (assurance != null && assurance.getIDCONTRAT() != null) {
            params.put("idContract", assurance.getIDCONTRAT());
        } else {
            // no contract on the insurance: use the currently selected contract
            params.put("idContract", BraratorLocataireManager.getInstance().getTenant().getContrats().get(BraratorLocataireManager.getInstance().getContractPosition()).getId());
        }

        // The name, policy and both dates go out exactly as given. No format or null check is done
        // here.
        params.put("insuranceName", assuranceName);
        params.put("policy", policeValue);
        params.put("startDate", dateDebut);
        params.put("endDate", datefin);

        Log.i("params", "" + params);
        Log.i("bitmaps", "" + bitmaps);
        Log.i("files", "" + files);

        // The endpoint path is written inline instead of taken from Constants. Network failures go
        // to an error listener built with an empty tag instead of TAG.
        MultipartRequest requestUpdateInsurance = new MultipartRequest(Constants.COMPANY_URL + "/ws/soap/UpdateInsurance",
                BraratorManager.getInstance().getPhpSessId(), BraratorManager.getInstance().getServerId(),
                successResponseUpdateInsurance, RequestHandler.errorListener(""), params, bitmaps, files);


        return requestUpdateInsurance;
    }


    /**
     * Builds the multipart request adding an occupant.
     */
    public static MultipartRequest addOccupant(Map<String, String> params, Map<String, Bitmap> bitmaps, Map<String, File> files) {

        // Always posts addOccupantTaskDone for AddOccupantFragment, with only a message and no
        // success flag. The message is the server's error text, a fixed French confirmation when
        // no error object is present, or "" when the body does not parse.
        Response.Listener<String> successResponseAddOccupant = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {


                Logr.d(TAG, "onResponse addOccupant" + s);
                // Starts empty so that a parse failure still reaches the post below, with "" as
                // the message.
                String msg = "";
                try {
                    JSONObject jsonResponseAddOccupant = new JSONObject(s);
                    if (jsonResponseAddOccupant.has("error")) {
                        msg = jsonResponseAddOccupant.getJSONObject("error").getString("message");
                    } else {
                        msg = "Demande d'ajout prise en compte";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new ApplicationEvents.addOccupantTaskDone(AddOccupantFragment.TAG, msg));
            }

        };

        MultipartRequest requestAddOccupant = new MultipartRequest(Constants.COMPANY_URL + Constants.ADD_OCCUPANT,
                BraratorManager.getInstance().getPhpSessId(), BraratorManager.getInstance().getServerId(),
                successResponseAddOccupant, RequestHandler.errorListener(TAG), params, bitmaps, files);
        return requestAddOccupant;
    }

    /**
     * Builds the multipart request updating an occupant.
     */
    public static MultipartRequest updateOccupant(Map<String, String> params, Map<String, Bitmap> bitmaps, Map<String, File> files) {
        // Posts to the ADD_OCCUPANT endpoint, the same constant addOccupant uses. It reports to
        // OccupantDetailFragment's tag with the same message scheme: server error text, a fixed
        // French update confirmation, or "" when parsing fails.
        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);
                String msg = "";
                try {


                    JSONObject jsonResponse = new JSONObject(s);

                    if (jsonResponse.has("error")) {
                        JSONObject errorObj = jsonResponse.getJSONObject("error");
                        Log.e("errorObj_Parametre", "" + errorObj);


                        msg = jsonResponse.getJSONObject("error").getString("message");
                        Log.e("msg_Parametre", "" + msg);
                    } else {
                        msg = "Demande de mise à jour  prise en compte";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new ApplicationEvents.addOccupantTaskDone(OccupantDetailFragment.TAG, msg));
            }

        };


        MultipartRequest request = new MultipartRequest(Constants.COMPANY_URL + Constants.ADD_OCCUPANT,
                BraratorManager.getInstance().getPhpSessId(), BraratorManager.getInstance().getServerId(),
                successResponse, RequestHandler.errorListener(TAG), params, bitmaps, files);
        return request;
    }

    /**
     * Builds the request updating the user's profile picture.
     */
    public static SimpleRequest updateProfilePic(final Context ctx, final Bitmap userPic) {
        Response.Listener<String> successResponse = new Response.Listener<String>() {
            // Stays null unless the status is "error" or "success", ignoring case. So an
            // unexpected status or a parse failure posts updateUserPicTaskDone(null).
            public String msg;

            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);
                try {
                    JSONObject jsonResponse = new JSONObject(s);
                    // Both messages come from string resources looked up through ctx. The Context
                    // captured here must still be usable when the reply arrives.
                    String status = jsonResponse.getJSONObject("updatePictureProfile").getString("status");
                    if (status.equalsIgnoreCase("error")) {
                        msg = ctx.getString(R.string.update_data_failed);
                    } else if (status.equalsIgnoreCase("success")) {
                        msg = ctx.getString(R.string.update_data_done);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new ApplicationEvents.updateUserPicTaskDone(msg));
            }
        };
        // A POST whose form fields come from the getParams override below. The picture is
        // base64-encoded only when those params are asked for, not when this method runs, so
        // userPic must still be valid at that point.
        SimpleRequest request = new SimpleRequest(Request.Method.POST, Constants.COMPANY_URL + Constants.UPDATE_USER_PIC,
                BraratorManager.getInstance().getPhpSessId(), BraratorManager.getInstance().getServerId(),
                successResponse, RequestHandler.errorListener(TAG)) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("picture", ImageHelper.encodeToBase64(userPic));
                // The name is the stored tenant's last name, an underscore and the first name, for
                // example "lastname_firstname". A null part appears as "null". Extension and
                // quality are fixed strings, "jpeg" and "75".
                params.put("name", BraratorLocataireManager.getInstance().getTenant().getLastName() + "_" + BraratorLocataireManager.getInstance().getTenant().getFirstName());
                params.put("extension", "jpeg");
                params.put("quality", "75");
                return params;
            }

        };

        return request;
    }

    /**
     * Builds the request updating the user's phone numbers.
     */
    public static SimpleRequest updateUserInfo(final String phone, final String mobile, final String workPhone) {
        // Sends the home, mobile and work phone numbers as query parameters of a GET to
        // UPDATE_USER_INFO.
        BraratorManager manager = BraratorManager.getInstance();

        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);
                try {
                    JSONObject jsonResponse = new JSONObject(s);
                    // All outcomes go to UserCoordonneesFragment. An error object sends false with
                    // the server message. Otherwise updateContactInformation.status sends false
                    // for "error", true for "success", and nothing for any other value.
                    if (jsonResponse.has("error")) {

                        String msg = jsonResponse.getJSONObject("error").getString("message");

                        EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(UserCoordonneesFragment.TAG, false, msg));
                    } else {
                        String status = jsonResponse.getJSONObject("updateContactInformation").getString("status");
                        if (status.equalsIgnoreCase("error")) {
                            EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(UserCoordonneesFragment.TAG, false));
                        } else if (status.equalsIgnoreCase("success")) {
                            EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(UserCoordonneesFragment.TAG, true));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener errorResponse = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logr.d(TAG, "onErrorResponse" + volleyError.getMessage());
                // A network failure is reported as a plain false, without any message.
                EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(UserCoordonneesFragment.TAG, false));
            }
        };

        // Each number goes through Uri.encode before being joined, so "+1 2" is sent as
        // "%2B1%202". This keeps "+", spaces and "&" from changing how the query is read.
        SimpleRequest request = new SimpleRequest(Request.Method.GET,
                Constants.COMPANY_URL + Constants.UPDATE_USER_INFO + "?phone=" + Uri.encode(phone) +
                        "&mobilePhone=" + Uri.encode(mobile) + "&workPhone=" + Uri.encode(workPhone),
                manager.getPhpSessId(), manager.getServerId(), successResponse, errorResponse);
        return request;

    }


    /**
     * Sends the email and SMS subscription choices as query values of UpdateSubscription. They are
     * appended as given, without the Uri.encode used by updateUserInfo.
     */
    public static SimpleRequest updateUserParams(final String mailValue, final String smsValue) {
        BraratorManager manager = BraratorManager.getInstance();

        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logr.d(TAG, "onResponse" + response);
                // Logs the URL rebuilt from the captured values, which matches the request below.
                Logr.d(TAG, "COMPANY_URLCOMPANY_URLCOMPANY_URL" + Constants.COMPANY_URL + "/ws/soap/UpdateSubscription?email=" + mailValue + "&sms=" + smsValue);

                try {
                    JSONObject jsonObject = new JSONObject(response);


                    // An error object sends ParametreFragment a failed NetworkTaskDone with the
                    // server message. Otherwise only a "success" status, compared ignoring case,
                    // posts true. Any other status posts nothing.
                    if (jsonObject.has("error")) {
                        JSONObject errorObj = jsonObject.getJSONObject("error");
                        Log.e("errorObj_Insurance", "" + errorObj);


                        String msg = jsonObject.getJSONObject("error").getString("message");
                        Log.e("msg_Insurance", "" + msg);
                        EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(ParametreFragment.TAG, false, errorObj.getString("message")));
                    } else {
                        JSONObject jsonResponse = new JSONObject(response);
                        String status = jsonResponse.getJSONObject("updateSubscription").getString("status");
                        if (status.equalsIgnoreCase("success")) {
                            EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(ParametreFragment.TAG, true));
                        }
                    }

                } catch (JSONException e) {
                    Logr.d(TAG, "onResponse" + response);

                    if (response.contains("<!DOCTYPE html>")) {
                        Log.e("getMessage1", "" + e.getMessage());
                        // addParametres rebuilds this request from ParametreFragment's static
                        // mailValue and smsValue, not from the values captured here. The "" +
                        // prefix turns a null field into the text "null".
                        addParametres();
                    }

                    e.getMessage();
                    e.printStackTrace();
                }

            }
        };

        Response.ErrorListener errorResponse = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logr.d(TAG, "onErrorResponse" + volleyError.getMessage());
                // A network failure is reported under UserCoordonneesFragment's tag, not
                // ParametreFragment's.
                EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(UserCoordonneesFragment.TAG, false));
            }
        };

        SimpleRequest request = new SimpleRequest(Request.Method.GET,
                Constants.COMPANY_URL + "/ws/soap/UpdateSubscription?email=" + mailValue + "&sms=" + smsValue,
                manager.getPhpSessId(), manager.getServerId(), successResponse, errorResponse);
        return request;

    }

    /**
     * Asks the server for payment form data for one contract and amount. The form is handed to
     * PaymentDialog through a NetworkTaskDone event.
     */
    public static SimpleRequest getPaymentURL(final String contractId, final String amount) {
        BraratorManager manager = BraratorManager.getInstance();

        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("error")) {
                        JSONObject errorObj = jsonObject.getJSONObject("error");

                        EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(PaymentDialog.TAG, false));
                    } else {
                        // The form comes from getPaymentUrl.param_0 through
                        // JSONParser.createPaymentFormFromJSONObject and travels as the event
                        // payload with true. Any missing key lands in the catch, which posts
                        // false.
                        JSONObject object = jsonObject.getJSONObject("getPaymentUrl").getJSONObject("param_0");
                        String form = JSONParser.createPaymentFormFromJSONObject(object);
                        EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(PaymentDialog.TAG, true, form));
                    }

                } catch (JSONException e) {
                    EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(PaymentDialog.TAG, false));
                    e.printStackTrace();
                }

            }

        };

        Response.ErrorListener errorResponse = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logr.d(TAG, "onErrorResponse" + volleyError.getMessage());
                EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(PaymentDialog.TAG, false));
            }
        };

        // Every "-" in amount is removed before it becomes a path segment, so "-45.50" is sent as
        // "45.50". amount must be non-null, or replace throws while the request is being built.
        SimpleRequest request = new SimpleRequest(Request.Method.GET,
                Constants.COMPANY_URL + "/ws/soap/getPaymentUrl/idTenant/" + manager.getIdentityId() + "/idContract/" + contractId
                        + "/amount/" + amount.replace("-", ""),
                manager.getPhpSessId(), manager.getServerId(), successResponse, errorResponse);
        return request;

    }

    /**
     * Fetches a subscription service by tenant id and service type. The result is stored as the
     * maturity notices with setAvisEcheance.
     */
    public static SimpleRequest getSubscriptionService(final String idLocataire, final String serviceType) {
        BraratorManager manager = BraratorManager.getInstance();

        Response.Listener<String> successResponse = new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);

                JSONObject jsonResponse = null;
                try {
                    // If parsing fails, a failed status event is posted and nothing is stored.
                    jsonResponse = new JSONObject(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                    EventBus.getDefault().post(new ApplicationEvents.NetworkTaskStatus(MyMaturityNotice.TAG, false));
                    return;
                }
                // Reached only with a parsed object. Whatever the parser returns is stored as is,
                // and MyMaturityNotice then gets a true status even if the list is empty.
                ArrayList<SubscriptionService> subscription = JSONParser.getSubscriptionServiceFromResponseJSONObject(jsonResponse);

                BraratorLocataireManager.getInstance().setAvisEcheance(subscription);
                EventBus.getDefault().post(new ApplicationEvents.NetworkTaskStatus(MyMaturityNotice.TAG, true));
            }


        };

        Response.ErrorListener errorResponse = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logr.d(TAG, "onErrorResponse" + volleyError.getMessage());
                // Network failures use NetworkTaskDone, while parse failures and success use
                // NetworkTaskStatus. A subscriber has to listen for both event types to see every
                // outcome.
                EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(MyMaturityNotice.TAG, false));
            }
        };
        Log.i("getSubscriptionService", Constants.COMPANY_URL + "/ws/soap/getSubscriptionServiceWithoutControl/idLocataire/" + idLocataire
                + "/serviceType/" + serviceType);
        SimpleRequest request = new SimpleRequest(Request.Method.GET,
                Constants.COMPANY_URL + "/ws/soap/getSubscriptionServiceWithoutControl/idLocataire/" + idLocataire
                        + "/serviceType/" + serviceType,
                manager.getPhpSessId(), manager.getServerId(), successResponse, errorResponse);
        return request;

    }

    /**
     * Sets a subscription service status for a contract through path segments. The reply is only
     * logged, so success is silent. Only a network error posts an event, under
     * UserCoordonneesFragment's tag.
     */
    public static SimpleRequest updateSubscriptionService(final String idContrat, final String serviceType, final String status) {
        BraratorManager manager = BraratorManager.getInstance();

        Response.Listener<String> successResponse = new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);
            }
        };

        Response.ErrorListener errorResponse = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logr.d(TAG, "onErrorResponse" + volleyError.getMessage());
                EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(UserCoordonneesFragment.TAG, false));
            }
        };

        SimpleRequest request = new SimpleRequest(Request.Method.GET,
                Constants.COMPANY_URL + "/ws/soap/updateSubscriptionService/idContrat/" + idContrat
                        + "/serviceType/" + serviceType + "/status/" + status,
                manager.getPhpSessId(), manager.getServerId(), successResponse, errorResponse);
        return request;

    }

    /**
     * Checks whether an occupant info update is pending.
     */
    public static SimpleRequest checkUpdateOccupantInfo(final String contractId) {
        // Sends the ExistTempClaim query with two events[] values, addOccupant and updateOccupant,
        // for the given contract. This listener reads only the updateOccupant flag.
        BraratorManager manager = BraratorManager.getInstance();

        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // An error reply posts false under MesOccupantFragment's tag. The flag results
                    // below go to OccupantDetailFragment's tag.
                    if (jsonObject.has("error")) {
                        EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(MesOccupantFragment.TAG, false));
                    } else {
                        JSONObject responseObj = jsonObject.getJSONObject("existTempClaim");
                        // When existances is absent or JSON null, nothing is posted. A flag of "1"
                        // is reported as false with the Mod_update_is_being string id, and any
                        // other value reports true. A missing updateOccupant key throws into the
                        // catch, and nothing is posted.
                        if (!responseObj.isNull("existances")) {
                            if (responseObj.getJSONObject("existances").getString("updateOccupant").equals("1")) {
                                EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(OccupantDetailFragment.TAG, false, R.string.Mod_update_is_being));
                            } else {
                                EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(OccupantDetailFragment.TAG, true));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // Network failures are only logged, and no event follows. A waiting screen therefore hears
        // nothing in that case.
        Response.ErrorListener errorResponse = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logr.d(TAG, "onErrorResponse" + volleyError.getMessage());
            }
        };

        SimpleRequest request = new SimpleRequest(Request.Method.GET,
                Constants.COMPANY_URL + "/ws/soap/ExistTempClaim?events[]=addOccupant&events[]=updateOccupant&idContract="
                        + contractId,
                manager.getPhpSessId(), manager.getServerId(), successResponse, errorResponse);
        return request;
    }


    /**
     * Checks whether an occupant addition is pending.
     */
    public static SimpleRequest checkAddOccupantInfo(final String contractId) {
        // Sends the same two-event ExistTempClaim query as checkUpdateOccupantInfo but reads the
        // addOccupant flag. Every outcome goes to MesOccupantFragment's tag.
        BraratorManager manager = BraratorManager.getInstance();

        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logr.d(TAG, "onResponse" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("error")) {
                        JSONObject errorObj = jsonObject.getJSONObject("error");
                        Log.e("errorObj_Insurance", "" + errorObj);


                        String msg = jsonObject.getJSONObject("error").getString("message");
                        Log.e("msg_Insurance", "" + msg);
                        EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(MesOccupantFragment.TAG, false, errorObj.getString("message")));
                    } else {
                        JSONObject responseObj = jsonObject.getJSONObject("existTempClaim");
                        if (!responseObj.isNull("existances")) {
                            // "1" posts false and any other value posts true. An absent or null
                            // existances object posts nothing. An error object posts false with
                            // the server message.
                            if (responseObj.getJSONObject("existances").getString("addOccupant").equals("1")) {
                                Log.e("addOccupant", "1");

                                EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(MesOccupantFragment.TAG, false));
                            } else {
                                Log.e("addOccupant", "2");

                                EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(MesOccupantFragment.TAG, true));
                            }
                        }
                    }
                } catch (JSONException e) {
                    Logr.d(TAG, "onResponse" + response);

                    if (response.contains("<!DOCTYPE html>")) {
                        Log.e("getMessage1", "" + e.getMessage());
                        // addOccupantInfo rebuilds this check for the selected contract, not for
                        // the contractId given here. It adds the rebuilt request to
                        // MesOccupantFragment.requestQueueMesOccupants.
                        addOccupantInfo();
                    }

                    e.getMessage();
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener errorResponse = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logr.d(TAG, "onErrorResponse" + volleyError.getMessage());
            }
        };

        SimpleRequest request = new SimpleRequest(Request.Method.GET,
                Constants.COMPANY_URL + "/ws/soap/ExistTempClaim?events[]=addOccupant&events[]=updateOccupant&idContract="
                        + contractId,
                manager.getPhpSessId(), manager.getServerId(), successResponse, errorResponse);
        return request;
    }

    /**
     * Checks whether a billing info update is pending.
     */
    public static SimpleRequest checkUpdateBillingInfo(final String contractId) {
        // Checks updateBillingAddress for one contract, using a single plain events parameter.
        // There is no HTML retry: any JSON failure only prints its stack trace.
        BraratorManager manager = BraratorManager.getInstance();

        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("error")) {
                        EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(BillingFragment.TAG, false));
                    } else {
                        JSONObject responseObj = jsonObject.getJSONObject("existTempClaim");
                        if (!responseObj.isNull("existances")) {
                            // "1" posts false with the Mod_update_is_being string id for
                            // BillingFragment, and any other value posts true. An absent
                            // existances object posts nothing, and a network failure is only
                            // logged.
                            if (responseObj.getJSONObject("existances").getString("updateBillingAddress").equals("1")) {
                                EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(BillingFragment.TAG, false, R.string.Mod_update_is_being));
                            } else {
                                EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(BillingFragment.TAG, true));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener errorResponse = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logr.d(TAG, "onErrorResponse" + volleyError.getMessage());
            }
        };

        SimpleRequest request = new SimpleRequest(Request.Method.GET,
                Constants.COMPANY_URL + "/ws/soap/ExistTempClaim?events=updateBillingAddress&idContract=" + contractId,
                manager.getPhpSessId(), manager.getServerId(), successResponse, errorResponse);
        return request;
    }

    /**
     * POSTs the caller's map as form params. getParams returns the same map object it was given,
     * so the map's contents when the request is sent are what the server receives.
     */
    public static SimpleRequest updateBillingInfo(final Map<String, String> params) {
        BraratorManager manager = BraratorManager.getInstance();

        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);

                try {
                    JSONObject object = new JSONObject(s);
                    // Any error object means false, and anything else means true. The broad catch
                    // means a body that is not JSON posts no event at all.
                    if (object.has("error")) {
                        EventBus.getDefault().post(new ApplicationEvents.UpdateBillingAdress(BillingFragment.TAG, false));
                    } else {
                        EventBus.getDefault().post(new ApplicationEvents.UpdateBillingAdress(BillingFragment.TAG, true));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        };

        SimpleRequest request = new SimpleRequest(Request.Method.POST, Constants.COMPANY_URL + Constants.UPDATE_BILLING,
                manager.getPhpSessId(), manager.getServerId(), successResponse, RequestHandler.errorListener(TAG)) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };

        return request;

    }

    /**
     * POSTs the caller's map to UPDATE_PROFESSIIONAL_SITUATION, the same way updateBillingInfo
     * does.
     */
    public static SimpleRequest updateProfessionInfo(final Map<String, String> params) {
        BraratorManager manager = BraratorManager.getInstance();

        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("error")) {
                        JSONObject errorObj = jsonObject.getJSONObject("error");
                        Log.e("errorObj_Insurance", "" + errorObj);


                        jsonObject.getJSONObject("error").getString("message");
                        // An error object sends ProfessionFragment a failed
                        // validateUpdatProfessionInfoTaskDone with the server message. Any other
                        // parsed body posts true without a message.
                        EventBus.getDefault().post(new ApplicationEvents.validateUpdatProfessionInfoTaskDone(ProfessionFragment.TAG, false, errorObj.getString("message")));
                    } else {
                        EventBus.getDefault().post(new ApplicationEvents.validateUpdatProfessionInfoTaskDone(ProfessionFragment.TAG, true));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        };

        SimpleRequest request = new SimpleRequest(Request.Method.POST, Constants.COMPANY_URL + Constants.UPDATE_PROFESSIIONAL_SITUATION,
                manager.getPhpSessId(), manager.getServerId(), successResponse, RequestHandler.errorListener(TAG)) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };

        return request;

    }


    /**
     * Registers a tenant by POSTing the caller's params. On success it also saves the returned
     * token and securityCode in SharedPrefs through ctx.
     */
    public static SimpleRequest registerUser(final Map<String, String> params, final Context ctx) {
        Response.Listener<String> successResponseRegisterUser = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                Logr.d(TAG, "onResponsed RegisterUser");
                try {

                    JSONObject jsonObjectRegisterUser = new JSONObject(s);
                    if (jsonObjectRegisterUser.has("error")) {
                        JSONObject errorObj = jsonObjectRegisterUser.getJSONObject("error");
                        EventBus.getDefault().post(new ApplicationEvents.registerUser(RegistrationFragment.TAG, false, errorObj.getString("message")));
                    } else {
                        // The success event is posted before registerTenant is read. If that
                        // object or a key is missing, the exception is caught after success was
                        // already reported, and saving stops at the first missing value.
                        EventBus.getDefault().post(new ApplicationEvents.registerUser(RegistrationFragment.TAG, true));
                        JSONObject responseObj = jsonObjectRegisterUser.getJSONObject("registerTenant");
                        SharedPrefs.save(ctx, SharedPrefs.TOKEN, responseObj.getString("token"));
                        SharedPrefs.save(ctx, SharedPrefs.SECURITY_CODE, responseObj.getString("securityCode"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };

        SimpleRequest requestRegisterUser = new SimpleRequest(Request.Method.POST, Constants.COMPANY_URL + Constants.REGISTER_USER,
                BraratorManager.getInstance().getPhpSessId(), BraratorManager.getInstance().getServerId(), successResponseRegisterUser, RequestHandler.errorListener(TAG)) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };


        return requestRegisterUser;
    }

    /**
     * Registers by code with a POST of the caller's params. RegisterByCodeFragment gets a
     * registerUser event with true or false and no message, and a body that is not JSON posts
     * nothing.
     */
    public static SimpleRequest registerBYCodeUser(final Map<String, String> params) {
        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("error")) {
                        EventBus.getDefault().post(new ApplicationEvents.registerUser(RegisterByCodeFragment.TAG, false));
                    } else {
                        EventBus.getDefault().post(new ApplicationEvents.registerUser(RegisterByCodeFragment.TAG, true));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        };


        SimpleRequest request = new SimpleRequest(Request.Method.POST, Constants.COMPANY_URL + Constants.REGISTER_USER_CODE,
                BraratorManager.getInstance().getPhpSessId(), BraratorManager.getInstance().getServerId(), successResponse, RequestHandler.errorListener(TAG)) {
            @Override
            protected Map<String, String> getParams() {


                return params;
            }
        };

        return request;
    }


    /**
     * Sends params only, with null bitmaps and an empty file map, to QUITUS_CLAIM_USER.
     */
    public static MultipartRequest sendQuitus(Map<String, String> params) {

        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);
                String msg = "";

                try {
                    JSONObject jsonResponse = new JSONObject(s);
                    if (jsonResponse.has("error")) {

                        msg = jsonResponse.getJSONObject("error").getString("message");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // ClaimMonitorFragment gets the server's error message here. It gets "" both when
                // the reply has no error object and when the body does not parse, so an empty
                // message does not by itself prove success.
                EventBus.getDefault().post(new ApplicationEvents.sendQuitusTaskDone(ClaimMonitorFragment.TAG, msg));

            }
        };


        MultipartRequest request = new MultipartRequest(Constants.COMPANY_URL + Constants.QUITUS_CLAIM_USER,
                BraratorManager.getInstance().getPhpSessId(), BraratorManager.getInstance().getServerId(),
                successResponse, RequestHandler.errorListener(TAG), params, null, new HashMap<String, File>());


        return request;

    }

    /**
     * Uploads a follow-up to a claim with params, bitmaps and files. ClaimMonitorFragment gets
     * NetworkTaskDone with true unless an error object comes back, and gets nothing if the body is
     * not JSON.
     */
    public static MultipartRequest sendClaimFollow(Map<String, String> params, Map<String, Bitmap> bitmaps, Map<String, File> files) {
        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logr.d(TAG, "onResponse" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("error")) {
                        EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(ClaimMonitorFragment.TAG, false));
                    } else {
                        EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(ClaimMonitorFragment.TAG, true));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        };

        MultipartRequest request = new MultipartRequest(Constants.COMPANY_URL + Constants.ADD_FOLLOW,
                BraratorManager.getInstance().getPhpSessId(), BraratorManager.getInstance().getServerId(),
                successResponse, RequestHandler.errorListener(TAG), params, bitmaps, files);

        return request;

    }

    /**
     * Checks updateProfessionalSituation for one contract. If an HTML page comes back, it is
     * retried through updateProfession.
     */
    public static SimpleRequest checkUpdateProfession(final String contractId) {
        Response.Listener<String> successResponseCheckUpdateProfession = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Logr.d(TAG, "onResponse checkUpdateProfession" + response);

                try {
                    JSONObject jsonObjectCheckUpdateProfession = new JSONObject(response);

                    if (jsonObjectCheckUpdateProfession.has("error")) {
                        JSONObject errorObj = jsonObjectCheckUpdateProfession.getJSONObject("error");
                        Log.e("errorObj_Insurance", "" + errorObj);


                        String msg = jsonObjectCheckUpdateProfession.getJSONObject("error").getString("message");
                        Log.e("msg_Insurance", "" + msg);
                        EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(ProfessionFragment.TAG, false, errorObj.getString("message")));
                    } else {
                        JSONObject responseObj = jsonObjectCheckUpdateProfession.getJSONObject("existTempClaim");
                        if (!responseObj.isNull("existances")) {
                            // Unlike the billing and occupant checks, the boolean here is true
                            // when the flag is "1" and false otherwise. Both cases use
                            // updatProfessionInfoTaskDone, while error replies use NetworkTaskDone
                            // with the message.
                            if (responseObj.getJSONObject("existances").getString("updateProfessionalSituation").equals("1")) {

                                EventBus.getDefault().post(new ApplicationEvents.updatProfessionInfoTaskDone(ProfessionFragment.TAG, true));

                            } else {
                                EventBus.getDefault().post(new ApplicationEvents.updatProfessionInfoTaskDone(ProfessionFragment.TAG, false));
                            }
                        }
                    }

                } catch (JSONException e) {
                    Logr.d(TAG, "onResponse" + response);

                    if (response.contains("<!DOCTYPE html>")) {
                        Log.e("getMessage1", "" + e.getMessage());
                        // updateProfession rebuilds this check for the selected contract. It adds
                        // the new request to ProfessionFragment.requestQueueProfession.
                        updateProfession();
                    }

                    e.getMessage();
                    e.printStackTrace();
                }

            }
        };

        Response.ErrorListener errorResponseCheckUpdateProfession = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logr.d(TAG, "onErrorResponse checkUpdateProfession" + volleyError.getMessage());
            }
        };

        SimpleRequest requestCheckUpdateProfession = new SimpleRequest(Request.Method.GET,
                Constants.COMPANY_URL + "/ws/soap/ExistTempClaim?events=updateProfessionalSituation&idContract=" + contractId,
                BraratorManager.getInstance().getPhpSessId(), BraratorManager.getInstance().getServerId(), successResponseCheckUpdateProfession,
                errorResponseCheckUpdateProfession);
        return requestCheckUpdateProfession;
    }

    /**
     * Checks updateContact for one contract. Error replies go to UserCoordonneesFragment as a
     * failed NetworkTaskDone with the server message.
     */
    public static SimpleRequest checkUpdateContactInfo(final String contractId) {
        BraratorManager manager = BraratorManager.getInstance();

        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logr.d(TAG, "onResponse" + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("error")) {

                        JSONObject errorObj = jsonObject.getJSONObject("error");
                        Log.e("errorObj_UserCoord", "" + errorObj);


                        String msg = jsonObject.getJSONObject("error").getString("message");
                        Log.e("msg_UserCoord", "" + msg);

                        EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(UserCoordonneesFragment.TAG, false, errorObj.getString("message")));
                    } else {
                        JSONObject responseObj = jsonObject.getJSONObject("existTempClaim");
                        if (!responseObj.isNull("existances")) {
                            // As in the profession check, true here means the flag is "1". Both
                            // outcomes use updateUserInfoTaskDone, and an absent existances object
                            // posts nothing.
                            if (responseObj.getJSONObject("existances").getString("updateContact").equals("1")) {
                                EventBus.getDefault().post(new ApplicationEvents.updateUserInfoTaskDone(UserCoordonneesFragment.TAG, true));
                            } else {
                                EventBus.getDefault().post(new ApplicationEvents.updateUserInfoTaskDone(UserCoordonneesFragment.TAG, false));
                            }
                        }
                    }
                } catch (JSONException e) {
                    Logr.d(TAG, "onResponse" + response);

                    if (response.contains("<!DOCTYPE html>")) {
                        Log.e("getMessage1", "" + e.getMessage());
                        // checkUpdateCoord rebuilds this check for the selected contract. It adds
                        // the new request to UserCoordonneesFragment.requestQueueUserCoordonnees.
                        checkUpdateCoord();
                    }

                    e.getMessage();
                    e.printStackTrace();
                }

            }
        };

        Response.ErrorListener errorResponse = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logr.d(TAG, "onErrorResponse" + volleyError.getMessage());
            }
        };

        SimpleRequest request = new SimpleRequest(Request.Method.GET,
                Constants.COMPANY_URL + "/ws/soap/ExistTempClaim?events=updateContact&idContract=" + contractId,
                manager.getPhpSessId(), manager.getServerId(), successResponse, errorResponse);
        return request;
    }

    /**
     * Checks updateInsurance for one contract. Error replies go to AssuranceFragment as a failed
     * NetworkTaskStatus with the server message.
     */
    public static SimpleRequest checkUpdateInsurance(final String contractId) {
        BraratorManager manager = BraratorManager.getInstance();

        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logr.d(TAG, "onResponse" + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("error")) {

                        JSONObject errorObj = jsonObject.getJSONObject("error");
                        Log.e("errorObj_Insurance", "" + errorObj);


                        String msg = jsonObject.getJSONObject("error").getString("message");
                        Log.e("msg_Insurance", "" + msg);

                        EventBus.getDefault().post(new ApplicationEvents.NetworkTaskStatus(AssuranceFragment.TAG, false, errorObj.getString("message")));
                    } else {
                        JSONObject responseObj = jsonObject.getJSONObject("existTempClaim");
                        if (!responseObj.isNull("existances")) {
                            // True means the flag is "1", and anything else gives false, both
                            // through updateInsuranceInfoTaskDone. An absent existances object
                            // posts nothing.
                            if (responseObj.getJSONObject("existances").getString("updateInsurance").equals("1")) {
                                EventBus.getDefault().post(new ApplicationEvents.updateInsuranceInfoTaskDone(AssuranceFragment.TAG, true));
                            } else {
                                EventBus.getDefault().post(new ApplicationEvents.updateInsuranceInfoTaskDone(AssuranceFragment.TAG, false));
                            }
                        }
                    }
                } catch (JSONException e) {
                    Logr.d(TAG, "onResponse" + response);

                    if (response.contains("<!DOCTYPE html>")) {
                        Log.e("getMessage1", "" + e.getMessage());
                        // This is the private no-argument updateInsurance helper, which queues a
                        // new insurance check. It is not the public updateInsurance that builds an
                        // upload.
                        updateInsurance();
                    }

                    e.getMessage();
                    e.printStackTrace();
                }

            }
        };

        Response.ErrorListener errorResponse = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logr.d(TAG, "onErrorResponse" + volleyError.getMessage());
            }
        };

        Log.e("updateInsurance", Constants.COMPANY_URL + "/ws/soap/ExistTempClaim?events=updateInsurance&idContract=" + contractId);

        SimpleRequest request = new SimpleRequest(Request.Method.GET,
                Constants.COMPANY_URL + "/ws/soap/ExistTempClaim?events=updateInsurance&idContract=" + contractId,
                manager.getPhpSessId(), manager.getServerId(), successResponse, errorResponse);
        return request;
    }


    /**
     * Each retry helper below rebuilds a request for the currently selected contract and adds it
     * to a static RequestQueue on a fragment class. They need that queue set and the tenant
     * loaded. Only claimRequest and getContact catch exceptions from doing so.
     */
    private static void updateInsurance() {
        AssuranceFragment.requestQueue.add(checkUpdateInsurance(BraratorLocataireManager.getInstance()
                .getTenant()
                .getContrats()
                .get(BraratorLocataireManager.getInstance().getContractPosition()).getId()));
    }

    /**
     * Queues a new profession check on ProfessionFragment.requestQueueProfession.
     */
    private static void updateProfession() {
        ProfessionFragment.requestQueueProfession.add(checkUpdateProfession(BraratorLocataireManager.getInstance()
                .getTenant()
                .getContrats()
                .get(BraratorLocataireManager.getInstance().getContractPosition()).getId()));
    }


    /**
     * Queues a new add-occupant check on MesOccupantFragment.requestQueueMesOccupants.
     */
    private static void addOccupantInfo() {
        MesOccupantFragment.requestQueueMesOccupants.add(checkAddOccupantInfo(BraratorLocataireManager.getInstance()
                .getTenant()
                .getContrats()
                .get(BraratorLocataireManager.getInstance().getContractPosition()).getId()));
    }


    /**
     * Rebuilds the subscription update from ParametreFragment's static fields, not from the values
     * of the failed request. It adds the new request to ParametreFragment.requestQueueParams.
     */
    private static void addParametres() {
        ParametreFragment.requestQueueParams.add(updateUserParams("" + ParametreFragment.mailValue,
                "" + ParametreFragment.smsValue));
    }


    /**
     * Any exception from building or queueing is printed and swallowed, so the listener that
     * called this never sees it.
     */
    private static void claimRequest() {
        try {
            ClaimFragment.requestQueueClaim.add(getClaimRequest());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses ClaimFragment's queue for the contacts request. Exceptions are printed and swallowed,
     * as in claimRequest.
     */
    private static void getContact() {
        try {
            ClaimFragment.requestQueueClaim.add(getContacts());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Queues a new contact check on UserCoordonneesFragment.requestQueueUserCoordonnees.
     */
    private static void checkUpdateCoord() {
        UserCoordonneesFragment.requestQueueUserCoordonnees.add(checkUpdateContactInfo(BraratorLocataireManager.getInstance()
                .getTenant()
                .getContrats()
                .get(BraratorLocataireManager.getInstance().getContractPosition()).getId()));
    }


    /**
     * Called only from the payment listener's HTML branch, after it sets currentPayementRetried.
     * This limits it to one extra request per run of HTML replies.
     */
    private static void checkCurrentPayement() {
        DashboardFragment.requestQueueCurrentPayment.add(getCurrentPayementRequest());
    }


    /**
     * The file name is "GCU" + terms + ".pdf", so terms "v2" gives "GCUv2.pdf". This local shadows
     * the static fileName field.
     */
    private static Response.Listener<String> SuccessResponseForDownloadingFileGCU(String terms, Context ctx) {
        String fileName = "GCU" + terms + ".pdf";
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    Logr.d(TAG, "onResponse SuccessResponseForDownloadingFileGCU" + response);
                    JSONObject jsonObject = new JSONObject(response);
                    Logr.d(TAG, "onResponse SuccessResponseForDownloadingFileGCU" + response);
                    if (jsonObject.has("error")) {
                        JSONObject errorObj = jsonObject.getJSONObject("error");
                        EventBus.getDefault().post(new ApplicationEvents.DownloadTaskDone(errorObj.getString("message")));
                    } else {
                        JSONObject succesObj = jsonObject.getJSONObject("getCGU");
                        Log.i("file", "" + succesObj.getJSONObject("CGU").getString("file"));
                        // The PDF's base64 text is read from getCGU.CGU.file and decoded into that
                        // file. A missing object or key throws into the catch, and no event is
                        // posted.
                        FileHelper.base64DecodePdf(ctx, fileName, succesObj.getJSONObject("CGU").getString("file"));
                        EventBus.getDefault().post(new ApplicationEvents.DownloadTaskDone("Success"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        };
    }

    /**
     * Posts params to GET_CGU. downloadFileDPS uses the same endpoint and differs only in which
     * entry of the getCGU reply it saves.
     */
    public static MultipartRequest downloadFileGCU(String terms, Map<String, String> params, Context ctx) {
        BraratorManager manager = BraratorManager.getInstance();

        MultipartRequest request = new MultipartRequest(Constants.COMPANY_URL + Constants.GET_CGU,
                manager.getPhpSessId(), manager.getServerId(),
                SuccessResponseForDownloadingFileGCU(terms, ctx), RequestHandler.errorListener(TAG), params, null, null);
        return request;
    }


    /**
     * Reads getCGU.DPS.file, the sibling of the CGU entry, and saves it as "DPS" + terms + ".pdf".
     */
    private static Response.Listener<String> SuccessResponseForDownloadingFileDPS(String terms, Context ctx) {
        String fileName = "DPS" + terms + ".pdf";
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    Logr.d(TAG, "onResponse SuccessResponseForDownloadingFileDPS" + response);
                    JSONObject jsonObject = new JSONObject(response);
                    Logr.d(TAG, "onResponse SuccessResponseForDownloadingFileDPS" + response);
                    if (jsonObject.has("error")) {
                        JSONObject errorObj = jsonObject.getJSONObject("error");
                        EventBus.getDefault().post(new ApplicationEvents.DownloadTaskDone(errorObj.getString("message")));
                    } else {
                        JSONObject succesObj = jsonObject.getJSONObject("getCGU");
                        Log.i("file", "" + succesObj.getJSONObject("DPS").getString("file"));
                        FileHelper.base64DecodePdf(ctx, fileName, succesObj.getJSONObject("DPS").getString("file"));
                        EventBus.getDefault().post(new ApplicationEvents.DownloadTaskDone("Success"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        };
    }

    /**
     * Same endpoint and params as downloadFileGCU, but with the DPS listener.
     */
    public static MultipartRequest downloadFileDPS(String terms, Map<String, String> params, Context ctx) {
        BraratorManager manager = BraratorManager.getInstance();

        MultipartRequest request = new MultipartRequest(Constants.COMPANY_URL + Constants.GET_CGU,
                manager.getPhpSessId(), manager.getServerId(),
                SuccessResponseForDownloadingFileDPS(terms, ctx), RequestHandler.errorListener(TAG), params, null, null);
        return request;
    }

    /**
     * Public, so other code can attach it to its own requests. It saves getFileData.data as
     * "avis_echeance_" + terms + ".pdf", so terms "7" gives "avis_echeance_7.pdf".
     */
    public static Response.Listener<String> SuccessResponseForDownloadingGetFiledata(String terms, Context ctx) {
        String fileName = "avis_echeance_" + terms + ".pdf";
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("error")) {
                        Log.i("responseresponse error", response);
                        JSONObject errorObj = jsonObject.getJSONObject("error");
                        EventBus.getDefault().post(new ApplicationEvents.DownloadTaskDone(errorObj.getString("message")));

                    } else {
                        JSONObject succesObj = jsonObject.getJSONObject("getFileData");
                        Log.i("succesObj", "" + succesObj);
                        FileHelper.base64DecodePdf(ctx, fileName, succesObj.getString("data"));
                        EventBus.getDefault().post(new ApplicationEvents.DownloadTaskDone("Success"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        };


    }


    /**
     * Public listener for attachments whose reply holds getFileData with a name and base64 data.
     * The file type is chosen from the last four characters of name, so name must be at least four
     * characters long. Error replies go to AssuranceFragment as a failed NetworkTaskStatus, not as
     * a DownloadTaskDone.
     */
    public static Response.Listener<String> SuccessResponseForDownloadingAttachements(String terms, Context ctx) {

        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObjectAttachements = new JSONObject(response);
                    if (jsonObjectAttachements.has("error")) {

                        JSONObject errorObj = jsonObjectAttachements.getJSONObject("error");
                        Log.e("errorObj_Insurance", "" + errorObj);


                        String msg = jsonObjectAttachements.getJSONObject("error").getString("message");
                        Log.e("msg_Insurance", "" + msg);

                        EventBus.getDefault().post(new ApplicationEvents.NetworkTaskStatus(AssuranceFragment.TAG, false, errorObj.getString("message")));

                    } else {

                        JSONObject succesObjAttachements = jsonObjectAttachements.getJSONObject("getFileData");
                        Log.e("succesObjAttachements", "" + succesObjAttachements);
                        String namePdfImg = succesObjAttachements.getString("name");
                        Log.i("namePdfImg", "" + namePdfImg);
                        // "scan.jpeg" gives "jpeg", "photo.png" gives ".png" and "photo.jpg" gives
                        // ".jpg", and each is saved as an image named "Attachements" + terms +
                        // ".jpg". "bill.pdf" gives ".pdf" and is saved as a PDF. Any other ending
                        // writes no file and posts no event.
                        String last4NamePdfImg = namePdfImg.substring(namePdfImg.length() - 4);
                        Log.i("last4NamePdfImg", "" + last4NamePdfImg);
                        if (last4NamePdfImg.equals("jpeg") || last4NamePdfImg.equals("png") || last4NamePdfImg.equals(".png") || last4NamePdfImg.equals(".jpg")) {
                            // Writes the static fileName field, not a local, right before
                            // decoding. The last attachment decoded decides the value the field
                            // keeps.
                            fileName = "Attachements" + terms + ".jpg";
                            Log.i("last3NameImg", "" + fileName);
                            FileHelper.base64DecodeImage(ctx, fileName, succesObjAttachements.getString("data"));
                            EventBus.getDefault().post(new ApplicationEvents.DownloadTaskDone("Success"));
                        } else if (last4NamePdfImg.equals(".pdf")) {
                            fileName = "Attachements" + terms + ".pdf";
                            Log.i("last3NamePdf", "" + fileName);
                            FileHelper.base64DecodePdf(ctx, fileName, succesObjAttachements.getString("data"));
                            EventBus.getDefault().post(new ApplicationEvents.DownloadTaskDone("Success"));
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        };


    }


    /**
     * Public image-oriented variant of the attachment listener. Its error replies go out as
     * DownloadTaskDone with the server message, and the type is chosen from the last three
     * characters of name.
     */
    public static Response.Listener<String> SuccessResponseForDownloadingAttachementsImg(String terms, Context ctx) {

        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObjectAttachements = new JSONObject(response);
                    if (jsonObjectAttachements.has("error")) {
                        JSONObject errorObj = jsonObjectAttachements.getJSONObject("error");
                        EventBus.getDefault().post(new ApplicationEvents.DownloadTaskDone(errorObj.getString("message")));

                    } else {
                        JSONObject succesObjAttachements = jsonObjectAttachements.getJSONObject("getFileData");
                        Log.e("succesObjAttachements", "" + succesObjAttachements);
                        String namePdfImg = succesObjAttachements.getString("name");
                        Log.i("namePdfImg", "" + namePdfImg);
                        // This variant compares only the last three characters, so "photo.jpg"
                        // gives "jpg", "photo.jpeg" gives "peg" and "doc.pdf" gives "pdf".
                        String last3NamePdfImg = namePdfImg.substring(namePdfImg.length() - 3);
                        Log.i("last3NamePdfImg", "" + last3NamePdfImg);
                        // Image endings, including a ".jpeg" name through its "peg" tail, are
                        // saved as "Attachements" + terms + ".jpg". A "pdf" ending is saved as a
                        // PDF. Any other ending writes nothing and posts no event.
                        if (last3NamePdfImg.equals("jpg") || last3NamePdfImg.equals("peg") || last3NamePdfImg.equals("png")) {
                            fileName = "Attachements" + terms + ".jpg";
                            FileHelper.base64DecodeImage(ctx, fileName, succesObjAttachements.getString("data"));
                            EventBus.getDefault().post(new ApplicationEvents.DownloadTaskDone("Success"));
                        } else if (last3NamePdfImg.equals("pdf")) {
                            fileName = "Attachements" + terms + ".pdf";
                            FileHelper.base64DecodePdf(ctx, fileName, succesObjAttachements.getString("data"));
                            EventBus.getDefault().post(new ApplicationEvents.DownloadTaskDone("Success"));
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        };


    }

    /**
     * Reorders a string shaped YYYY-MM-DD into DD/MM/YYYY using fixed positions: characters 0-3
     * for the year, 5-6 for the month and 8-9 for the day. The separators are never checked, and
     * input shorter than ten characters makes substring throw.
     */
    private static String formatDate(String date) {
        String year = date.substring(0, 4); // 2015
        String mois = date.substring(5, 7); // 05
        String day = date.substring(8, 10); // 13
        return day + "/" + mois + "/" + year;
    }
}
