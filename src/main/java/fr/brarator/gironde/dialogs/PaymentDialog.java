/*
 * Runs a payment flow inside a dialog: it loads an amount and a list of pending payments, lets the
 * user enter an amount, then shows a server-supplied payment form in a WebView. afterViews queues
 * the loading requests, and results come back as EventBus events. The GetCurrentPaymentTaskDone
 * handler fills the amount field and the pending list and stores the contract id, which payCLicked
 * later sends along with the entered amount. A NetworkTaskDone event whose destination equals TAG
 * carries the form HTML on success, and sendPaymentRequest loads it. The dialog registers on the
 * bus in onViewCreated and unregisters in onDestroyView, so events only reach it while its view
 * exists.
 */
package fr.brarator.gironde.dialogs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import fr.brarator.gironde.R;
import fr.brarator.gironde.activities.DashboardActivity;
import fr.brarator.gironde.adapters.AttachementArrayAdapter;
import fr.brarator.gironde.events.ApplicationEvents;
import fr.brarator.gironde.fragments.LoginFragment;
import fr.brarator.gironde.models.CurrentPayement;
import fr.brarator.gironde.network.NetworkTasks;
import fr.brarator.gironde.utils.BraratorLocataireManager;
import fr.brarator.gironde.utils.Constants;

import java.util.ArrayList;
import java.util.HashSet;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.payment_dialog)
public class PaymentDialog extends DialogFragment {

    // --------------------------------------------------------------------------------------------
    // Statics
    // --------------------------------------------------------------------------------------------
    public  static String TAG = "PaymentDialog";

    /**
     * Static, so the id written by the payment-list handler outlives this instance and is visible
     * to any code that reads PaymentDialog.idContrat.
     */
    public  static String idContrat;

    // --------------------------------------------------------------------------------------------
    // Views
    // --------------------------------------------------------------------------------------------
    @ViewById(R.id.payment_layout)
    RelativeLayout payment_layout;
    @ViewById(R.id.current_payment_list)
    ListView currentPaymentList;
    @ViewById(R.id.ed_montant)
    EditText ed_montant;
    @ViewById(R.id.waiting_for_payment)
    ProgressBar waiting_for_payment;
    @ViewById(R.id.payment_status)
    TextView payment_status;
    @ViewById(R.id.payment_webView)
    WebView payment_webView;
    @ViewById(R.id.cancel)
    Button cancel;
    @ViewById(R.id.pay)
    Button pay;


    ArrayList<CurrentPayement> CurrentPayementList = new ArrayList<>();
    /**
     * Holds the amount from the list event, then is overwritten by the user's normalized input
     * when pay is clicked.
     */
    private String amount;
    /**
     * Text lines shown in the pending-payments list, rebuilt each time the list event arrives.
     */
    private ArrayList<String> listCurrentPayement;

    // --------------------------------------------------------------------------------------------
    // Click Handling
    // --------------------------------------------------------------------------------------------
    @Click(R.id.pay)
    public void payCLicked(){

        RequestQueue priorityRequestQueue = Volley.newRequestQueue(getContext());

        // Empty input sends nothing and gives the user no feedback.
        if (!TextUtils.isEmpty(ed_montant.getText().toString())) {
            // Strips the euro sign and turns the decimal comma into a point, so the field text
            // "12,50 €" becomes "12.50 " before it is sent, with the trailing space still in
            // place.
            amount = ed_montant.getText().toString().replace("€", "" ).replace(",", ".");
            priorityRequestQueue.add(NetworkTasks.getPaymentURL(contractID, amount ));

        }
    }
    /**
     * Set only by the GetCurrentPaymentTaskDone handler; until that event arrives, pay sends a
     * null id.
     */
    private String contractID;

    @Click(R.id.cancel)
    public void cancelCLicked(){
        dismiss();
    }
    // --------------------------------------------------------------------------------------------
    // Lifecycle
    // --------------------------------------------------------------------------------------------

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The guard avoids a second registration, which EventBus rejects with an exception, when
        // the view is created again.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Runs once the injected views exist, so it can touch the dialog window and start loading
     * data.
     */
    @AfterViews
    public void afterViews(){
        //get dialog window

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RequestQueue priorityRequestQueue = Volley.newRequestQueue(getContext());
        priorityRequestQueue = Volley.newRequestQueue(getContext());
        priorityRequestQueue.add(NetworkTasks.getCurrentPayementRequest());
        priorityRequestQueue.add(NetworkTasks.getCurrentPayment());
    }

    // --------------------------------------------------------------------------------------------
    // Subscribers
    // --------------------------------------------------------------------------------------------
    @Subscribe
    public void onEvent(ApplicationEvents.GetCurrentPaymentTaskDone event){

        // Swaps the spinner for the editable amount once the data is back.
        waiting_for_payment.setVisibility(View.INVISIBLE);
        ed_montant.setVisibility(View.VISIBLE);


        amount = event.Amount;


         // The id comes from the tenant's contract at the manager's current position, so that
         // position must be in range or get throws.
         contractID = BraratorLocataireManager.getInstance().getTenant().getContrats().
                get(BraratorLocataireManager.getInstance().getContractPosition()).getId();

        // parseFloat throws on a non-numeric Amount, and the exception leaves the list unfilled.
        Float solde = Float.parseFloat(event.Amount);

        // A positive value shows "0,00 €"; zero or a negative value shows the absolute value in
        // French format, so "-45.5" becomes "45,5€".
        if (solde > 0){

            ed_montant.setText("0,00" + " €");

        } else {

            ed_montant.setText(event.Amount.
                    replace( "-", "")
                    .replace(".", ",") + "€");
        }

        // Both a real null and the literal text "null" mean there are no pending payments.
        if ( event.currentPayment != null && !event.currentPayment.equals("null")){

            idContrat = BraratorLocataireManager.getInstance().getTenant().getContrats().
                    get(BraratorLocataireManager.getInstance().getContractPosition()).getId();

           // The list is built from the model the manager holds, not from the event itself; a null
           // model falls to the else branch below.
           ArrayList<CurrentPayement> currentPayementModel =
                   BraratorLocataireManager.getInstance().getCurrentPayementModel();

            int size;

            if (currentPayementModel != null) {


                 size = currentPayementModel.size();

            // A fresh list for each event keeps entries from piling up when the event repeats.
            listCurrentPayement = new ArrayList<>();
            HashSet<String> hs = new HashSet<>();


            for (int i = 0; i < size; i++){



                if (i <  size) {
                    hs.addAll(listCurrentPayement);

                }


                // The amount is a string of cents, and parseFloat throws on anything non-numeric.
                String currentMontant = currentPayementModel.get(i).getMontant();
                Float currentfloatMontant = Float.valueOf(Float.parseFloat(currentMontant));

                // amounts are received in cents
                Float montantFloat = Float.parseFloat(currentMontant)/100;

                // Formats with two decimals in the default locale, so "4550" gives 45.5 and then
                // "45.50", or "45,50" on a French locale.
                currentMontant = String.format("%.2f", montantFloat);




                String dateOfPayment =  currentPayementModel.get(i).getDate();
                // formatDate expects at least ten characters laid out as yyyy-MM-dd.
                String currentDateOfPayment = formatDate(dateOfPayment);

                String resultat = currentDateOfPayment + " : un paiement de " + currentMontant + "€" + " est en cours de traitement";




                listCurrentPayement.add(resultat);


                // The adapter is rebuilt and set after each added line, so once the loop ends the
                // list shows every collected line.
                AttachementArrayAdapter adapter = new AttachementArrayAdapter(getContext(),
                        R.layout.payment_current_list_adapter, listCurrentPayement);
                currentPaymentList.setAdapter(adapter);
                // Asking the parent not to intercept touches lets this list scroll inside a
                // scrolling parent, and returning false keeps the list's own touch handling.
                currentPaymentList.setOnTouchListener(new ListView.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        return false;
                    }
                });
                }

            } else {
                // The status text replaces the list and is also set as the list's empty view.
                payment_status.setVisibility(View.VISIBLE);
                currentPaymentList.setVisibility(View.GONE);
                payment_status.setText(R.string.Mob_no_current_payment);
                currentPaymentList.setEmptyView(payment_status);
            }


        } else {
            payment_status.setVisibility(View.VISIBLE);
            currentPaymentList.setVisibility(View.GONE);
            payment_status.setText(R.string.Mob_no_current_payment);
            currentPaymentList.setEmptyView(payment_status);
        }


    }

    // --------------------------------------------------------------------------------------------
    @Subscribe
    public void onEvent(ApplicationEvents.NetworkTaskDone event){

        // Other screens use the same event type, so only events addressed to TAG are handled;
        // destination must not be null.
        if (event.destination.equalsIgnoreCase(TAG)){

            if (event.success) {
             // On success, the event message is treated as the HTML of the payment form.
             sendPaymentRequest(event.msg);
            } else {

                // On failure, the dialog closes and an alert reports the error.
                dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(R.string.msg_error);
                builder.setMessage(R.string.label_paye_error);
                builder.setPositiveButton("OK", null);
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
    }

    // --------------------------------------------------------------------------------------------
    @Subscribe
    public void onEvent(ApplicationEvents.GetExpirationSessionTaskDone event){

        // Only this session code triggers logout: the dialog closes, the login fragment replaces
        // the container content, and the dashboard toolbar is hidden.
        if (event.msg.equalsIgnoreCase("isLogged_999")){
            Toast.makeText(getContext(), "Votre session a expiré veuillez vous reconnecter", Toast.LENGTH_LONG).show();
            dismiss();
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.frameContainer, LoginFragment.newInstance());
            // Allowing state loss lets the swap go through even after the activity state was
            // saved, but the transaction is then lost on restore.
            ft.commitAllowingStateLoss();
            DashboardActivity.mToolbar.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the dialog from the form layout to the web view and loads the given HTML; any
     * exception thrown here is caught and ignored.
     */
    private void sendPaymentRequest(String form) {
        try {

            setCancelable(true);
            // show the web view in place of the payment layout
            payment_webView.setVisibility(View.VISIBLE);
            payment_layout.setVisibility(View.GONE);

            // JavaScript is needed because onPageFinished calls a redirect() function in each
            // loaded page.
            payment_webView.getSettings().setJavaScriptEnabled(true);
            payment_webView.setWebViewClient(new WebViewClient() {

                // Company URLs close the dialog, other links open in an external viewer
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    try {

                        // A URL starting with the company address closes the dialog; any other URL
                        // is also handed to an external app through ACTION_VIEW.
                        if(url.startsWith(Constants.COMPANY_URL)){
                            dismiss();
                        } else {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            ProgressDialog mProgressDialog;
                            mProgressDialog = new ProgressDialog(getActivity());
                            mProgressDialog.setMessage("Téléchargement en cours ...");
                            mProgressDialog.setIndeterminate(true);
                            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                            mProgressDialog.setCancelable(true);

                        }}

                    catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Independently of the branch above, the payment redirect URL or a URL
                    // containing the marker closes the dialog. Only these are kept out of the
                    // WebView by returning true, so every other URL, company ones included, still
                    // loads in the WebView.
                    if(url.startsWith("https://paiement.systempay.fr/vads-payment/redirect") || url.contains("l5924")) {
                        dismiss();
                    }


                    return url.startsWith("https://paiement.systempay.fr/vads-payment/redirect") || url.contains("l5924");
                }


                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Every finished page, not only the first, runs the page's redirect()
                    // function.
                    view.loadUrl("javascript:redirect();");
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Checking at page start closes the dialog even for navigations that never
                    // pass through shouldOverrideUrlLoading.
                    if(url.startsWith(Constants.COMPANY_URL)){
                        dismiss();
                    }
                }


            });
            // The form is loaded as raw HTML with no base URL, so its relative links do not
            // resolve against any server.
            payment_webView.loadData( form, "text/html", "utf-8" );

        } catch (Exception e) {

        }
    }

    /**
     * Reorders the date by fixed character positions, turning yyyy-MM-dd followed by anything into
     * dd/MM/yyyy; input shorter than ten characters throws.
     */
    private static String formatDate(String date){
        String year = date.substring(0,4);
        String mois = date.substring(5,7);
        String day = date.substring(8,10);

        return day + "/" + mois + "/" + year;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated so that events stop reaching a destroyed
        // view.
        EventBus.getDefault().unregister(this);
    }
}
