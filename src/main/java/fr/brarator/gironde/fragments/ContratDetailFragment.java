/*
 * Shows the tenant's contracts in a spinner above a fixed list of detail rows, and turns a tapped
 * row into a navigation request. afterViews posts a tab-title event and then chooses where the
 * starting spinner index comes from, based on the static DashboardActivity.className. For the
 * logement, billing or this fragment's generated class name, the index is read from the
 * shared-preference key "spinnerPositionChange"; for any other name, including null, it comes from
 * the "spinnerPosition" argument. Every branch fills the spinner from BraratorLocataireManager's
 * tenant and installs a row listener that copies the current spinner index into a Bundle and posts
 * a ChangeFragment event on the default EventBus. onResume repeats the spinner restore for the
 * logement case only.
 */
package fr.brarator.gironde.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import fr.brarator.gironde.R;
import fr.brarator.gironde.activities.DashboardActivity;
import fr.brarator.gironde.adapters.RecyclerViewAdapter;
import fr.brarator.gironde.events.ApplicationEvents;
import fr.brarator.gironde.models.ContratModel;
import fr.brarator.gironde.utils.BraratorLocataireManager;
import fr.brarator.gironde.utils.RecyclerItemClickListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EFragment(R.layout.list_layout_contrat)
public class ContratDetailFragment extends Fragment {

	/**
	 * Holds the contract picker; its selected index is the value that every navigation row passes
	 * on.
	 */
	@ViewById(R.id.contratSpinner) public static Spinner contratSpinner;

	@ViewById(R.id.recycler_view) public RecyclerView recycler_view;

	/**
	 * Same letters as the "LS" argument values sent with rows 0 and 1, though the listeners use
	 * string literals rather than these fields.
	 */
	public String typeLog = "L";
	public String typeStat = "S";
	/**
	 * Name of the private SharedPreferences file read by the restore branches and by onResume.
	 */
	String MY_PREFERENCE = "my_preference";
	/**
	 * Decimal-string index used by the last two branches, both as the restored selection and as
	 * the value their listeners forward.
	 */
	public String spinnerPosition;
	/**
	 * Decimal-string index used by the logement and billing branches and by onResume; in the
	 * reload branch it only serves as the fallback default for the preference read.
	 */
	public String spinnerPositionChange;

	@AfterViews
	public void afterViews() {

		EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_my_contracts_title));

		// The null test comes first so equals is never called on a null name; a null name falls
		// through to the argument-driven branch at the end.
		if ((DashboardActivity.className != null)
				&& DashboardActivity.className.equals("fr.brarator.gironde.fragments.LogementFragment_")) {
			/*
				Coming back from the logement page: restore the contract selected there
			 */
			SharedPreferences prefs = getActivity()
					.getSharedPreferences(MY_PREFERENCE,
							Context.MODE_PRIVATE);
			// The default is the empty string, and Integer.parseInt below needs a decimal index,
			// so this path requires the key to have been stored earlier.
			spinnerPositionChange = prefs.getString("spinnerPositionChange", "");

			// The adapter is rebuilt from the tenant's current contract list on every call;
			// spinner indexes are positions in that list.
			ArrayAdapter<ContratModel> adp = new ArrayAdapter<ContratModel>(getContext(),
					R.layout.simple_spinner_item,
					BraratorLocataireManager.getInstance().getTenant().getContrats());
			adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			contratSpinner.setAdapter(adp);
			// Example: a stored value of "1" selects the second contract in the tenant's list.
			contratSpinner.setSelection(Integer.parseInt(spinnerPositionChange));

			// Rows come from the contratDetailList array; the listener handles only positions 0 to
			// 2, so the order of that array decides which row opens which page.
			String[] items = getResources().getStringArray(R.array.contratDetailList);
			RecyclerViewAdapter adapter = new RecyclerViewAdapter(items, getActivity());
			recycler_view.setAdapter(adapter);
			recycler_view.setLayoutManager(new LinearLayoutManager(getActivity().getBaseContext()));

			recycler_view.addOnItemTouchListener(
					new RecyclerItemClickListener(getActivity().getBaseContext(), new RecyclerItemClickListener.OnItemClickListener() {
						@Override
						public void onItemClick(View view, int position) {
							Bundle bundle = new Bundle();
							Fragment fragment;

							// Worked example: with the third contract selected (index 2), tapping
							// row 1 builds spinnerPosition "2" and LS "S" for LogementFragment_,
							// while tapping row 2 sends only spinnerPosition "2" to
							// BillingFragment_.
							switch (position) {
								case 0:
									// The index is read at tap time, not at setup, so a contract
									// picked after the page loaded is the one passed on; the field
									// is overwritten as a side effect.
									spinnerPositionChange = String.valueOf(contratSpinner.getSelectedItemPosition());
									fragment = new LogementFragment_();
									bundle.putString("spinnerPosition", spinnerPositionChange);
									bundle.putString("LS", "L");
									fragment.setArguments(bundle);
									break;
								case 1:
									spinnerPositionChange = String.valueOf(contratSpinner.getSelectedItemPosition());
									fragment = new LogementFragment_();
									bundle.putString("spinnerPosition", spinnerPositionChange);
									bundle.putString("LS", "S");
									fragment.setArguments(bundle);
									break;
								case 2:
									spinnerPositionChange = String.valueOf(contratSpinner.getSelectedItemPosition());
									fragment = new BillingFragment_();
									bundle.putString("spinnerPosition", spinnerPositionChange);
									fragment.setArguments(bundle);
									break;
								// A row past index 2 returns before the post, so no navigation
								// happens.
								default:
									return;
							}
							// This fragment only builds the target and its arguments; the actual
							// switch is left to whichever subscriber handles ChangeFragment.
							EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(fragment));
						}
					})
			);
		} else if ((DashboardActivity.className != null)
				&& DashboardActivity.className.equals("fr.brarator.gironde.fragments.BillingFragment_")) {
			/*
				Coming back from the billing page: restore the contract selected there
			 */
			SharedPreferences prefs = getActivity()
					.getSharedPreferences(MY_PREFERENCE, Context.MODE_PRIVATE);
			// Same restore as the logement branch, with the same requirement that the stored
			// string parse as an integer.
			spinnerPositionChange = prefs.getString("spinnerPositionChange", "");

			ArrayAdapter<ContratModel> adp = new ArrayAdapter<ContratModel>(getContext(),
					R.layout.simple_spinner_item,
					BraratorLocataireManager.getInstance().getTenant().getContrats());
			adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			contratSpinner.setAdapter(adp);
			contratSpinner.setSelection(Integer.parseInt(spinnerPositionChange));

			String[] items = getResources().getStringArray(R.array.contratDetailList);
			RecyclerViewAdapter adapter = new RecyclerViewAdapter(items, getActivity());
			recycler_view.setAdapter(adapter);
			recycler_view.setLayoutManager(new LinearLayoutManager(getActivity().getBaseContext()));

			recycler_view.addOnItemTouchListener(
					new RecyclerItemClickListener(getActivity().getBaseContext(), new RecyclerItemClickListener.OnItemClickListener() {
						@Override
						public void onItemClick(View view, int position) {
							Bundle bundle = new Bundle();
							Fragment fragment;
							switch (position) {
								case 0:
									spinnerPositionChange = String.valueOf(contratSpinner.getSelectedItemPosition());
									fragment = new LogementFragment_();
									bundle.putString("spinnerPosition", spinnerPositionChange);
									bundle.putString("LS", "L");
									fragment.setArguments(bundle);
									break;
								case 1:
									spinnerPositionChange = String.valueOf(contratSpinner.getSelectedItemPosition());
									fragment = new LogementFragment_();
									bundle.putString("spinnerPosition", spinnerPositionChange);
									bundle.putString("LS", "S");
									fragment.setArguments(bundle);
									break;
								case 2:
									spinnerPositionChange = String.valueOf(contratSpinner.getSelectedItemPosition());
									fragment = new BillingFragment_();
									bundle.putString("spinnerPosition", spinnerPositionChange);
									fragment.setArguments(bundle);
									break;
								default:
									return;
							}
							EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(fragment));
						}
					})
			);
		} else if ((DashboardActivity.className != null) && DashboardActivity.className.equals("fr.brarator.gironde.fragments.ContratDetailFragment_")) {
			/*
				Reloading this page: restore the contract selection saved in preferences
			 */
			Log.e("className", DashboardActivity.className);

			SharedPreferences prefs = getActivity()
					.getSharedPreferences(MY_PREFERENCE, Context.MODE_PRIVATE);
			// The default here is the field spinnerPositionChange, which is still null on a new
			// instance, so the key must already exist for the parseInt below to succeed.
			spinnerPosition = prefs.getString("spinnerPositionChange", spinnerPositionChange);

			ArrayAdapter<ContratModel> adp = new ArrayAdapter<ContratModel>(getContext(),
					R.layout.simple_spinner_item,
					BraratorLocataireManager.getInstance().getTenant().getContrats());
			adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			contratSpinner.setAdapter(adp);

			spinnerConfigMethod();

			contratSpinner.setSelection(Integer.parseInt(spinnerPosition));

			String[] items = getResources().getStringArray(R.array.contratDetailList);
			RecyclerViewAdapter adapter = new RecyclerViewAdapter(items, getActivity());
			recycler_view.setAdapter(adapter);
			recycler_view.setLayoutManager(new LinearLayoutManager(getActivity().getBaseContext()));

			recycler_view.addOnItemTouchListener(
					new RecyclerItemClickListener(getActivity().getBaseContext(), new RecyclerItemClickListener.OnItemClickListener() {
						@Override
						public void onItemClick(View view, int position) {
							Bundle bundle = new Bundle();
							Fragment fragment;
							switch (position) {
								case 0:
									// This branch and the final one forward spinnerPosition
									// instead of spinnerPositionChange; the Bundle key is the same
									// in every branch.
									spinnerPosition = String.valueOf(contratSpinner.getSelectedItemPosition());
									fragment = new LogementFragment_();
									bundle.putString("spinnerPosition", spinnerPosition);
									bundle.putString("LS", "L");
									fragment.setArguments(bundle);
									break;
								case 1:
									spinnerPosition = String.valueOf(contratSpinner.getSelectedItemPosition());
									fragment = new LogementFragment_();
									bundle.putString("spinnerPosition", spinnerPosition);
									bundle.putString("LS", "S");
									fragment.setArguments(bundle);
									break;
								case 2:
									spinnerPosition = String.valueOf(contratSpinner.getSelectedItemPosition());
									fragment = new BillingFragment_();
									bundle.putString("spinnerPosition", spinnerPosition);
									fragment.setArguments(bundle);
									break;
								default:
									return;
							}
							EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(fragment));
						}
					})
			);
		} else {
			/*
				DashBoard Page configuration - first time load of the page
			 */
			Bundle bundle = this.getArguments();

			// Without arguments, spinnerPosition stays null, so the caller must supply a
			// "spinnerPosition" string holding a decimal index for the parseInt below.
			if (bundle != null) {
				spinnerPosition = bundle.getString("spinnerPosition");
			}

			ArrayAdapter<ContratModel> adp = new ArrayAdapter<ContratModel>(getContext(),
					R.layout.simple_spinner_item,
					BraratorLocataireManager.getInstance().getTenant().getContrats());
			adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			contratSpinner.setAdapter(adp);

			spinnerConfigMethod();

			// The index must be below the number of contracts set on the adapter just above.
			contratSpinner.setSelection(Integer.parseInt(spinnerPosition));

			String[] items = getResources().getStringArray(R.array.contratDetailList);
			RecyclerViewAdapter adapter = new RecyclerViewAdapter(items, getActivity());
			recycler_view.setAdapter(adapter);
			recycler_view.setLayoutManager(new LinearLayoutManager(getActivity().getBaseContext()));

			recycler_view.addOnItemTouchListener(
					new RecyclerItemClickListener(getActivity().getBaseContext(), new RecyclerItemClickListener.OnItemClickListener() {
						@Override
						public void onItemClick(View view, int position) {
							Bundle bundle = new Bundle();
							Fragment fragment;
							switch (position) {
								case 0:
									spinnerPosition = String.valueOf(contratSpinner.getSelectedItemPosition());
									fragment = new LogementFragment_();
									bundle.putString("spinnerPosition", spinnerPosition);
									bundle.putString("LS", "L");
									fragment.setArguments(bundle);
									break;
								case 1:
									spinnerPosition = String.valueOf(contratSpinner.getSelectedItemPosition());
									fragment = new LogementFragment_();
									bundle.putString("spinnerPosition", spinnerPosition);
									bundle.putString("LS", "S");
									fragment.setArguments(bundle);
									break;
								case 2:
									spinnerPosition = String.valueOf(contratSpinner.getSelectedItemPosition());
									fragment = new BillingFragment_();
									bundle.putString("spinnerPosition", spinnerPosition);
									fragment.setArguments(bundle);
									break;
								default:
									return;
							}
							EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(fragment));
						}
					})
			);
		}
	}

	private void spinnerConfigMethod() {
	}

	/**
	 * Android calls this after the view is created and again on every later resume, so on a return
	 * from the logement page the adapter and selection are set here as well as in afterViews. It
	 * refreshes only the spinner and does not touch the row list or add another listener. For the
	 * billing and reload cases, nothing is restored here.
	 */
	@Override
	public void onResume() {
		if ((DashboardActivity.className != null)
				&& DashboardActivity.className.equals("fr.brarator.gironde.fragments.LogementFragment_")) {
			/*
				Coming back from the logement page: restore the contract selected there
			 */
			SharedPreferences prefs = getActivity()
					.getSharedPreferences(MY_PREFERENCE,
							Context.MODE_PRIVATE);
			spinnerPositionChange = prefs.getString("spinnerPositionChange", "");

			ArrayAdapter<ContratModel> adp = new ArrayAdapter<ContratModel>(getContext(),
					R.layout.simple_spinner_item,
					BraratorLocataireManager.getInstance().getTenant().getContrats());
			adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			contratSpinner.setAdapter(adp);
			// Like afterViews, this needs the preference to hold a decimal index, because the
			// empty-string default cannot be parsed.
			contratSpinner.setSelection(Integer.parseInt(spinnerPositionChange));
		}
		super.onResume();
	}
}
