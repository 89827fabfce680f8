/*
 * Lets a tenant download rent receipts, one at a time from a list of known documents or several at
 * once by ticking months in a twelve-cell calendar grid that can step between years. Month
 * selection lives in the Month objects held by MonthListAdapter per year, so choices made in one
 * year survive switching to another, and downloadMultiReceipts gathers the selected months of
 * every year. The contract used for any download is the position chosen in the spinner and stored
 * in BraratorLocataireManager. Downloads go through Volley requests from NetworkTasks, and the
 * progress dialog stays up until a DownloadTaskDone event arrives on EventBus.
 */
package fr.brarator.gironde.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import fr.brarator.gironde.R;
import fr.brarator.gironde.adapters.AttachementArrayAdapter;
import fr.brarator.gironde.adapters.DocumentsListAdapter;
import fr.brarator.gironde.adapters.GridAdapter;
import fr.brarator.gironde.adapters.MonthListAdapter;
import fr.brarator.gironde.events.ApplicationEvents;
import fr.brarator.gironde.models.ContratModel;
import fr.brarator.gironde.models.DocumentModel;
import fr.brarator.gironde.network.NetworkTasks;
import fr.brarator.gironde.utils.BraratorLocataireManager;
import fr.brarator.gironde.utils.Constants;
import fr.brarator.gironde.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_documents_receipts)
public class RentReceiptsFragment extends Fragment {

    @ViewById(R.id.gridview) GridView gridView;
    @ViewById(R.id.receiptRootView) LinearLayout mRootView;
    @ViewById(R.id.documents_receipts_files_list) ListView mFilesList;
    /**
     * Bound to the same list view as mFilesList; this reference is the one that gets the receipt
     * adapter and its listeners.
     */
    @ViewById(R.id.documents_receipts_files_list) ListView mDownloadDocuement;
    @ViewById(R.id.documents_receipts_contrats_spinner) Spinner mSpinner;
    @ViewById(R.id.documents_receipts_body) ScrollView mScrollViewRent;
    @ViewById(R.id.documents_receipts_year) TextView mYear;
    @ViewById(R.id.documents_receipts_next_year_btn) ImageButton mNextYearBtn;
    @ViewById(R.id.documents_receipts_prev_year_btn) ImageButton mPrevYearBtn;
    @ViewById(R.id.documents_receipts_download_btn) Button mdownloadFromCalendar;

    private GridAdapter gridAdapter;
    /**
     * Not used by the methods here; the grid click handler and onYearChanged declare their own
     * local month variables.
     */
    MonthListAdapter.Month month;
    /**
     * Month labels from resources; MonthListAdapter.addItems uses them to build the Month list for
     * a year when that year is first shown.
     */
    private String[] months;
    /**
     * currentMonth is 1-based (Calendar.MONTH plus one), which onYearChanged relies on when it
     * subtracts one to get the first disabled grid index.
     */
    private int currentYear, currentMonth;
    /**
     * Request parameters and the term string are rebuilt from scratch by each download method
     * before being passed to NetworkTasks.
     */
    Map<String, String> params;
    String terms;
    DocumentsListAdapter mDocumentsListAdapter;
    ArrayList<String> listRent;
    private ProgressDialog mProgressDialog;


    @AfterViews
    public void afterViews() {

        // Posted so the scroll happens after layout; called directly, the ScrollView would not yet
        // know its content height and could not reach the bottom.
        mScrollViewRent.post(new Runnable() {
            @Override
            public void run() {
                mScrollViewRent.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
        EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_my_receipts));


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Storage permission is requested whenever it has not been granted, also after a
            // denial.
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constants.WRITE_EXTERNAL_STORAGE_PERMISSION
                );

            }
        }

        // EventBus refuses to register the same subscriber twice, and afterViews runs again
        // whenever the view is recreated, so registration is checked first; onDestroyView undoes
        // it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // One dialog is shared by both download paths; it is shown before each request and only
        // dismissed in onEvent.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getString(R.string.dowload_in_progress));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(true);

        // The next-year button starts pressed because the grid opens on the current year;
        // onYearChanged keeps this state in step on later changes.
        mNextYearBtn.setPressed(true);
        mNextYearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int year = Integer.parseInt(mYear.getText().toString());
                year++;
                // Moving forward stops at the current year, so no future year can be shown; the
                // previous-year button has no lower limit.
                if(year <= currentYear){
                    mYear.setText((year) + "");
                    mYear.invalidate();
                    onYearChanged(year);
                    Animation slideLeft = AnimationUtils.loadAnimation(getContext(), R.anim.grid_right);
                    gridView.setAnimation(slideLeft);
                }
            }
        });

        mPrevYearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int year = Integer.parseInt(mYear.getText().toString());
                year--;
                mYear.setText((year) + "");
                mYear.invalidate();
                onYearChanged(year);
                Animation slideLeft = AnimationUtils.loadAnimation(getContext(), R.anim.grid_left);
                gridView.setAnimation(slideLeft);
            }
        });
       months = getResources().getStringArray(R.array.Mob_months);
       Calendar calendar = Calendar.getInstance();
       currentYear = calendar.get(Calendar.YEAR);
       currentMonth = calendar.get(Calendar.MONTH) + 1;

       mYear.setText("" + currentYear);
       // The year is read back from the TextView, which every later handler also does, so mYear is
       // the single source for which year the grid shows.
       MonthListAdapter.addItems(months, Integer.parseInt(mYear.getText().toString()));
       // The adapter is built once with the current year's Month list; changing year does not swap
       // its data but restyles the visible cells in onYearChanged.
       gridAdapter = new GridAdapter(getContext(), MonthListAdapter.getItems(Integer.parseInt(mYear.getText().toString())));

		/*
		 *  Give the grid a fixed height.
		 */
       gridView.setAdapter(gridAdapter);
       ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
       layoutParams.height = 350;
       gridView.setLayoutParams(layoutParams);
       gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {

			/*
			 *  Each cell of the grid is composed of :
			 *  -> a FrameLayout with a background
			 *  -> a TextView inside the FrameLayout
			 *  The selection state is shown with the background of the FrameLayout.
			 */
               TextView tv = (TextView) v.findViewById(R.id.grid_adapter_textView);
               FrameLayout frame = (FrameLayout) v.findViewById(R.id.frame_grid_adapter);
               Resources res = getResources();
               // Selection is looked up by the displayed year and the cell position, so position 0
               // of year 2023 and of 2024 are separate Month objects with separate state.
               MonthListAdapter.Month month = MonthListAdapter.getItem(Integer.parseInt(mYear.getText().toString()), position);
               if(month != null) {
                   // Three cases: an enabled, unselected cell is selected; a disabled cell is only
                   // restyled as disabled; an enabled, selected cell is deselected. A disabled
                   // month can therefore never become selected.
                   if (!month.isSelected() && frame.isEnabled()) {
                       month.select();
                       tv.setTextColor(res.getColor(R.color.app_colorPrimary_custom));
                       gridAdapter.notifyDataSetChanged();
                       frame.setBackgroundResource(R.drawable.bg_button_blue_radius);
                   } else {
                       if(!frame.isEnabled()) {
                           tv.setTextColor(res.getColor(R.color.color_white));
                           frame.setBackgroundColor(res.getColor(R.color.app_colorPrimary_custom));
                       } else {
                           month.deselect();
                           tv.setTextColor(res.getColor(R.color.app_colorPrimary_custom));
                           frame.setBackgroundColor(res.getColor(R.color.color_white));
                       }
                   }
               }
           }
       });

       // call the adapter for the listview with the doc
       ArrayList<DocumentModel> documents = BraratorLocataireManager.getInstance().getDocModel();
        // The receipt list and the download button listeners are only set up when document models
        // exist; otherwise both stay without adapters or handlers.
        if(documents != null) {


            int doc = documents.size();
            listRent = new ArrayList();
            int i = 0;
            while (i < doc) {
                if(i < doc) {
                    // Each label comes from the document term, for example a term of "202403"
                    // shows as "Ma quittance : Mars 2024".
                    listRent.add("Ma quittance : "+quittanceTerme(documents.get(i).getTerme()));
                }

                i++;
            }
            Log.i("listlist",""+listRent);
            AttachementArrayAdapter adapter = new AttachementArrayAdapter(getContext(), R.layout.receipts_list_adapter, listRent);
            mDownloadDocuement.setAdapter(adapter);
            mDownloadDocuement.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Stops the enclosing ScrollView from taking the gesture so this nested list
                    // can scroll itself; returning false still lets the list handle the touch
                    // normally.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;

                }
            });

            mDownloadDocuement.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> view, View view1, int position, long id) {

                    // The list position indexes straight into getDocModel, which matches because
                    // the labels were built from that list in the same order.
                    if (NetworkUtils.getInstance(getActivity()).isOnline()) {
                        mProgressDialog.show();
                        downloadReceipt(position);
                    } else {
                        NetworkUtils.showNetworkSnackBar(mRootView);
                    }
                }
            });


            mdownloadFromCalendar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FrameLayout frameLayout = (FrameLayout) view.getRootView().findViewById(R.id.frame_grid_adapter);

                    if(NetworkUtils.getInstance(getActivity()).isOnline()){
                            downloadMultiReceipts();
                    }else{
                            NetworkUtils.showNetworkSnackBar(mRootView);
                        }
                }

            });
        }

        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The stored position is what downloadReceipt and downloadMultiReceipts use to
                // pick the contract id from the tenant's contracts.
                BraratorLocataireManager.getInstance().setContractPosition(pos);
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        initSpinner();

        mDocumentsListAdapter=new DocumentsListAdapter(getContext());
        // Run after the grid has laid out its cells, since before layout getChildAt returns null
        // and onYearChanged would restyle nothing.
        gridView.post(new Runnable() {
            @Override
            public void run() {
                onYearChanged(currentYear);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Restyles the grid cells for the given year, creating that year's Month list on first visit
     * so its selections start empty and then persist.
     */
    private void onYearChanged(int year) {
        if(year == currentYear){
            mNextYearBtn.setPressed(true);
        }else{
            mNextYearBtn.setPressed(false);
        }
        Resources res = getResources();
        if(MonthListAdapter.getItems(year) == null){
            MonthListAdapter.addItems(months, year);
        }
        List<MonthListAdapter.Month> list = MonthListAdapter.getItems(year);
        if(gridView != null) {
            for (int i = 0; i < gridView.getCount(); i++) {
                // Only cells that currently have a child view are restyled; a null child is
                // skipped.
                if (gridView.getChildAt(i) != null) {
                    FrameLayout frameLayout = (FrameLayout) gridView.getChildAt(i).findViewById(R.id.frame_grid_adapter);
                    TextView textView = (TextView) gridView.getChildAt(i).findViewById(R.id.grid_adapter_textView);
                    // In the current year the current month and all later ones are disabled. For
                    // example in April currentMonth is 4, so indices 3 to 11 are disabled and only
                    // the first three months stay selectable; earlier years have every month
                    // enabled.
                    if (year == currentYear && i >= (currentMonth - 1)) {
						/*
						 * The current month and the following ones are disabled.
						 * The background color shows it.
						 */
                        frameLayout.setEnabled(false);
                        textView.setTextColor(res.getColor(R.color.color_white));
                        frameLayout.setBackgroundColor(res.getColor(R.color.app_colorPrimary_custom));
                    } else {
                        frameLayout.setEnabled(true);
                        // Enabled cells take their look from the stored Month, so returning to a
                        // year shows the months that were selected there before.
                        MonthListAdapter.Month month = list.get(i);
                        if (month.isSelected()) {
                            textView.setTextColor(res.getColor(R.color.app_colorPrimary_custom));
                            frameLayout.setBackgroundResource(R.drawable.bg_button_blue_radius);
                        } else {
                            textView.setTextColor(res.getColor(R.color.app_colorPrimary_custom));
                            frameLayout.setBackgroundColor(res.getColor(R.color.color_white));
                        }
                    }
                }
            }
        }
    }

    private void downloadReceipt(int position) {
        params = new HashMap<>();
        // The contract id comes from the contract at the spinner's stored position, so this needs
        // a tenant with contracts loaded.
        params.put("idContract", BraratorLocataireManager.getInstance().getTenant().getContrats().get(BraratorLocataireManager.getInstance().getContractPosition()).getId());
        ArrayList<DocumentModel> Models = BraratorLocataireManager.getInstance().getDocModel();
        // Sends a single term under "terms[]"; the same term is also kept in the terms field and
        // passed to NetworkTasks along with the map.
        params.put("terms[]", Models.get(position).getTerme());
        params.put("docLang", "fr");
        terms = Models.get(position).getTerme();
        mProgressDialog.show();

        // A new Volley queue is created for each download rather than kept on the fragment.
        RequestQueue mRequestQueue = Volley.newRequestQueue(getContext());
        mRequestQueue.add(NetworkTasks.downloadReceipt(terms, params, getActivity()));
    }

    public void initSpinner()
    {
        if(BraratorLocataireManager.getInstance().getTenant() != null &&
                BraratorLocataireManager.getInstance().getTenant().getContrats() != null) {
            // ArrayAdapter shows each ContratModel through its toString. When the tenant or its
            // contracts are null the spinner keeps no adapter and the stored contract position is
            // not changed here.
            ArrayAdapter<ContratModel> adp = new ArrayAdapter<>(getContext(), R.layout.simple_spinner_item, BraratorLocataireManager.getInstance().getTenant().getContrats());
            adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpinner.setAdapter(adp);
        }
    }

    private void downloadMultiReceipts(){
        params = new HashMap<>();
        params.put("idContract",BraratorLocataireManager.getInstance().getTenant().getContrats().get(BraratorLocataireManager.getInstance().getContractPosition()).getId());
        terms = "";
        int term = 0;
        // Walks every year stored in MonthListAdapter, not just the one on screen, so months
        // ticked in several years go into one request.
        for(Map.Entry<String, List<MonthListAdapter.Month>> entry : MonthListAdapter.getItemMap().entrySet()){
            String key = entry.getKey();
            List<MonthListAdapter.Month> monthList = entry.getValue();
            for(int i = 0; i < monthList.size(); i++){
                MonthListAdapter.Month item = monthList.get(i);
                if(item.isSelected()){
                    // The month part is the Month id plus one, zero-padded to two digits; with key
                    // "2023" and id 2 this gives "202303".
                    String value = String.format("%02d", (item.getId() + 1));
                    // Each selected month of each year gets its own key.
                    params.put("terms_"+term++, key + value);
                    terms += "_" + key + value;
                }
            }
        }
        params.put("docLang", "fr");
        // Only idContract and docLang are present when no month was selected, so the request is
        // not sent and the user is asked to choose at least one month.
        if(params.size() == 2){
            Toast.makeText(getContext(), "Vous devez sélectionner au moins un mois", Toast.LENGTH_SHORT).show();
        }else{
            mProgressDialog.show();
            RequestQueue mRequestQueue = Volley.newRequestQueue(getContext());
            mRequestQueue.add(NetworkTasks.downloadMultiReceipts(terms, params, getActivity()));
        }
    }

    @Subscribe
    public void onEvent(ApplicationEvents.DownloadTaskDone event) {
        // Every finished download, single or multiple, closes the dialog; any message other than
        // "success" (case ignored) is reported as no receipts found for the chosen months.
        mProgressDialog.dismiss();
        if(!event.msg.equalsIgnoreCase("success")) {
            Toast.makeText(getContext(), "Pas de quittances trouvés pour les mois sélectionnés. ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Turns a term of a four-character year followed by a month number into a French month name
     * and year, so "202403" becomes "Mars 2024". Null is returned as null, a term of four
     * characters or fewer is returned unchanged, and a month part matching none of the cases is
     * kept as is, so "202413" becomes "13 2024".
     */
    private String quittanceTerme(String terme){

        String terms=null;
        if(terme!=null){
            terms=terme;
            if(terms.length()>4){
                String year=terms.substring(0,4);
                String month=terms.substring(4,terms.length());
                if(month.equalsIgnoreCase("1") || month.equalsIgnoreCase("01")){
                    month="Janvier";
                }else if(month.equalsIgnoreCase("2") || month.equalsIgnoreCase("02")){
                    month="Février";
                }else if(month.equalsIgnoreCase("3")|| month.equalsIgnoreCase("03")){
                    month="Mars";
                }else if(month.equalsIgnoreCase("4") || month.equalsIgnoreCase("04")){
                    month="Avril";
                }else if(month.equalsIgnoreCase("5")|| month.equalsIgnoreCase("05")){
                    month="Mai";
                }else if(month.equalsIgnoreCase("6") || month.equalsIgnoreCase("06")){
                    month="Juin";
                }else if(month.equalsIgnoreCase("7")|| month.equalsIgnoreCase("07")){
                    month="Juillet";
                }else if(month.equalsIgnoreCase("8")|| month.equalsIgnoreCase("08")){
                    month="Août";
                }else if(month.equalsIgnoreCase("9")|| month.equalsIgnoreCase("09")){
                    month="Septembre";
                }else if(month.equalsIgnoreCase("10")|| month.equalsIgnoreCase("10")){
                    month="Octobre";
                }else if(month.equalsIgnoreCase("11")|| month.equalsIgnoreCase("11")){
                    month="Novembre";
                }else if(month.equalsIgnoreCase("12")|| month.equalsIgnoreCase("12")){
                    month="Décembre";
                }
                terms=month+" "+year;
            }
        }
        return terms;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in afterViews so a destroyed view no longer gets
        // DownloadTaskDone events and does not touch its dialog.
        EventBus.getDefault().unregister(this);
    }
}
