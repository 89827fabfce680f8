/*
 * Shows the rent balance, payment mode and pending payments for the tenant's contracts, all read
 * from the BraratorLocataireManager singleton. When the views are bound, a spinner is filled with
 * the tenant's contracts and preselected from the "spinnerPosition" argument. Each selection
 * stores the position back in the manager and redraws the balance label, amount, colours and
 * payment-mode text for that contract. The selected contract id then goes into the static
 * idContrat, and the manager's pending payments are rendered as text lines in a ListView, or the
 * list is hidden when there are none. The payment button opens a payment dialog only when the
 * device is online.
 */
package fr.brarator.gironde.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.brarator.gironde.R;
import fr.brarator.gironde.adapters.AttachementArrayAdapter;
import fr.brarator.gironde.dialogs.PaymentDialog_;
import fr.brarator.gironde.events.ApplicationEvents;
import fr.brarator.gironde.models.ContratModel;
import fr.brarator.gironde.models.CurrentPayement;
import fr.brarator.gironde.utils.BraratorLocataireManager;
import fr.brarator.gironde.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashSet;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EFragment(R.layout.mon_loyer_fragment)
public class MonLoyerFragment extends Fragment {

    /**
     * Set once per view binding from the manager's current contract position, after the spinner is
     * set up.
     */
    public static String idContrat;
    /**
     * Comes from the fragment arguments as a string; it is parsed with Integer.parseInt, so it
     * must hold a decimal index inside the contract list whenever the tenant has contracts.
     */
    public String spinnerPosition;
    @ViewById(R.id.current_payment_list)
    ListView currentPaymentList;
    @ViewById(R.id.payment_status)
    TextView payment_status;
    @ViewById(R.id.recycler_view)
    public RecyclerView recycler_view;
    @ViewById(R.id.contratSpinner)
    public AppCompatSpinner contratSpinner;
    @ViewById(R.id.balanceLabel)
    public TextView balanceLabel;
    @ViewById(R.id.debitValue)
    public TextView debitValue;
    @ViewById(R.id.paymentMode)
    public TextView paymentMode;
    @ViewById(R.id.payment_btn)
    public Button payment_btn;
    @ViewById(R.id.monLoyerRootLayout)
    public RelativeLayout rootLayout;

    private ContratModel currentContract;
    /**
     * First set from the payment mode, then overwritten by the balance sign, so the balance branch
     * decides the final value.
     */
    private boolean showPayBtn = false;
    /**
     * Rebuilt from scratch on every view binding, so lines from an earlier binding never pile up.
     */
    private ArrayList<String> listCurrentPayement;



    @AfterViews
    public void afterViews() {

        Bundle bundle = getArguments();

        if (bundle != null) {
            spinnerPosition = bundle.getString("spinnerPosition");
        }
        EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_my_rent_title));


        // The spinner and its listener are set up only when a tenant with at least one contract
        // exists; otherwise the balance views keep their layout defaults.
        if (BraratorLocataireManager.getInstance().getTenant() != null && BraratorLocataireManager.getInstance().getTenant().getContrats() != null && BraratorLocataireManager.getInstance().getTenant().getContrats().size() > 0) {

            // ArrayAdapter shows each ContratModel through its toString, so that text is what the
            // spinner lists.
            ArrayList<ContratModel> list = new ArrayList<ContratModel>(BraratorLocataireManager.getInstance().getTenant().getContrats());
            Log.i("listlist", "" + list);

            ArrayAdapter<ContratModel> adp = new ArrayAdapter<>(getContext(), R.layout.simple_spinner_item, list);
            adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            contratSpinner.setAdapter(adp);

            contratSpinner.setSelection(Integer.parseInt(spinnerPosition));

            contratSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // Storing the position in the singleton lets code that reads
                    // getContractPosition, such as the idContrat lookup below, follow the user's
                    // choice.
                    BraratorLocataireManager.getInstance().setContractPosition(position);
                    currentContract = BraratorLocataireManager.getInstance().getTenant().getContrats().get(position);

                    // Only the exact code "P" selects the automatic-debit text; null or any other
                    // value counts as monthly payment and allows the pay button.
                    if (currentContract.getPaymentMode() != null && currentContract.getPaymentMode().equals("P")) {
                        paymentMode.setText(R.string.Mob_automatic_debiting);
                        showPayBtn = false;
                    } else {
                        paymentMode.setText(R.string.Mob_monthly_payment);
                        showPayBtn = true;
                    }

                    // getSolde must be a numeric string, because Float.parseFloat throws on null
                    // or malformed text.
                    Float solde = Float.parseFloat(currentContract.getSolde());


                    // A negative balance is a debt: it is shown as its absolute value in red, e.g.
                    // "-123.4" becomes 123.4, formatted "123.40" and shown as "123,40 €".
                    if (solde < 0) {
                        solde = -1 * solde;

                        balanceLabel.setText(R.string.Mob_debit_sold);
                        balanceLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_red));

                        debitValue.setText(String.format("%.02f", solde).replace(".", ",") + " €");
                        debitValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_red));
                        showPayBtn = true;

                    } else if (solde > 0) {
                        // A positive balance is a credit, shown in green and never offering
                        // payment.
                        balanceLabel.setText(R.string.Mob_credit_sold);
                        balanceLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_green));

                        debitValue.setText(String.format("%.02f", solde).replace(".", ",") + " €");
                        debitValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_green));
                        showPayBtn = false;

                    } else {

                        // An exactly zero balance shows the zero-balance label with an empty
                        // amount.
                        balanceLabel.setText(R.string.Mob_zero_sold);
                        balanceLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.app_colorPrimary_custom));

                        debitValue.setText("");
                        debitValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.app_colorPrimary_custom));
                        showPayBtn = false;

                    }


                    if (showPayBtn) {
                        payment_btn.setVisibility(View.VISIBLE);
                    } else {
                        payment_btn.setVisibility(View.VISIBLE);
                    }


                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        // Reads the position held by the manager at this point, which the spinner listener updates
        // on each selection.
        if (BraratorLocataireManager.getInstance().getTenant() != null && BraratorLocataireManager.getInstance().getTenant().getContrats() != null && BraratorLocataireManager.getInstance().getTenant().getContrats().size() > 0)
            idContrat = BraratorLocataireManager.getInstance().getTenant().getContrats().get(BraratorLocataireManager.getInstance().getContractPosition()).getId();

        // A null list means no pending payments and leads to listEmpty; an empty list only leaves
        // the ListView with no rows.
        ArrayList<CurrentPayement> currentPayementModel = BraratorLocataireManager.getInstance().getCurrentPayementModel();

        if (currentPayementModel != null) {
            int size = currentPayementModel.size();

            listCurrentPayement = new ArrayList<>();
            HashSet<String> listUnduplicate = new HashSet<>();
            HashSet<String> hs = new HashSet<>();

            // Each pending payment becomes one text line, in the model's order.
            for (int i = 0; i < size; i++) {

                if (i < size) {
                    hs.addAll(listCurrentPayement);
                }


                String currentMontant = currentPayementModel.get(i).getMontant();
                Float montantFloat = Float.valueOf(Float.parseFloat(currentMontant));


                // Amounts arrive in cents: "12345" becomes 123.45 and then "123.45", with the
                // decimal separator taken from the default locale.
                montantFloat = Float.parseFloat(currentMontant) / 100;


                currentMontant = String.format("%.2f", montantFloat);

                // Turns the server date into day/month/year order; see formatDate for the layout
                // it needs.
                String currentDateOfPayment = formatDate(currentPayementModel.get(i).getDate());

                String resultat = currentDateOfPayment + " : un paiement de " + currentMontant + "€ est en cours de traitement";


                listCurrentPayement.add(resultat);
                // A new adapter is set on each pass over the growing list, so after the loop the
                // ListView shows every line.
                AttachementArrayAdapter adapter = new AttachementArrayAdapter(getContext(), R.layout.payment_current_list_adapter, listCurrentPayement);
                currentPaymentList.setAdapter(adapter);

                // Without this, a parent scroll container would take the drag gestures and the
                // list could not scroll on its own.
                currentPaymentList.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Disallow the touch request for parent scroll on touch of child view
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        return false;
                    }
                });


            }

        } else {
            listEmpty();
        }

    }

    /**
     * Hides the payment list and shows the status text view, cleared to empty.
     */
    private void listEmpty() {
        payment_status.setVisibility(View.VISIBLE);
        payment_status.setText("");
        currentPaymentList.setVisibility(View.GONE);
    }

    @Click(R.id.payment_btn)
    public void paymentBtnClicked() {
        // Checks connectivity before opening the dialog; when offline, a snackbar is shown on the
        // root layout instead.
        if (NetworkUtils.getInstance(getActivity()).isOnline()) {
            PaymentDialog_ paymentDialog = new PaymentDialog_();
            paymentDialog.show(getFragmentManager(), "paymentDialog");
        } else {
            NetworkUtils.showNetworkSnackBar(rootLayout);
        }
    }

    /**
     * Expects at least ten characters laid out as YYYY-MM-DD (any time part is ignored) and
     * returns DD/MM/YYYY; shorter input makes substring throw StringIndexOutOfBoundsException.
     */
    private static String formatDate(String date) {

        String year = date.substring(0, 4);
        String mois = date.substring(5, 7);
        String day = date.substring(8, 10);

        return day + "/" + mois + "/" + year;
    }

}
