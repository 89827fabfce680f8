/*
 * Shows and edits the billing address for the tenant's contracts. afterViews fills a spinner with
 * the contracts held by BraratorLocataireManager, picks the lease matching the current contract
 * and shows its billing address; choosing a contract stores its position in the manager and
 * redisplays an address. Editing is a two-step exchange over Volley and EventBus. updateClicked
 * asks the server whether an update is allowed, and a successful NetworkTaskDone reply swaps the
 * address text for the form. confirmationUpdateClicked then sends the form, and its outcome comes
 * back as UpdateBillingAdress; replies are taken only when their destination matches TAG.
 */
package fr.brarator.gironde.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import fr.brarator.gironde.R;
import fr.brarator.gironde.events.ApplicationEvents;
import fr.brarator.gironde.models.AdresseModel;
import fr.brarator.gironde.models.ContractLeaseModel;
import fr.brarator.gironde.models.ContratModel;
import fr.brarator.gironde.network.NetworkTasks;
import fr.brarator.gironde.utils.BraratorLocataireManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_billing)
public class BillingFragment

        extends Fragment
{

    /**
     * Events on the shared bus carry a destination; both handlers compare it to this value,
     * ignoring case, to skip replies meant for other screens.
     */
    public static String TAG = "BillingFragment";

    /**
     * Index of the contract to preselect, passed as a string argument; it must parse as an
     * integer, otherwise parseInt throws NumberFormatException.
     */
    public String spinnerPosition;

    @ViewById(R.id.adresseValue)
    public TextView adresseValue;

    @ViewById(R.id.updateBillingInfo)
    public Button updateBillingInfoBtn;

    @ViewById(R.id.updateFormLayout)
    public RelativeLayout updateFormLayout;

    @ViewById(R.id.lastName)
    public EditText lastName;

    @ViewById(R.id.name)
    public EditText name;

    @ViewById(R.id.forUserRadio)
    public RadioButton forUserRadio;

    @ViewById(R.id.adress1)
    public EditText adress1;

    @ViewById(R.id.adress2)
    public EditText adress2;

    @ViewById(R.id.adress3)
    public EditText adress3;

    @ViewById(R.id.zipCode)
    public EditText zipCode;

    @ViewById(R.id.ville)
    public EditText ville;

    @ViewById(R.id.pays)
    public EditText pays;

    @ViewById(R.id.checkingProgress)
    public ProgressBar checkingProgress;

    @ViewById(R.id.contratSpinner)
    public Spinner contratSpinner;

    @ViewById(R.id.forOthersRadio)
    public RadioButton rbforOthers;

    /**
     * Lease chosen for the current contract; updateClicked and confirmationUpdateClicked read its
     * insurance contract id.
     */
    private ContractLeaseModel currenLeaeseContract;

    /**
     * Billing address of the selected entry in the manager's multi-contract list, recomputed on
     * each spinner selection.
     */
    AdresseModel adresseModel;

    ArrayList<AdresseModel> bailList = new ArrayList<>();

    public static BillingFragment newInstance()
    {
        // Returns the subclass, since only it binds the view fields and calls afterViews.
        BillingFragment fragment = new BillingFragment_();
        return fragment;
    }

    @AfterViews
    public void afterViews()
    {
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            spinnerPosition = bundle.getString("spinnerPosition");
        }
        EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_billing));

        // The copy gives the adapter its own list, so later changes to the manager's list do not
        // alter the spinner items.
        ArrayList<ContratModel> list = new ArrayList<>(BraratorLocataireManager.getInstance()
                .getTenant()
                .getContrats());

        ArrayAdapter<ContratModel> adp = new ArrayAdapter<>(getContext(),
                R.layout.simple_spinner_item, list);
        adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        contratSpinner.setAdapter(adp);
        // Without "spinnerPosition" in the arguments, the spinner keeps its first contract.
        if (spinnerPosition != null)
            contratSpinner.setSelection(Integer.parseInt(spinnerPosition));
        contratSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
            {
                // The position is stored in the manager first because both the lease search and
                // the address lookup below read it back from there.
                BraratorLocataireManager.getInstance().setContractPosition(position);
                int positionContrat = BraratorLocataireManager.getInstance().getContractPosition();

                // Reset so a lease from the previous selection is not kept. Example: with leases A
                // (no insurance) and B (insurance id "c2") and a selected contract id of "C2", A
                // is held, then B matches ignoring case and the loop stops with B. Without B the
                // result is A, and with no lease lacking insurance and no match it stays null.
                currenLeaeseContract = null;
                if (BraratorLocataireManager.getInstance().getContractLeaseModel() != null)
                {
                    for (ContractLeaseModel leaseContract : BraratorLocataireManager.getInstance().getContractLeaseModel())
                    {
                        // A lease without insurance is kept only until a lease whose insurance
                        // matches the selected contract comes.
                        if (leaseContract.getInsurance() == null)
                        {
                            if (currenLeaeseContract == null)
                                currenLeaeseContract = leaseContract;
                        }
                        else if (leaseContract.getInsurance().getIDCONTRAT().equalsIgnoreCase
                                (BraratorLocataireManager.getInstance().getTenant().getContrats().get
                                        (BraratorLocataireManager.getInstance().getContractPosition()).getId()))
                        {
                            currenLeaeseContract = leaseContract;
                            break;
                        }

                    }

                }

                ContratModel currentContract = BraratorLocataireManager.getInstance().getTenant()
                        .getContrats().get(positionContrat);

                // Only when the multi-contract entry has a full address is it shown; otherwise the
                // address is not specified.
                adresseModel = null;
                // The multi-contract list is indexed by the same position as the contract list, so
                // it must hold an entry there whose billing address is non-null.
                if (currentContract != null && BraratorLocataireManager.getInstance()
                        .getMultiContrateModel().get(BraratorLocataireManager.getInstance().getContractPosition())
                        .getBillingAddressFacturation().getFullAddress() != null)
                {
                    adresseModel = BraratorLocataireManager.getInstance()
                            .getMultiContrateModel().get(BraratorLocataireManager.getInstance().getContractPosition())
                            .getBillingAddressFacturation();
                }

                // Returns to "for user" mode on every selection; the checked-change listener then
                // hides the last-name and first-name fields.
                forUserRadio.setChecked(true);
                // Only the second address line, zip code, city and country are filled; adress1 and
                // adress3 keep whatever they held. On the "not specified" path the form fields
                // also keep their previous values.
                if (adresseModel != null && adresseModel.getFullAddress() != null)
                {
                    adresseValue.setText(adresseModel.getFullAddress());
                    adress2.setText(adresseModel.getStreet2());
                    zipCode.setText(adresseModel.getZipCode());
                    ville.setText(adresseModel.getCity());
                    pays.setText(adresseModel.getCountry());
                }
                else
                {
                    adresseValue.setText(getString(R.string.Mob_not_specified));
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView){

            }
        });

        // Register the event bus.
        if (!EventBus.getDefault()
                .isRegistered(this))
        {
            EventBus.getDefault()
                    .register(this);
        }

        // Same search rule as in the listener, but it uses the position already stored in the
        // manager, not spinnerPosition, because setContractPosition is called only from the
        // listener.
        if (BraratorLocataireManager.getInstance().getContractLeaseModel() != null)
        {
            for (ContractLeaseModel leaseContract : BraratorLocataireManager.getInstance().getContractLeaseModel())
            {
                if (leaseContract.getInsurance() == null)
                {
                    if (currenLeaeseContract == null)
                        currenLeaeseContract = leaseContract;
                }
                else if (leaseContract.getInsurance().getIDCONTRAT().equalsIgnoreCase
                        (BraratorLocataireManager.getInstance().getTenant().getContrats().get
                                (BraratorLocataireManager.getInstance().getContractPosition()).getId()))
                {
                    currenLeaeseContract = leaseContract;
                    break;
                }

            }
        }


        forUserRadio.setChecked(true);
        // Unlike the listener, which shows the multi-contract billing address, this shows the
        // billing address of the lease found above.
        if (currenLeaeseContract != null && currenLeaeseContract.getBillingAddress() != null)
        {
            adresseValue.setText(currenLeaeseContract.getBillingAddress().getFullAddress());
            adress2.setText(currenLeaeseContract.getBillingAddress().getStreet2());
            zipCode.setText(currenLeaeseContract.getBillingAddress().getZipCode());
            ville.setText(currenLeaeseContract.getBillingAddress().getCity());
            pays.setText(currenLeaeseContract.getBillingAddress().getCountry());
        }
        else
        {
            adresseValue.setText(getString(R.string.Mob_not_specified));
        }


    }

    @Click(R.id.updateBillingInfo)
    public void updateClicked()
    {
        // Does nothing when no lease was found.
        if (currenLeaeseContract != null && currenLeaeseContract.getInsurance() != null)
        {
            // The progress bar stays visible until a NetworkTaskDone event addressed to TAG hides
            // it.
            checkingProgress.setVisibility(View.VISIBLE);
            RequestQueue requestQueue = Volley.newRequestQueue(getContext());
            requestQueue.add(NetworkTasks.checkUpdateBillingInfo(currenLeaeseContract.getInsurance()
                    .getIDCONTRAT()));
        }
    }

    @Click(R.id.update)
    public void confirmationUpdateClicked()
    {
        // Restores the read-only display at once, before the request is sent; the progress bar is
        // hidden again by the UpdateBillingAdress event.
        updateBillingInfoBtn.setVisibility(View.VISIBLE);
        checkingProgress.setVisibility(View.VISIBLE);
        adresseValue.setVisibility(View.VISIBLE);
        updateFormLayout.setVisibility(View.GONE);
        Map<String, String> params = new HashMap<>();
        // Joins the three lines with single spaces, empty ones included: "12 rue A", "" and "Bat
        // B" give "12 rue A  Bat B".
        String address = adress1.getText().toString() + " " + adress2.getText().toString
                () + " " + adress3.getText().toString();
        params.put("idContract", currenLeaeseContract.getInsurance()
                .getIDCONTRAT());
        params.put("address", address);
        params.put("zipcode", zipCode.getText().toString());
        params.put("city", ville.getText().toString());
        params.put("country", pays.getText().toString());
        // Name fields are sent only in "for others" mode; otherwise the request carries no name
        // keys.
        if (rbforOthers.isChecked())
        {
            params.put("lastName", lastName.getText().toString());
            params.put("firstName", name.getText().toString());
        }


        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(NetworkTasks.updateBillingInfo(params));
    }

    @Click(R.id.cancel)
    public void cancelClicked()
    {
        // Gives the same display as after a confirmed update, but nothing is sent.
        updateBillingInfoBtn.setVisibility(View.VISIBLE);
        adresseValue.setVisibility(View.VISIBLE);
        updateFormLayout.setVisibility(View.GONE);
    }

    @CheckedChange({R.id.forUserRadio, R.id.forOthersRadio})
    void checkedChangedOnSomeCheckBoxs(CompoundButton btn, boolean isChecked)
    {
        // Each radio's new state decides the visibility of both name fields: "for user" checked or
        // "for others" unchecked hides them, and the reverse shows them.
        switch (btn.getId())
        {
            case R.id.forUserRadio:
                if (isChecked)
                {
                    lastName.setVisibility(View.GONE);
                    name.setVisibility(View.GONE);
                }
                else
                {
                    lastName.setVisibility(View.VISIBLE);
                    name.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.forOthersRadio:
                if (isChecked)
                {
                    lastName.setVisibility(View.VISIBLE);
                    name.setVisibility(View.VISIBLE);
                }
                else
                {
                    lastName.setVisibility(View.GONE);
                    name.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Subscribe
    public void onEvent(ApplicationEvents.NetworkTaskDone event)
    {
        // A successful check opens the form in place of the address text; a refusal leaves the
        // address shown and only displays a message.
        if (event.destination.equalsIgnoreCase(TAG))
        {
            checkingProgress.setVisibility(View.GONE);
            if (event.success)
            {
                updateBillingInfoBtn.setVisibility(View.GONE);
                adresseValue.setVisibility(View.GONE);
                updateFormLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                Toast.makeText(getContext(), R.string.Mod_update_is_being, Toast.LENGTH_SHORT)
                        .show();
            }
        }

    }

    @Subscribe
    public void onEvent(ApplicationEvents.UpdateBillingAdress event)
    {
        if (event.destination.equalsIgnoreCase(TAG))
        {
            checkingProgress.setVisibility(View.GONE);
            // Either outcome only shows a message; the form was already hidden by
            // confirmationUpdateClicked.
            if (event.success)
            {
                Toast.makeText(getContext(), "Votre demande a bien été prise en compte et sera " +
                        "traitée dans les meilleurs délais.", Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(getContext(), getString(R.string.msg_error), Toast.LENGTH_SHORT)
                        .show();
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the guarded register in afterViews, which runs again for every new view, so
        // no bus events reach the fragment while it has no views.
        EventBus.getDefault().unregister(this);
    }
}
