/*
 * Shows the lease details of one tenant contract picked in a spinner, for the kind of property
 * named by the "LS" argument. afterViews reads the arguments, fills the spinner from the tenant
 * held by the BraratorLocataireManager singleton and installs a selection listener. Each selection
 * stores the position in that singleton, takes the matching lease list from the multi-contract
 * model for the chosen kind, and writes it into the bound text views. It also posts a
 * ChangeTabTitle event and sets the header icon. LogementFragment_ binds the view fields and calls
 * afterViews once the layout exists.
 */
package fr.brarator.gironde.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import fr.brarator.gironde.R;
import fr.brarator.gironde.events.ApplicationEvents;
import fr.brarator.gironde.models.BailModel;
import fr.brarator.gironde.models.ContratModel;
import fr.brarator.gironde.utils.BraratorLocataireManager;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EFragment(R.layout.fragment_logement)
public class LogementFragment extends Fragment {

    /**
     * The view fields below are assigned by id in LogementFragment_.onViewChanged and set back to
     * null in its onDestroyView, so they hold views only between view creation and view
     * destruction.
     */
    @ViewById(R.id.moduleValue)
    public TextView moduleValue;

    @ViewById(R.id.adresseValue)
    public TextView adresseValue;

    @ViewById(R.id.dateSignValue)
    public TextView dateSignValue;

    @ViewById(R.id.dateEntreeSignValue)
    public TextView dateEntreeSignValue;

    @ViewById(R.id.surfaceValue)
    public TextView surfaceValue;

    @ViewById(R.id.surface_separator)
    public View surfaceSeparator;

    @ViewById(R.id.surfaceTitle)
    public TextView surfaceTitle;

    @ViewById(R.id.loyerValue)
    public TextView loyerValue;

    @ViewById(R.id.chargeValue)
    public TextView chargeValue;

    @ViewById(R.id.garantieValue)
    public TextView garantieValue;

    @ViewById(R.id.garantieSeparator)
    public View garantieSeparator;

    @ViewById(R.id.garantieTitle)
    public TextView garantieTitle;

    @ViewById(R.id.chargeSeparator)
    public View chargeSeparator;

    @ViewById(R.id.chargeTitle)
    public TextView chargeTitle;

    @ViewById(R.id.imgTitle)
    public ImageView imgTitle;

    @ViewById(R.id.contratSpinner)
    public Spinner contratSpinner;

    /**
     * spinnerPosition keeps the initial selection as text and is turned into an index with
     * Integer.parseInt. typeLog keeps the "LS" argument, which the listener compares, ignoring
     * case, against "L", "S", "G" and "J".
     */
    public String spinnerPosition;
    public String type;
    public String typeLog, typeStat;
    ContratModel contratModel;
    /**
     * Kept as a field and reused for every selection, so each selection must clear it before
     * filling it.
     */
    ArrayList<BailModel> bailList = new ArrayList<>();

    /**
     * Runs after the views are bound. It needs the arguments to hold spinnerPosition as a decimal
     * index inside the tenant's contract list, because that value is parsed and passed to
     * setSelection.
     */
    @AfterViews
    public void afterViews(){

        // With no arguments, spinnerPosition and typeLog keep their previous values.
        Bundle bundle = this.getArguments();
        if(bundle!=null){
            spinnerPosition = bundle.getString("spinnerPosition");
            typeLog = bundle.getString("LS");
        }

        // ArrayAdapter shows each ContratModel through its toString, using the simple_spinner_item
        // layout for the closed spinner and the platform dropdown layout for the open list.
        ArrayAdapter<ContratModel> adp = new ArrayAdapter<>(getContext(), R.layout.simple_spinner_item, BraratorLocataireManager.getInstance().getTenant().getContrats());
        adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        contratSpinner.setAdapter(adp);
        // A Spinner reports its selection to the listener once it is laid out, so the listener
        // also runs for this first position. That first run is what fills the fields when the
        // screen opens.
        contratSpinner.setSelection(Integer.parseInt(spinnerPosition));
        contratSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                // The position is written to the shared singleton so that code reading
                // getContractPosition sees the chosen contract. Reading it straight back gives the
                // same index.
                BraratorLocataireManager.getInstance().setContractPosition(position);
                int positionContrat = BraratorLocataireManager.getInstance().getContractPosition();

                // currentContract and model are the same contract. The lease lists come from
                // getMultiContrateModel() at that same index, so the two lists must stay in step.
                // For example, choosing item 2 reads getContrats().get(2) and
                // getMultiContrateModel().get(2).
                ContratModel currentContract = BraratorLocataireManager.getInstance().getTenant().getContrats().get(positionContrat);
                int pos = BraratorLocataireManager.getInstance().getContractPosition();
                ContratModel model = BraratorLocataireManager.getInstance().getTenant().getContrats().get(pos);

                // Clearing here stops leases of the previously selected contract from being shown
                // again.
                bailList.clear();

                if(typeLog.equalsIgnoreCase("L")){
                    // The title event is posted before the contract check, so the tab title
                    // changes even when the contract entry is null.
                    EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_housing));

                    if(currentContract!=null) {

                        if (BraratorLocataireManager.getInstance().getMultiContrateModel().get(BraratorLocataireManager.getInstance().getContractPosition()).getLogementBailList()!=null)
                            bailList.addAll(BraratorLocataireManager.getInstance().getMultiContrateModel().get(BraratorLocataireManager.getInstance().getContractPosition()).getLogementBailList());
                        // No lease shows every field as not specified, as a null entry does.
                        if (bailList.isEmpty())
                            bailList.add(null);

                            // Every lease writes into the same views, so the last one wins. With
                            // leases A then B, B's values stay on screen. A null entry sets every
                            // field to the not-specified text.
                            for (BailModel bailModel : bailList) {
                                if(bailModel != null){
                                    moduleValue.setText(bailModel.getEstateCode());
                                    adresseValue.setText(bailModel.getADDRESS());
                                    dateSignValue.setText(formatDate(bailModel.getDATESIGNATURE()));
                                    dateEntreeSignValue.setText(formatDate(bailModel.getDATEDEBUT()));
                                    // The unit is appended by string concatenation. A surface of
                                    // 45 shows "45m²" and a rent of 520 shows "520€". The two
                                    // dates go through formatDate.
                                    surfaceValue.setText(bailModel.getSURFHABI()+"m\u00B2");
                                    loyerValue.setText(bailModel.getMONTANTLOYER()+"\u20ac");
                                    chargeValue.setText(bailModel.getMONTANTCHARGE()+"\u20ac");
                                    garantieValue.setText(bailModel.getMONTANTDEPOT()+"\u20ac");
                                } else{
                                    moduleValue.setText(getString(R.string.Mob_not_specified));
                                    adresseValue.setText(getString(R.string.Mob_not_specified));
                                    dateSignValue.setText(getString(R.string.Mob_not_specified));
                                    dateEntreeSignValue.setText(getString(R.string.Mob_not_specified));
                                    surfaceValue.setText(getString(R.string.Mob_not_specified));
                                    loyerValue.setText(getString(R.string.Mob_not_specified));
                                    chargeValue.setText(getString(R.string.Mob_not_specified));
                                    garantieValue.setText(getString(R.string.Mob_not_specified));
                                }
                            }
                        }
                    // The housing icon is set even when the contract is null. The surface row
                    // stays visible in this branch.
                    imgTitle.setImageResource(R.drawable.maisondrap_dark);
                } else if(typeLog.equalsIgnoreCase("S")){
                    // Same flow as the housing branch, but with the parking title and the
                    // stationnement lease list.
                    EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_parking));

                    if(currentContract!=null) {
                        // Logs the selected contract's getSolde value at info level.
                        Log.i("Stat size: ", "" + currentContract.getSolde());

                        if (BraratorLocataireManager.getInstance().getMultiContrateModel().get(BraratorLocataireManager.getInstance().getContractPosition()).getStationnementBailList()!=null)
                            bailList.addAll(BraratorLocataireManager.getInstance().getMultiContrateModel().get(BraratorLocataireManager.getInstance().getContractPosition()).getStationnementBailList());

                            // No null entry is added in this branch, so an empty list makes this
                            // loop do nothing. The block after the loop covers that case.
                            for (BailModel bailModel : bailList) {
                                if(bailModel != null){
                                    moduleValue.setText(bailModel.getEstateCode());
                                    adresseValue.setText(bailModel.getADDRESS());
                                    dateSignValue.setText(formatDate(bailModel.getDATESIGNATURE()));
                                    dateEntreeSignValue.setText(formatDate(bailModel.getDATEDEBUT()));
                                    surfaceValue.setText(bailModel.getSURFHABI()+"m\u00B2");
                                    loyerValue.setText(bailModel.getMONTANTLOYER()+"\u20ac");
                                    chargeValue.setText(bailModel.getMONTANTCHARGE()+"\u20ac");
                                    garantieValue.setText(bailModel.getMONTANTDEPOT()+"\u20ac");
                                } else{
                                    moduleValue.setText(getString(R.string.Mob_not_specified));
                                    adresseValue.setText(getString(R.string.Mob_not_specified));
                                    dateSignValue.setText(getString(R.string.Mob_not_specified));
                                    dateEntreeSignValue.setText(getString(R.string.Mob_not_specified));
                                    surfaceValue.setText(getString(R.string.Mob_not_specified));
                                    loyerValue.setText(getString(R.string.Mob_not_specified));
                                    chargeValue.setText(getString(R.string.Mob_not_specified));
                                    garantieValue.setText(getString(R.string.Mob_not_specified));
                                }
                            }
                            // The parking branch resets the fields itself when there is no lease;
                            // the other branches add a null entry for that.
                            if(bailList != null) {
                                if (bailList.size() == 0) {
                                    moduleValue.setText(getString(R.string.Mob_not_specified));
                                    adresseValue.setText(getString(R.string.Mob_not_specified));
                                    dateSignValue.setText(getString(R.string.Mob_not_specified));
                                    dateEntreeSignValue.setText(getString(R.string.Mob_not_specified));
                                    surfaceValue.setText(getString(R.string.Mob_not_specified));
                                    loyerValue.setText(getString(R.string.Mob_not_specified));
                                    chargeValue.setText(getString(R.string.Mob_not_specified));
                                    garantieValue.setText(getString(R.string.Mob_not_specified));
                                }
                            }
                        // Parking uses the parking_dark icon and hides the surface value, title
                        // and separator. Nothing in this class sets them back to VISIBLE.
                        imgTitle.setImageResource(R.drawable.parking_dark);
                        surfaceValue.setVisibility(View.GONE);
                        surfaceSeparator.setVisibility(View.GONE);
                        surfaceTitle.setVisibility(View.GONE);
                    }
                } else if(typeLog.equalsIgnoreCase("G")){
                    // Garage branch: same steps as housing, with the garage title and
                    // getGarageBailList. An empty list is padded with one null entry.
                    EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_garage));

                    if(currentContract!=null) {
                        Log.i("Stat size: ", ""+currentContract.getSolde());

                    if (BraratorLocataireManager.getInstance().getMultiContrateModel().get(BraratorLocataireManager.getInstance().getContractPosition()).getGarageBailList()!=null)
                        bailList.addAll(BraratorLocataireManager.getInstance().getMultiContrateModel().get(BraratorLocataireManager.getInstance().getContractPosition()).getGarageBailList());
                    // No lease shows every field as not specified, as a null entry does.
                    if (bailList.isEmpty())
                        bailList.add(null);

                    for (BailModel bailModel : bailList) {
                            if(bailModel != null){
                                moduleValue.setText(bailModel.getEstateCode());
                                adresseValue.setText(bailModel.getADDRESS());
                                dateSignValue.setText(formatDate(bailModel.getDATESIGNATURE()));
                                dateEntreeSignValue.setText(formatDate(bailModel.getDATEDEBUT()));
                                surfaceValue.setText(bailModel.getSURFHABI()+"m\u00B2");
                                loyerValue.setText(bailModel.getMONTANTLOYER()+"\u20ac");
                                chargeValue.setText(bailModel.getMONTANTCHARGE()+"\u20ac");
                                garantieValue.setText(bailModel.getMONTANTDEPOT()+"\u20ac");
                            } else{
                                moduleValue.setText(getString(R.string.Mob_not_specified));
                                adresseValue.setText(getString(R.string.Mob_not_specified));
                                dateSignValue.setText(getString(R.string.Mob_not_specified));
                                dateEntreeSignValue.setText(getString(R.string.Mob_not_specified));
                                surfaceValue.setText(getString(R.string.Mob_not_specified));
                                loyerValue.setText(getString(R.string.Mob_not_specified));
                                chargeValue.setText(getString(R.string.Mob_not_specified));
                                garantieValue.setText(getString(R.string.Mob_not_specified));
                            }
                        }
                        // Garage shares the parking_dark icon and also hides the surface row.
                        imgTitle.setImageResource(R.drawable.parking_dark);
                        surfaceValue.setVisibility(View.GONE);
                        surfaceSeparator.setVisibility(View.GONE);
                        surfaceTitle.setVisibility(View.GONE);
                    }
                }else if(typeLog.equalsIgnoreCase("J")){
                    // Jardin branch: same steps, with the jardin title and getJardinBailList.
                    EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_jardin));

                    if(currentContract!=null) {
                        Log.i("Stat size: ", "" + currentContract.getSolde());

                        if (BraratorLocataireManager.getInstance().getMultiContrateModel().get(BraratorLocataireManager.getInstance().getContractPosition()).getJardinBailList()!=null)
                            bailList.addAll(BraratorLocataireManager.getInstance().getMultiContrateModel().get(BraratorLocataireManager.getInstance().getContractPosition()).getJardinBailList());
                        // No lease shows every field as not specified, as a null entry does.
                        if (bailList.isEmpty())
                            bailList.add(null);

                        for (BailModel bailModel : bailList) {
                            if(bailModel != null){
                                moduleValue.setText(bailModel.getEstateCode());
                                adresseValue.setText(bailModel.getADDRESS());
                                dateSignValue.setText(formatDate(bailModel.getDATESIGNATURE()));
                                dateEntreeSignValue.setText(formatDate(bailModel.getDATEDEBUT()));
                                surfaceValue.setText(bailModel.getSURFHABI()+"m\u00B2");
                                loyerValue.setText(bailModel.getMONTANTLOYER()+"\u20ac");
                                chargeValue.setText(bailModel.getMONTANTCHARGE()+"\u20ac");
                                garantieValue.setText(bailModel.getMONTANTDEPOT()+"\u20ac");
                            } else{
                                moduleValue.setText(getString(R.string.Mob_not_specified));
                                adresseValue.setText(getString(R.string.Mob_not_specified));
                                dateSignValue.setText(getString(R.string.Mob_not_specified));
                                dateEntreeSignValue.setText(getString(R.string.Mob_not_specified));
                                surfaceValue.setText(getString(R.string.Mob_not_specified));
                                loyerValue.setText(getString(R.string.Mob_not_specified));
                                chargeValue.setText(getString(R.string.Mob_not_specified));
                                garantieValue.setText(getString(R.string.Mob_not_specified));
                            }
                        }
                        // Jardin also uses the parking_dark icon and hides the surface row.
                        imgTitle.setImageResource(R.drawable.parking_dark);
                        surfaceValue.setVisibility(View.GONE);
                        surfaceSeparator.setVisibility(View.GONE);
                        surfaceTitle.setVisibility(View.GONE);
                    }
                }
            }

            // When nothing is selected, the previously displayed values stay as they are.
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    // Turns a "yyyy-MM-dd..." date into "dd/MM/yyyy"
    private String formatDate(String date){

        // Only fixed character positions are read (0–3, 5–6 and 8–9). The separators are not
        // checked, and anything after the tenth character, such as a time part, is dropped. Input
        // shorter than ten characters throws StringIndexOutOfBoundsException, and null throws
        // NullPointerException. For example, "YYYY-MM-DDThh:mm" becomes "DD/MM/YYYY".
        String annee = date.substring(0,4);
        String mois = date.substring(5,7);
        String jour = date.substring(8,10);

        return jour+"/"+mois+"/"+annee;
    }
}
