/*
 * Shows the folder menu as a RecyclerView built from the myFolderList string array. Tapping a row
 * builds the screen for that row's position and posts it in a ChangeFragment event. The first four
 * rows pass on the "spinnerPosition" argument this fragment received, so the selected contract
 * carries over to the next screen.
 */
package fr.brarator.gironde.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import fr.brarator.gironde.R;
import fr.brarator.gironde.adapters.RecyclerViewAdapter;
import fr.brarator.gironde.events.ApplicationEvents;
import fr.brarator.gironde.utils.RecyclerItemClickListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EFragment(R.layout.list_layout)
public class MyFolderFragment extends Fragment {

    /**
     * Passed on unchanged; it stays null when no arguments were given.
     */
    public String spinnerPosition;
    @ViewById(R.id.recycler_view)
    public RecyclerView recycler_view;

    @AfterViews
    public void afterViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            spinnerPosition = bundle.getString("spinnerPosition");
        }
        EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_my_folder_activity_title));

        // The order of this array must match the switch cases below, since rows are told apart
        // only by their position.
        String[] items = getResources().getStringArray(R.array.myFolderList);
        final RecyclerViewAdapter adapter = new RecyclerViewAdapter(items, getActivity());
        recycler_view.setAdapter(adapter);
        // Without a layout manager, RecyclerView lays out no rows.
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity().getBaseContext()));
        recycler_view.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity().getBaseContext(), new RecyclerItemClickListener.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {
                        // Stays null for any position above 4, and that null is still posted in
                        // the event.
                        Fragment fragment = null;
                        // A new Bundle is built for each tap, so arguments are never shared
                        // between screens.
                        Bundle bundle = new Bundle();
                        switch (position) {

                            case 0:
                                fragment = new MonLoyerFragment_();
                                bundle.putString("spinnerPosition", spinnerPosition);
                                fragment.setArguments(bundle);
                                break;
                            case 1:
                                fragment = new ContratDetailFragment_();
                                bundle.putString("spinnerPosition", spinnerPosition);
                                fragment.setArguments(bundle);
                                break;
                            case 2:
                                fragment = new MesOccupantFragment_();
                                bundle.putString("spinnerPosition", spinnerPosition);
                                fragment.setArguments(bundle);
                                break;
                            case 3:
                                fragment = new AssuranceFragment_();
                                bundle.putString("spinnerPosition", spinnerPosition);
                                fragment.setArguments(bundle);
                                break;
                            // The info screen gets no arguments, unlike the four contract-related
                            // screens.
                            case 4:
                                fragment = new MyInfoFragment_();
                                break;
                        }
                        EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(fragment));
                    }
                })
        );
    }

}
