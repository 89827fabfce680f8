/*
 * Lists the payment notices for the tenant's selected contract, lets the user download one, and
 * toggles the electronic subscription for that contract. Choosing a contract in the spinner stores
 * its position in BraratorLocataireManager and in contratPosition, then requests the subscription
 * state behind a progress dialog. A successful NetworkTaskStatus addressed to TAG then sets the
 * switch and the file list from getAvisEcheance(). Toggling the switch asks for confirmation
 * before sending the update, tapping a row downloads that file, and DownloadTaskDone closes the
 * dialog.
 */
package fr.brarator.gironde.fragments;

import android.app.ProgressDialog;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import fr.brarator.gironde.R;
import fr.brarator.gironde.adapters.EcheanceAdapter;
import fr.brarator.gironde.events.ApplicationEvents;
import fr.brarator.gironde.models.ContractLeaseModel;
import fr.brarator.gironde.models.ContratModel;
import fr.brarator.gironde.models.File;
import fr.brarator.gironde.models.OccupantSignataires;
import fr.brarator.gironde.models.SubscriptionService;
import fr.brarator.gironde.network.NetworkTasks;
import fr.brarator.gironde.utils.BraratorLocataireManager;
import fr.brarator.gironde.utils.Constants;
import fr.brarator.library.MultipartRequest;
import fr.brarator.library.utils.BraratorManager;
import fr.brarator.library.utils.network.RequestHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * AndroidAnnotations generates the subclass that inflates this layout and binds the fields before
 * afterViews runs.
 */
@EFragment(R.layout.fragment_my_maturity_notice)
public class MyMaturityNotice extends Fragment {

    @ViewById(R.id.documents_maturity_notice_spinner)
    Spinner mSpinner;
    @ViewById(R.id.list_avis_echeance)
    ListView mListView;
    @ViewById(R.id.abonnement_avis_echeance)
    Switch mSwitch;
    @ViewById(R.id.adapter_download_list_img)
    ImageView downloadListImg;
    @ViewById(R.id.emptyElement)
    TextView emptyElement;
    @ViewById(R.id.layoutAbonnementAvisEcheance)
    RelativeLayout layoutAbonnementAvisEcheance;

    /**
     * Also the destination string compared in onEvent, so only status events addressed to this
     * screen refresh it.
     */
    public static String TAG = "MyMaturityNotice";

    /**
     * Created on the first contract lookup and reused when a download starts; it stays null until
     * then.
     */
    ProgressDialog progressDialog;
    Map<String, String> paramsAv;
    /**
     * Local copy of the spinner position, used to index both getAvisEcheance() and the tenant's
     * contract list.
     */
    private int contratPosition = 0;

    public MyMaturityNotice() {

    }

    @AfterViews
    public void afterViews() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_my_maturity_notice));

        // The listener is set before initSpinner because setting the adapter makes the spinner
        // select position 0, which loads the first contract without a tap.
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                BraratorLocataireManager.getInstance().setContractPosition(position);
                contratPosition = position;
                try {
                    // The lease list is indexed by the spinner position, so it must be in the same
                    // order as getContrats(); when there are no occupants, no request is made and
                    // no dialog is shown.
                    if (BraratorLocataireManager.getInstance().getContractLeaseModel().get(BraratorLocataireManager.getInstance().
                            getContractPosition()).getOccupantSignataireList() != null) {
                        progressDialog = ProgressDialog.show(getContext(), "Veuillez patienter",
                                "Chargement...", true);
                        String idLcataire = BraratorLocataireManager.getInstance().getContractLeaseModel().
                                get(BraratorLocataireManager.getInstance().getContractPosition()).getOccupantSignataireList().get(0).getIDLOCATAIRE();
                        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
                        requestQueue.add(NetworkTasks.getSubscriptionService(idLcataire, "DRN"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // No request was sent, so nothing will close the dialog.
                    if (progressDialog != null)
                        progressDialog.dismiss();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        initSpinner();
    }

    public void initSpinner() {
        // Spinner rows are the tenant's contracts, with labels taken from ContratModel.toString as
        // ArrayAdapter does.
        ArrayAdapter<ContratModel> adp = new ArrayAdapter<ContratModel>(getContext(), R.layout.simple_spinner_item, BraratorLocataireManager.getInstance().getTenant().getContrats());

        adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mSpinner.setAdapter(adp);
    }

    @Subscribe
    public void onEvent(ApplicationEvents.NetworkTaskStatus evt) {
        // Any NetworkTaskStatus event closes the dialog, even one meant for another screen, once a
        // lookup has opened it.
        if (progressDialog != null)
            progressDialog.dismiss();
        if (evt.destination.equalsIgnoreCase(TAG) && evt.status) {
            // The previous listener is taken off, so showing the state opens no confirmation.
            mSwitch.setOnCheckedChangeListener(null);
            // An empty notice list leaves the switch state and label as they were.
            if (BraratorLocataireManager.getInstance().getAvisEcheance().size() > 0) {
                // The contract's active flag "1" means subscribed.
                if (BraratorLocataireManager.getInstance().getAvisEcheance().get(contratPosition).getContrats().getActive().equals("1")) {
                    mSwitch.setChecked(true);
                    mSwitch.setText("Activé");
                } else {
                    mSwitch.setChecked(false);
                    mSwitch.setText("Non activé");
                }
            }
            mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                    String message;
                    if (!isChecked) {
                        message = "Voulez-vous vous désabonner des avis d'échéance électroniques ? Vos avis d'échéance vous seront envoyés par courrier.";
                    } else {
                        message = "Voulez-vous vous abonner aux avis d'échéance électroniques ? Vos avis d’échéance ne seront plus envoyés par courrier et vous recevrez un mail dès mise à disposition dans votre espace client.";
                    }
                    new MaterialDialog.Builder(getActivity())
                            .title("")
                            .content(message)
                            .positiveText("Ok")
                            .negativeText("Annuler")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // The subscription change is sent for the contract the
                                    // spinner shows; cancelling leaves the switch in its new
                                    // position while the label is unchanged.
                                    ContratModel contratModel = BraratorLocataireManager.getInstance().getTenant().getContrats().get(contratPosition);
                                    RequestQueue requestQueue = Volley.newRequestQueue(getContext());
                                    // The switch state is sent as "1" for on and "0" for off.
                                    requestQueue.add(NetworkTasks.updateSubscriptionService(contratModel.getId(), "DRN", isChecked ? "1" : "0"));
                                    dialog.dismiss();
                                    mSwitch.setText(isChecked ? "Activé" : "Non Activé");
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            });
            if (BraratorLocataireManager.getInstance().getAvisEcheance().size() > 0) {
                // A contract without files hides the download icon and clears the list.
                if (BraratorLocataireManager.getInstance().getAvisEcheance().get(contratPosition).getFiles() == null) {
                    downloadListImg.setVisibility(View.GONE);
                    // The previous contract's notices are not left on the list.
                    mListView.setAdapter(new EcheanceAdapter(getActivity(), new ArrayList<File>()));
                    emptyElement.setVisibility(View.VISIBLE);
                }
                if (BraratorLocataireManager.getInstance().getAvisEcheance().get(contratPosition).getFiles() != null) {
                    EcheanceAdapter echeanceAdapter = new EcheanceAdapter(getActivity(), BraratorLocataireManager.getInstance().getAvisEcheance().get(contratPosition).getFiles());
                    mListView.setAdapter(echeanceAdapter);
                    // The row index is passed on as the index into this contract's files.
                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            progressDialog.show();
                            downloadAvisEchiance(i);
                        }
                    });
                    if (echeanceAdapter.getCount() == 0) {
                        emptyElement.setVisibility(View.VISIBLE);
                    } else {
                        emptyElement.setVisibility(View.GONE);
                    }
                }
            } else {
                // With no notice data at all, the list is emptied and the empty message is shown.
                EcheanceAdapter echeanceAdapter = new EcheanceAdapter(getActivity(), new ArrayList<File>());
                mListView.setAdapter(echeanceAdapter);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        progressDialog.show();
                        downloadAvisEchiance(i);
                    }
                });
                if (echeanceAdapter.getCount() == 0) {
                    emptyElement.setVisibility(View.VISIBLE);
                } else {
                    emptyElement.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The URL is the company URL, the file-data path and the name of the file at fileId for the
     * current contract; the session and server ids come from BraratorManager.
     */
    private void downloadAvisEchiance(final int fileId) {
        paramsAv = new HashMap<>();
        // The contract id is read through the singleton's position, which the spinner keeps equal
        // to contratPosition.
        paramsAv.put("idContract", BraratorLocataireManager.getInstance().getTenant().getContrats().get(BraratorLocataireManager.getInstance().getContractPosition()).getId());
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        BraratorManager braratorManager = BraratorManager.getInstance();
        requestQueue.add(new MultipartRequest(Constants.COMPANY_URL + Constants.GET_FILE_DATA + BraratorLocataireManager.getInstance().getAvisEcheance().get(contratPosition).getFiles().get(fileId).getNom(),
                braratorManager.getPhpSessId(),
                braratorManager.getServerId(),
                NetworkTasks.SuccessResponseForDownloadingGetFiledata(String.valueOf(fileId), getActivity()),
                RequestHandler.errorListener(TAG), paramsAv, null, null));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Subscribe
    public void onEvent(ApplicationEvents.DownloadTaskDone e) {
        // Closes the dialog that a row tap reopened.
        progressDialog.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the guarded registration in afterViews.
        EventBus.getDefault().unregister(this);
    }
}
