/*
 * Lists the occupants of the tenant's current contract. afterViews reads the spinner position from
 * the arguments, registers on EventBus and posts the tab title. If BraratorLocataireManager holds
 * lease data, it fills ocuupantList with the contract's signatory occupants followed by its
 * non-signatory ones, then binds the list and the count. The contract spinner refills the same
 * list on each selection and stores the position in the manager. addOccupantClicked uses that
 * position to pick the contract id for a Volley request, and the reply comes back as a
 * NetworkTaskDone event addressed by TAG.
 */
package fr.brarator.gironde.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import fr.brarator.gironde.R;
import fr.brarator.gironde.activities.DashboardActivity;
import fr.brarator.gironde.adapters.OccupantRecyclerAdapter;
import fr.brarator.gironde.events.ApplicationEvents;
import fr.brarator.gironde.models.ContratModel;
import fr.brarator.gironde.models.OccupantSignataires;
import fr.brarator.gironde.network.NetworkTasks;
import fr.brarator.gironde.utils.BraratorLocataireManager;
import fr.brarator.gironde.utils.RecyclerItemClickListener;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_mes_occupant)
public class MesOccupantFragment extends Fragment {

    @ViewById(R.id.recycler_view)
    public RecyclerView recycler_view;

    @ViewById(R.id.occupantNumber)
    public TextView occupantNumber;

    @ViewById(R.id.add_btn)
    public TextView add_btn;

    @ViewById(R.id.contratSpinner)
    public
    AppCompatSpinner contratSpinner;

    private  ContratModel currentContract;

    /**
     * Read from the "spinnerPosition" argument and parsed with Integer.parseInt when the tenant
     * has contracts. A missing or non-numeric value then throws NumberFormatException; "2", for
     * example, selects the third contract.
     */
    public String spinnerPosition;
    /**
     * Refilled in place rather than replaced: signatories first, then non-signatories. The spinner
     * listener then notifies the recycler's adapter.
     */
    ArrayList<OccupantSignataires> ocuupantList = new ArrayList<>();
    /**
     * Compared, ignoring case, with the destination of each NetworkTaskDone event.
     */
    public static String TAG = "MesOccupantFragment";
    /**
     * A new queue is created on each add click and stored here.
     */
    public static RequestQueue requestQueueMesOccupants;



    @AfterViews
    public void afterViews() {

        Bundle b = getArguments();
        if (b != null) {

            spinnerPosition = b.getString("spinnerPosition");
        }

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_my_occupant));

       // When the lease list is null or empty, nothing below runs and the recycler gets no
       // adapter. getContractPosition must be a valid index into this list.
       if(BraratorLocataireManager.getInstance().getContractLeaseModel() !=null && BraratorLocataireManager.getInstance().getContractLeaseModel().size() > 0) {

            ocuupantList.clear();
            // The signatory list is added without a null check, while the non-signatory list is
            // checked on the next line.
            ocuupantList.addAll(BraratorLocataireManager.getInstance().getContractLeaseModel().get(BraratorLocataireManager.getInstance().getContractPosition()).getOccupantSignataireList());

            if(BraratorLocataireManager.getInstance().getContractLeaseModel().get(BraratorLocataireManager.getInstance().getContractPosition()).getOccupantNonSignataireList() != null)
             ocuupantList.addAll(BraratorLocataireManager.getInstance().getContractLeaseModel().get(BraratorLocataireManager.getInstance().getContractPosition()).getOccupantNonSignataireList());


           // Lease entries and tenant contracts are indexed by the same position, both here and in
           // the spinner listener.
           if(BraratorLocataireManager.getInstance().getTenant()!=null && BraratorLocataireManager.getInstance().getTenant().getContrats()!= null && BraratorLocataireManager.getInstance().getTenant().getContrats().size()> 0) {

               ArrayList<ContratModel> list = new ArrayList<ContratModel>(BraratorLocataireManager.getInstance().getTenant().getContrats());

               Log.i("listlist",""+list);

               // The ArrayAdapter shows each ContratModel through its toString.
               ArrayAdapter<ContratModel> adp = new ArrayAdapter<ContratModel>(getContext(), R.layout.simple_spinner_item, list);
               adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

               contratSpinner.setAdapter(adp);
               contratSpinner.setSelection(Integer.parseInt(spinnerPosition));

               contratSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                   @Override
                   public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {


                       // Storing the position in the manager makes addOccupantClicked, and
                       // anything else reading getContractPosition, follow the chosen contract.
                       BraratorLocataireManager.getInstance().setContractPosition(i);
                       currentContract = BraratorLocataireManager.getInstance().getTenant().getContrats().get(i);

                       // The list and the count follow the chosen contract.
                       ocuupantList.clear();
                       ocuupantList.addAll(BraratorLocataireManager.getInstance().getContractLeaseModel().get(i).getOccupantSignataireList());
                       if (BraratorLocataireManager.getInstance().getContractLeaseModel().get(i).getOccupantNonSignataireList() != null)
                           ocuupantList.addAll(BraratorLocataireManager.getInstance().getContractLeaseModel().get(i).getOccupantNonSignataireList());
                       recycler_view.getAdapter().notifyDataSetChanged();
                       // The count is formatted from Mob_occupants; with two signatories and one
                       // other occupant it receives 3.
                       occupantNumber.setText(String.format(getString(R.string.Mob_occupants), ocuupantList.size()));

                       // Spinner Drop down Selected item
                   }

                   @Override
                   public void onNothingSelected(AdapterView<?> adapterView) {
                       // Spinner Drop down Nothing selected
                   }
               });

           }


            OccupantRecyclerAdapter adapter = new OccupantRecyclerAdapter(getContext(), ocuupantList);
            recycler_view.setAdapter(adapter);
            recycler_view.setLayoutManager(new LinearLayoutManager(getActivity().getBaseContext()));


            // The position passed on is an index into the combined list. With two signatories and
            // one other occupant, position 2 is the non-signatory.
            recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(getActivity().getBaseContext(), new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(OccupantDetailFragment.newInstance(position)));
                }
            }));

            occupantNumber.setText(String.format(getString(R.string.Mob_occupants), ocuupantList.size()));

        }
    }

    @Click(R.id.add_btn)
    public void addOccupantClicked() {
        // The contract id comes from the manager's current position, which the spinner updates.
        if (BraratorLocataireManager.getInstance().getTenant()!= null && BraratorLocataireManager.getInstance().getTenant().getContrats() != null) {
            requestQueueMesOccupants = Volley.newRequestQueue(getActivity());
            requestQueueMesOccupants.add(NetworkTasks.checkAddOccupantInfo(BraratorLocataireManager.getInstance().getTenant().getContrats().get(BraratorLocataireManager.getInstance().getContractPosition()).getId()));
        }
    }

    @Subscribe
    public void onEvent(ApplicationEvents.NetworkTaskDone event) {
        // Events meant for other screens are ignored. On success the add-occupant screen is
        // opened.
        if (event.destination.equalsIgnoreCase(TAG)) {
            if (event.success) {
                EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(AddOccupantFragment.newInstance()));
            } else if(event.msg.equalsIgnoreCase("isLogged_999")){
                Toast.makeText(getContext(),"Votre session a expir\u00e9 veuillez vous reconnecter",Toast.LENGTH_LONG).show();
                FragmentManager fm =  getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.frameContainer, LoginFragment.newInstance());
                ft.commitAllowingStateLoss();
                DashboardActivity.mToolbar.setVisibility(View.GONE);
            }
            else {
                // Any other failure only shows the Mod_update_is_being toast.
                Toast.makeText(getContext(), R.string.Mod_update_is_being, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration done in afterViews.
        EventBus.getDefault().unregister(this);
    }
}
