/*
 * Drives the tenant dashboard screen. Once its views are bound it registers on the event bus, asks
 * for tab title 0, and queues Volley requests for each piece of tenant data that the shared
 * manager singleton does not yet hold. Bus events addressed to this fragment's TAG drive what
 * happens next: a successful status event fills the contract spinner, balance and payment section
 * from the manager's tenant, and a failed one shows an indefinite snackbar whose retry reruns the
 * loading. Tile clicks post fragment-change events, but only once the data they need is loaded.
 * The selected contract index is kept in the manager and in private preferences, and
 * initPaymentBtn reads it from the manager.
 */
package fr.brarator.gironde.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BaseTransientBottomBar;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatSpinner;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import fr.brarator.gironde.R;
import fr.brarator.gironde.activities.DashboardActivity;
import fr.brarator.gironde.dialogs.PaymentDialog_;
import fr.brarator.gironde.events.ApplicationEvents;
import fr.brarator.gironde.models.BailModel;
import fr.brarator.gironde.models.ContratModel;
import fr.brarator.gironde.models.PoiModel;
import fr.brarator.gironde.network.NetworkTasks;
import fr.brarator.gironde.utils.BraratorLocataireManager;
import fr.brarator.gironde.utils.Constants;
import fr.brarator.gironde.utils.Logr;
import fr.brarator.gironde.utils.NetworkUtils;
import fr.brarator.gironde.views.RoundImage.RoundedTransformationBuilder;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.apache.http.util.TextUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A fragment which represents the dashboard of application and requests the complete Brarator Manager object in order to use it in other fragments.
 * The user can also open Documents or open Socom app or even make an payment.
 * The user can view the balance of his account.
 * The user navigates thorough main fragments of the app.
 */

@EFragment(R.layout.fragment_dashboard)
public class DashboardFragment extends Fragment {

    /**
     * Used as the destination filter in every onEvent handler below; only events whose destination
     * equals this name, ignoring case, are handled.
     */
    public static String TAG = DashboardFragment.class.getSimpleName();

    @ViewById(R.id.coordinatorLayout)
    public CoordinatorLayout coordinatorLayout;

    @ViewById(R.id.contratSpinner)
    public AppCompatSpinner contratSpinner;

    @ViewById(R.id.userName)
    public TextView userName;

    @ViewById(R.id.numContrat)
    public TextView numContrat;

    @ViewById(R.id.balance)
    public TextView balance;

    @ViewById(R.id.balance_value)
    public TextView balanceValue;

    @ViewById(R.id.payment_title)
    public TextView paymentTitle;

    @ViewById(R.id.userImg)
    public ImageView userImg;

    @ViewById(R.id.containerLayout)
    public RelativeLayout containerLayout;

    @ViewById(R.id.payment_btn)
    public Button payment_btn;

    @ViewById(R.id.socity_btn)
    public Button btn_Socom;

    @ViewById(R.id.dash_progress)
    public LinearLayout dashProgress;

    @ViewById(R.id.payment_layout)
    public RelativeLayout paymentLayout;

    public Button viewPoi;

    /**
     * Static, and replaced by a new queue each time the payment button is clicked while online.
     */
    public static RequestQueue requestQueueCurrentPayment;

    /**
     * Filled by initContactData with eight fixed points of interest.
     */
    ArrayList<PoiModel> listContact;
    ArrayList<BailModel> BailModels;
    ContratModel contratModel;

    /**
     * Name of the private preference file where onItemSelected stores the selected index under the
     * key "spinnerPosition".
     */
    String MY_PREFERENCE = "my_preference";
    SharedPreferences myPreference;

    private BraratorLocataireManager braratorManager;

    private Animation slideBootom;

    /**
     * Static, so it can be read without an instance; initPaymentBtn sets it to the id of the
     * contract at the manager's current position.
     */
    public static String idContrat;

    /**
     * Updated on every spinner selection and passed as a string argument to the folder fragment;
     * stays 0 until a selection happens.
     */
    public int positionSpinner;
    public String positionSpinnerST;
    private boolean showPayBtn = false;

    public static DashboardFragment_ newInstance() {
        DashboardFragment_ fragment = new DashboardFragment_();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The manager is a shared singleton, so data loaded by earlier requests or other screens
        // is already visible here.
        braratorManager = BraratorLocataireManager.getInstance();
    }

    @AfterViews
    public void afterViews() {


        // afterViews runs again whenever the view is recreated, while onDestroyView unregisters;
        // the guard avoids EventBus throwing on a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Change tab title
        EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(0));


        // Runs after registration so that status events from the queued requests can reach this
        // fragment.
        loadData();

        initContactData();
    }

    /**
     * Creates a new queue on every call. It shows the progress view and hides the payment layout,
     * then either builds the view at once from a cached tenant or requests contracts and waits for
     * a NetworkTaskStatus event to call initView. Each other request is added only when its cache
     * is null, so a retry fetches only what is still missing.
     */
    public void loadData() {
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());

        dashProgress.setVisibility(View.VISIBLE);
        paymentLayout.setVisibility(View.INVISIBLE);

        if (braratorManager.getTenant() == null) {
            requestQueue.add(NetworkTasks.getContractsResquest());
        } else {
            initView();
        }
        if (braratorManager.getCategories() == null) {
            requestQueue.add(NetworkTasks.getContractEmployementTypeRequest());
        }

        if (braratorManager.getCategories() == null) {
            requestQueue.add(NetworkTasks.getSocioProfessionalCategoryRequest());
        }
        if (braratorManager.getCivilities() == null) {
            requestQueue.add(NetworkTasks.getCivilityRequest());
        }
        if (braratorManager.getKinshipTies() == null) {
            requestQueue.add(NetworkTasks.getKinshipRequest());
        }
        if (braratorManager.getContractLeaseModel() == null) {
            requestQueue.add(NetworkTasks.getContractsLeases());
        }
        if (braratorManager.getMultiContrateModel() == null) {
            requestQueue.add(NetworkTasks.getMultiContrat());
        }
        if (braratorManager.getDocModel() == null) {
            requestQueue.add(NetworkTasks.getDocuementsRequest());
        }
        if (BraratorLocataireManager.getInstance().getClaims() == null) {
            requestQueue.add(NetworkTasks.getClaimRequest());
        }
        if (BraratorLocataireManager.getInstance().getClaimCategoryModelsObject() == null) {
            requestQueue.add(NetworkTasks.getClaimCategorieRequest());
        }
    }

    /**
     * Requires a non-null tenant in the manager and bound views, since both are dereferenced
     * directly. It swaps the progress view for the content and payment layouts, fills the spinner,
     * and loads the avatar. It can run more than once, for example after each successful status
     * event, and each run rebuilds the adapter and listener.
     */
    private void initView() {

        dashProgress.setVisibility(View.INVISIBLE);
        containerLayout.setVisibility(View.VISIBLE);
        paymentLayout.setVisibility(View.VISIBLE);

        // Contrats spinner
        ArrayList<ContratModel> list = new ArrayList<>(braratorManager.getTenant().getContrats());
        // ArrayAdapter shows each ContratModel through its toString, using the app's spinner_style
        // layout for the closed spinner.
        ArrayAdapter<ContratModel> adp = new ArrayAdapter<>(getContext(), R.layout.spinner_style, list);
        adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        contratSpinner.setAdapter(adp);

        // spinner item selected listener
        contratSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Stores the index in preferences and in the manager before calling initPaymentBtn,
            // because initPaymentBtn reads the position from the manager rather than from this
            // callback. commit writes synchronously.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Logr.d(TAG, "item selected" + position);
                myPreference = getActivity().getSharedPreferences(MY_PREFERENCE, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = myPreference.edit();
                positionSpinner = contratSpinner.getSelectedItemPosition();
                editor.putInt("spinnerPosition", positionSpinner);
                editor.commit();
                braratorManager.setContractPosition(position);
                initPaymentBtn();
                getPositionSpinner();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing
            }
        });

        // Covers the manager's current position even if no selection callback has fired yet.
        initPaymentBtn();

        // Tenant info
        userName.setText(" " + braratorManager.getTenant().getFirstName() + " " + braratorManager.getTenant().getLastName());
        numContrat.setText(getResources().getString(R.string.Mob_dashboard_contact_number));

        // Rounds the avatar corners with a 50dp radius, not as a full oval.
        Transformation transformation = new RoundedTransformationBuilder()
                .cornerRadiusDp(50)
                .oval(false)
                .build();

        // Picasso loads the URL asynchronously and applies the rounded transformation once the
        // image arrives.
        Picasso.with(getContext())
                .load(braratorManager.getTenant().getAvatarUrl())
                .transform(transformation)
                .into(userImg);

        // Set default image if null

        if (userImg.getDrawable() == null) {
            userImg.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.utilisateur));
        }

        // Asks for storage write permission on API 23 and above.
        initPermission();

    }

    /**
     * Looks up the contract at the manager's current position. The tenant must be non-null and the
     * position within its contract list, or get throws. It sets idContrat, chooses the payment
     * title from the payment mode, then formats the balance; the balance sign has the last say on
     * showPayBtn.
     */
    public void initPaymentBtn() {

        int pos = BraratorLocataireManager.getInstance().getContractPosition();

        ContratModel currentContract = BraratorLocataireManager.getInstance().getTenant().getContrats().get(pos);

        if (currentContract != null) {

            // Same contract as currentContract, so idContrat is that contract's id.
            idContrat = BraratorLocataireManager.getInstance().getTenant().getContrats()
                    .get(BraratorLocataireManager.getInstance().getContractPosition()).getId();
            Log.e("idContratidContrat1", idContrat+"");

            // payement Type

            if (!TextUtils.isEmpty(currentContract.getPaymentMode()) && currentContract.getPaymentMode().equals("P")) {
                // Only the mode "P" selects the automatic-debit title; any other non-empty value,
                // or an empty one, selects the monthly-payment title.
                paymentTitle.setText(R.string.Mob_automatic_debiting);
                showPayBtn = false;
            } else {
                paymentTitle.setText(R.string.Mob_monthly_payment);
                showPayBtn = true;
            }

            // Balance

            Float solde = Float.parseFloat(currentContract.getSolde());

            Log.d("solde", currentContract.getSolde());

            // getSolde was parsed with Float.parseFloat above, so a non-numeric string throws
            // NumberFormatException before any text is set. For a negative balance, the value
            // "-12.5" becomes 12.5, shows the debit label and "12,50 €" in red, and sets
            // showPayBtn to true. String.format uses the default locale, and replacing "." makes
            // the separator a comma either way.
            if (solde < 0) {
                solde = -solde;
                balance.setText(getString(R.string.Mob_debit_sold) + " ");
                balanceValue.setText(String.format("%.02f", solde).replace(".", ",") + " €");
                balanceValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_red));
                showPayBtn = true;
            } else if (solde > 0) {
                balance.setText(getString(R.string.Mob_credit_sold));
                balanceValue.setText(" " + String.format("%.02f", solde).replace(".", ",") + " €");
                balanceValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_green));
                showPayBtn = false;
            } else {
                // For exactly zero, only the zero label is shown; the value text is cleared and
                // its color is left as it was.
                balance.setText(getString(R.string.Mob_zero_sold));
                balanceValue.setText("");
                showPayBtn = false;
            }

            if (showPayBtn) {
                payment_btn.setVisibility(View.VISIBLE);
            } else {
                payment_btn.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * When online, it creates a new static queue and requests the current payment only if the
     * manager has none cached. The dialog opens at once, without waiting for that request. When
     * offline, it shows the network snackbar on the coordinator layout instead.
     */
    @Click(R.id.payment_btn)
    public void paymentClicked() {

        if (NetworkUtils.getInstance(getActivity()).isOnline()) {

            requestQueueCurrentPayment = Volley.newRequestQueue(getContext());

            if (BraratorLocataireManager.getInstance().getCurrentPayementModel() == null) {
                requestQueueCurrentPayment.add(NetworkTasks.getCurrentPayementRequest());
            }

            PaymentDialog_ paymentDialog = new PaymentDialog_();
            paymentDialog.show(getFragmentManager(), "paymentDialog");

        } else
            NetworkUtils.showNetworkSnackBar(coordinatorLayout);
    }

    /**
     * getLaunchIntentForPackage returns null when that package is not installed, and then the
     * click does nothing. Otherwise it launches the package with the extra "comefromApp" set to
     * "otherapp".
     */
    @Click(R.id.socity_btn)
    public void socom() {

        Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage("fr.brarator.socom");

        if (launchIntent != null) {
            launchIntent.putExtra("comefromApp", "otherapp");
            startActivity(launchIntent);
        }
    }

    /**
     * Gated on the document model being loaded; until then a loading toast is shown. The selected
     * index goes to the folder fragment as a String under "spinnerPosition", the same key the
     * preferences store as an int.
     */
    @Click(R.id.myFolder)
    public void myFolderClicked() {
        if (BraratorLocataireManager.getInstance().getDocModel() == null) {
            Toast.makeText(getContext(), getResources().getString(R.string.Mob_on_loading), Toast.LENGTH_SHORT).show();
        } else {
            positionSpinnerST = String.valueOf(positionSpinner);
            MyFolderFragment_ myFolderFragment = new MyFolderFragment_();
            Bundle bundle = new Bundle();
            bundle.putString("spinnerPosition", positionSpinnerST);
            myFolderFragment.setArguments(bundle);
            EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(myFolderFragment));
        }
    }

    /**
     * Gated on the tenant, not on the claims cache.
     */
    @Click(R.id.myClaims)
    public void myClaimsClicked() {
        if (BraratorLocataireManager.getInstance().getTenant() == null) {
            Toast.makeText(getContext(), getResources().getString(R.string.Mob_on_loading), Toast.LENGTH_SHORT).show();
        } else {
            ClaimFragment_ myFolderFragment = new ClaimFragment_();
            EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(myFolderFragment));
        }
    }

    @Click(R.id.myDoc)
    public void myDocClicked() {
        if (BraratorLocataireManager.getInstance().getDocModel() == null) {
            Toast.makeText(getContext(), getResources().getString(R.string.Mob_on_loading), Toast.LENGTH_SHORT).show();
        } else {
            MyDocumentFragment_ myDocuementFragment = new MyDocumentFragment_();
            EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(myDocuementFragment));
        }
    }

    /**
     * On API 23 and above, CALL_PHONE is requested only when it is not granted and no rationale
     * should be shown. Navigation goes ahead without waiting for the user's answer, which is
     * delivered to the activity with Constants.PHONE_CALL_PERMISSION.
     */
    @Click(R.id.contacts)
    public void myContactsClicked() {
        if (BraratorLocataireManager.getInstance().getTenant() == null) {
            Toast.makeText(getContext(), getResources().getString(R.string.Mob_on_loading), Toast.LENGTH_SHORT).show();
        } else {
            // gestion permission
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(getActivity(),
                        android.Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED && !ActivityCompat.shouldShowRequestPermissionRationale(
                        getActivity(), android.Manifest.permission.CALL_PHONE)) {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{android.Manifest.permission.CALL_PHONE},
                            Constants.PHONE_CALL_PERMISSION
                    );
                }
            }

            MyContactsFragment_ myContactsFragment = new MyContactsFragment_();
            EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(myContactsFragment));
        }
    }

    /**
     * Hides the progress view only for events addressed to this fragment.
     */
    @Subscribe
    public void onEvent(ApplicationEvents.NetworkTaskDone event) {
        if (event.destination.equalsIgnoreCase(TAG))
            dashProgress.setVisibility(View.INVISIBLE);
    }

    /**
     * A false status shows an indefinite snackbar whose retry calls loadData again, showing
     * progress and re-queuing only the requests whose caches are still null, then dismisses
     * itself. A true status builds the view from the loaded tenant.
     */
    @Subscribe
    public void onEvent(final ApplicationEvents.NetworkTaskStatus event) {

        if (event.destination.equalsIgnoreCase(TAG)) {
            if (!event.status) {
                final Snackbar snackbar = Snackbar.make(coordinatorLayout, R.string.network_error, BaseTransientBottomBar.LENGTH_INDEFINITE);
                snackbar.setAction(R.string.network_retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                        snackbar.dismiss();
                    }
                });
                snackbar.setDuration(BaseTransientBottomBar.LENGTH_INDEFINITE);
                snackbar.show();
            } else {
                initView();
            }
        }
    }

    /**
     * The message "isLogged_999" is treated as an expired session: it shows a toast, replaces the
     * frameContainer content with the login fragment and hides the activity's static toolbar.
     * commitAllowingStateLoss lets the replace go through even after the activity state has been
     * saved.
     */
    @Subscribe
    public void onEvent(ApplicationEvents.GetContactsTaskDone event) {

        if (event.destination.equalsIgnoreCase(TAG)) {
            if (event.msg.equalsIgnoreCase("isLogged_999")) {
                Toast.makeText(getContext(), "Votre session a expiré veuillez vous reconnecter", Toast.LENGTH_LONG).show();
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.frameContainer, LoginFragment.newInstance());
                ft.commitAllowingStateLoss();
                PaymentDialog_ paymentDialog = new PaymentDialog_();
                paymentDialog.isHidden();
                DashboardActivity.mToolbar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds eight hard-coded PoiModel entries into listContact in a fixed order and returns the
     * same list.
     */
    private ArrayList<PoiModel> initContactData() {

        listContact = new ArrayList<>();

        PoiModel contact1 = new PoiModel();
        contact1.setTitle("CineStar");
        contact1.setDescription("Kinofilme, Kinotrailer, 3D Kino &amp; das aktuelle Filmprogramm, sowie Infos zu Events &amp; Stars finden Sie bei Ihrem Kino – Cinestar: So macht Kino Spaß!");
        contact1.setLongitude("49.9918996");
        contact1.setLatitude("8.2833871");


        PoiModel contact2 = new PoiModel();
        contact2.setTitle("St. Vincenz und Elisabeth Hospital");
        contact2.setDescription("An der Goldgrube 11, 55131 Mainz, Allemagne");
        contact2.setLongitude("49.9896924");
        contact2.setLatitude("8.2760914");

        PoiModel contact3 = new PoiModel();
        contact3.setTitle("KFZ-Zulassungsstelle Mainz");
        contact3.setDescription("Informationen zu diesem Thema erhalten Sie in der Virtuellen Verwaltung der Landeshauptstadt Mainz.");
        contact3.setLongitude("49.983953");
        contact3.setLatitude("8.2686671");

        PoiModel contact4 = new PoiModel();
        contact4.setTitle("BAUHAUS Mainz");
        contact4.setDescription("Im BAUHAUS Mainz erhalten Sie alles was Sie brauchen, wenn's gut werden muss! Rufen Sie uns auch an +49 6131 62245 0!");
        contact4.setLongitude("49.9765295");
        contact4.setLatitude("8.2847603");

        PoiModel contact5 = new PoiModel();
        contact5.setTitle("ADM Mainz GmbH");
        contact5.setDescription("Each day, ADM transforms crops such as corn, oilseeds, wheat and cocoa into food, feed, and agriculturally derived fuels and chemicals.");
        contact5.setLongitude("49.9768331");
        contact5.setLatitude("8.2982358");

        PoiModel contact6 = new PoiModel();
        contact6.setTitle("Shell");
        contact6.setDescription("Darmstädter Str. 17, 65474 Bischofsheim, Allemagne");
        contact6.setLongitude("49.9878713");
        contact6.setLatitude("8.3332118");

        PoiModel contact7 = new PoiModel();
        contact7.setTitle("Hörmann Automotive Gustavsburg GmbH");
        contact7.setDescription("hochwertige Chassis-, Karosserie- und  Anbauteile für die LKW- und PKW-Fertigung. Mit über 150-jähriger Werkstradition");
        contact7.setLongitude("49.9980518");
        contact7.setLatitude("8.3170756");

        PoiModel contact8 = new PoiModel();
        contact8.setTitle(" Mainz-Kastel");
        contact8.setDescription("Der Bahnhof Mainz-Kastel liegt an der Strecke Frankfurt – Wiesbaden " +
                "die 1839/40 als Taunus-Eisenbahn eröffnet wurde und deren letzter Bauabschnitt bis " +
                "Wiesbaden am 19. Mai 1840 in Betrieb ging.");
        contact8.setLongitude("50.0047573");
        contact8.setLatitude("8.2848875");

        listContact.add(contact1);
        listContact.add(contact2);
        listContact.add(contact3);
        listContact.add(contact4);
        listContact.add(contact5);
        listContact.add(contact6);
        listContact.add(contact7);
        listContact.add(contact8);

        return listContact;

    }

    /**
     * Uses the same pattern as the contacts permission. The request is made only when storage
     * write is not granted and no rationale should be shown; if a rationale is due, nothing is
     * requested.
     */
    public void initPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED && !ActivityCompat.shouldShowRequestPermissionRationale(
                    getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        Constants.WRITE_EXTERNAL_STORAGE_PERMISSION
                );
            }
        }

    }

    /**
     * Returns the last selected index, or 0 before any selection.
     */
    public int getPositionSpinner() {
        return positionSpinner;
    }

    /**
     * Pairs with the registration in afterViews, so bus events are not delivered to a fragment
     * whose views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
