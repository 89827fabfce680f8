/*
 * Builds and submits a claim: four linked spinners pick a category, type, kind and reason from the
 * category tree held by BraratorLocataireManager, a day strip with an hour grid records
 * availability slots, and a picture or PDF can be attached. The category spinner drives the type
 * spinner, the type spinner drives the kinds, and the kinds drive the reasons; each spinner has a
 * hint row at position 0, so a model index is always the spinner position minus one. DateAdapter
 * holds the day list and the three days shown in the grid, and the strip, grid and confirmation
 * dialog all read and write it. Validation leads to a confirmation dialog that gathers the chosen
 * days, then postData queues a Volley request, and the AddClaimTaskDone event received over
 * EventBus closes the progress dialog and leaves the screen.
 */
package fr.brarator.gironde.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import fr.brarator.gironde.R;
import fr.brarator.gironde.adapters.AvailabilitiesListAdapter;
import fr.brarator.gironde.adapters.CalendarGridAdapter;
import fr.brarator.gironde.adapters.DateAdapter;
import fr.brarator.gironde.adapters.HoursListAdapter;
import fr.brarator.gironde.adapters.RecyclerAdapter;
import fr.brarator.gironde.events.ApplicationEvents;
import fr.brarator.gironde.models.ClaimCategoryModel;
import fr.brarator.gironde.models.ClaimKindsModel;
import fr.brarator.gironde.models.ClaimModel;
import fr.brarator.gironde.models.ClaimReasonModel;
import fr.brarator.gironde.models.ClaimTypesModel;
import fr.brarator.gironde.network.NetworkTasks;
import fr.brarator.gironde.utils.BraratorLocataireManager;
import fr.brarator.gironde.utils.Constants;
import fr.brarator.gironde.utils.FileHelper;
import fr.brarator.gironde.utils.NetworkUtils;
import fr.brarator.library.CustomProgressDialog;
import fr.brarator.library.ImageHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.addclaimfragment)
public class AddClaimFragment extends Fragment {

    @ViewById(R.id.addClaimRootView)
    public RelativeLayout mRootView;

    @ViewById(R.id.add_claim_spinner_categories)
    public Spinner categoriesSpinner;

    @ViewById(R.id.add_claim_spinner_types)
    public Spinner typeSpinner;

    @ViewById(R.id.add_claim_spinner_kinds)
    public Spinner kindSpinner;

    @ViewById(R.id.add_claim_spinner_reasons)
    public Spinner reasonsSpinner;

    @ViewById(R.id.add_claim_attached_file_button)
    public ImageButton mAttachedFileBtn;

    @ViewById(R.id.add_claim_camera_button)
    public ImageButton mCameraBtn;

    @ViewById(R.id.add_claim_validate_btn)
    public Button mValidateBtn;

    @ViewById(R.id.add_claim_cancel_btn)
    public Button mCancelButoon;

    @ViewById(R.id.add_claim_comment)
    public EditText mComment;

    @ViewById(R.id.action_bar_title)
    public TextView mTitle;

    @ViewById(R.id.add_claim_calendar_listView)
    public ListView mListView;

    @ViewById(R.id.add_claim_calendar_gridView)
    public GridView mGridView;

    @ViewById(R.id.add_claim_calendar_recyclerView)
    public RecyclerView mRecyclerView;

    @ViewById(R.id.add_claim_attached_file_name_dialog)
    TextView mAttachedFileNameDialog;

    @ViewById(R.id.add_claim_calendar_month)
    public TextView mCalendarMonth;

    /**
     * typeLabel is bound to the categories label and catLabel to the types label; isValidData
     * colours them under those names.
     */
    @ViewById(R.id.add_claim_spinner_categories_label)
    public TextView typeLabel;

    @ViewById(R.id.add_claim_spinner_kinds_label)
    public TextView kindLabel;

    @ViewById(R.id.add_claim_spinner_reasons_label)
    public TextView reasonLabel;


    @ViewById(R.id.add_claim_spinner_types_label)
    public TextView catLabel;

    @ViewById(R.id.layoutBorder)
    LinearLayout layoutBorder;

    /**
     * These codes tell the three startActivityForResult calls apart, and onActivityResult switches
     * on them.
     */
    final int REQUEST_CODE_CAMERA_CAPTURE = 1;
    final int REQUEST_CODE_SELECT_PICTURE = 2;
    final int REQUEST_CODE_SELECT_FILE = 3;

    /**
     * Model lists behind the type, kind and reason spinners: element i is shown at spinner
     * position i + 1, after the hint row, and postData relies on that offset.
     */
    ArrayList<ClaimTypesModel> claimTypeModelList;
    ArrayList<ClaimKindsModel> claimKindsModel;
    ArrayList<ClaimReasonModel> claimReasonsModel;

    @ViewById(R.id.add_claim_availability_comment)
    EditText mAvailabilityComment;
    @ViewById(R.id.add_claim_attached_file_name)
    TextView mAttachedFileName;
    @ViewById(R.id.add_claim_attached_file_layout)
    LinearLayout mAttachedFileLayout;
    @ViewById(R.id.add_claim_remove_file_btn)
    ImageButton removeFile;
    @ViewById(R.id.add_claim_camera_img)
    ImageView mCameraImg;
    @ViewById(R.id.custom_confirmation_dialog_message)
    public
    TextView comment;

    /**
     * Holds every day of the strip and the three days shown in the grid; initRecyclerView also
     * writes its year and month.
     */
    private DateAdapter dateObject;
    public LinearLayoutManager mLinearLayoutManager;
    /**
     * Static, so its value is shared by every instance of this fragment and outlives any one of
     * them; deleteAttachementFile and onEvent set it back to null.
     */
    private static Uri fileUri = null;
    /**
     * A "file:" URI string set by createImageFile and restored in onCreate, so a camera result can
     * still find its file after the activity is recreated.
     */
    private String mCurrentPhotoPath ;

    ArrayList<ClaimCategoryModel> claimCategoryModel;

    /**
     * attachedFile is the cached copy of the picked PDF and bitmap is the thumbnail of the chosen
     * picture; postData sends each one only when it is not null.
     */
    File attachedFile;
    Bitmap bitmap;
    private final Context context = getContext();

    private TextToSpeech textToSpeech;
    /**
     * Becomes true only after the speech engine has accepted the device locale; speakOut does
     * nothing while it is false.
     */
    private boolean ready;

    ClaimModel model;

    public CustomProgressDialog mProgressDialog;

    public AddClaimFragment() {
    }

    /**
     * Only RESULT_OK results are handled, so a cancelled picker or camera leaves the current
     * attachment unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CAMERA_CAPTURE:
                    try {
                        // The camera writes to the file passed as EXTRA_OUTPUT, so the data intent
                        // is not read; the stored path is parsed back into a file URI for both the
                        // thumbnail and the preview.
                        bitmap = ImageHelper.getThumbnail(Uri.parse(mCurrentPhotoPath), getContext());
                        Glide.with(this).load(Uri.parse(mCurrentPhotoPath)).into(mCameraImg);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The toast comes after the try block, so it shows even when loading the
                    // thumbnail threw.
                    Toast.makeText(getContext(), getResources().getString(R.string.Mob_picture_added_to_a_claim), Toast.LENGTH_SHORT).show();
                    break;
                case REQUEST_CODE_SELECT_PICTURE:
                    try {
                        // The gallery returns a content URI, which is kept in fileUri so the
                        // confirmation dialog can preview it when there is no camera path.
                        fileUri = data.getData();
                        bitmap = ImageHelper.getThumbnail(fileUri, getContext());

                        Glide.with(this).load(fileUri).into(mCameraImg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(getContext(), getResources().getString(R.string.Mob_picture_added_to_a_claim), Toast.LENGTH_SHORT).show();
                    break;
                case REQUEST_CODE_SELECT_FILE:
                    try {
                        fileUri = data.getData();
                        // The picked content is copied into the app's cache, and that copy is uploaded.
                        attachedFile = FileHelper.copyToCache(getContext(), fileUri);
                        // Showing the name row also brings up the remove button handled by
                        // deleteAttachementFile.
                        mAttachedFileName.setText(attachedFile.getName());
                        mAttachedFileLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(getContext(), getResources().getString(R.string.Mob_file_added_to_a_claim), Toast.LENGTH_SHORT).show();
                    break;

                // Reached only for a request code other than the three started by this fragment.
                default:
                    Toast.makeText(getContext(), getResources().getString(R.string.Mob_something_went_wrong), Toast.LENGTH_SHORT).show();
            }

        }
    }

    @AfterViews
    public void afterViews() {
        // Asks the hosting screen to change its tab title; this is posted before registering, so
        // this fragment does not receive its own event.
        EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_add_claim));
        // The check prevents a second registration when the view is created again, since EventBus
        // throws if the same subscriber registers twice; onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // dateObject has to exist before initRecyclerView, which fills its days and sets its year
        // and month.
        dateObject = new DateAdapter(
                this.getResources().getStringArray(R.array.Mob_hours));
        initListView();
        initGridView();
        initRecyclerView();

        mAttachedFileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFileDialog();
            }
        });

        mCameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });

        // Fills the categories spinner first, because the NFC preset below selects positions
        // inside it.
        ClaimCategory();


        if (getArguments() != null) {
            // When opened from an NFC tag, the cascade is preset: ClaimTypes(2) loads the types of
            // category index 1, ClaimKinds(3, 2) loads the kinds of type index 2 in that category,
            // and ClaimReasons(4, 2, 3) loads the reasons of kind index 3 under type index 2; the
            // selections below then point at those same spinner positions.
            if (getArguments().containsKey(Constants.COME_FROM_NFC_INTENT)) {
                boolean myValue = getArguments().getBoolean(Constants.COME_FROM_NFC_INTENT);
                if (myValue) {
                    ClaimTypes(2);
                    ClaimKinds(3, 2);
                    ClaimReasons(4, 2, 3);
                   categoriesSpinner.setSelection(2,true);
                    typeSpinner.setSelection(3,true);
                    kindSpinner.setSelection(4,true);
                    reasonsSpinner.setSelection(6,true);
                }
            }
        }

        // A category change rebuilds the type list and stores the category position in posType,
        // which the kind and reason lookups read later.
        categoriesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1, int pos,
                                       long arg3) {
                posType = pos;
                ClaimTypes(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // posType must already hold the category position when ClaimKinds runs; posKind then keeps
        // this type position for the reason lookup.
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1, int pos,
                                       long arg3) {
                ClaimKinds(pos, posType);
                posKind = pos;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // pos is the kind position, and posKind still holds the type position, which together give
        // the path category, type, kind for ClaimReasons.
        kindSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1, int pos,
                                       long arg3) {
                ClaimReasons(pos, posType, posKind);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


        // When offline only a snackbar is shown; isValidData raises its own toast on failure; only
        // valid data opens the confirmation dialog.
        mValidateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.getInstance(getActivity()).isOnline())
                    NetworkUtils.showNetworkSnackBar(mRootView);
                else if (isValidData()) {
                    final Dialog dialog = new Dialog(getContext());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.custom_claim_confirmation_dialog);


                    ImageView cancelImg = (ImageView) dialog.findViewById(R.id.custom_confirmation_dialog_cancel_img);
                    cancelImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    Button cancelBtn = (Button) dialog.findViewById(R.id.custom_confirmation_dialog_cancel_btn);
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    Button validateBtn = (Button) dialog.findViewById(R.id.custom_confirmation_dialog_validate_btn);
                    // postData runs before the dialog is dismissed and reads selectedDays, which
                    // initConfirmationDialog filled when the dialog was built.
                    validateBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            postData();
                            dialog.dismiss();
                        }
                    });

                    // Must run before the dialog is shown and before any submit, since it fills
                    // the summary, the preview and selectedDays.
                    initConfirmationDialog(dialog);
                    dialog.show();
                }

            }
        });
        // The application context is used for the engine; onInit calls setTextToSpeechLanguage
        // whatever status it receives, and that method sets ready.
        textToSpeech = new TextToSpeech(getActivity().getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                setTextToSpeechLanguage();
            }
        });

    }

    /**
     * Clears the picture and the PDF together, so a later postData sends neither a bitmap nor a
     * file.
     */
    @Click(R.id.add_claim_remove_file_btn)
    public void deleteAttachementFile() {
        bitmap = null;
        fileUri = null;
        attachedFile = null;
        mCameraImg.setImageDrawable(null);
        mAttachedFileName.setText("");
        mAttachedFileLayout.setVisibility(View.GONE);
    }

    //textToSpeech
    private void speakOut() {

        if (ready) {


            String toSpeak = mComment.getText().toString();

            Toast.makeText(getContext(), toSpeak, Toast.LENGTH_SHORT).show();

            String utteranceId = UUID.randomUUID().toString();

            textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
        }
    }

    /**
     * ready ends false when there is no locale or the engine reports missing data or an
     * unsupported language; any other result, such as an available language, sets it true.
     */
    private void setTextToSpeechLanguage() {

        Locale locale = getResources().getConfiguration().locale;

        if (locale == null) {
            ready = false;
        } else {
            int result = textToSpeech.setLanguage(locale);

            if (result == TextToSpeech.LANG_MISSING_DATA) {
                ready = false;
            } else if (result == TextToSpeech.LANG_NOT_SUPPORTED) {
                ready = false;
            } else {
                ready = true;
            }
        }
    }

    @Click(R.id.add_claim_cancel_btn)
    public void CancelClicked() {
        // Leaves the screen by popping the back stack, without sending anything.
        getActivity().getSupportFragmentManager().popBackStack();
    }


    /**
     * Spinner positions of the chosen category and type, hint row included, kept for the nested
     * lookups of ClaimKinds and ClaimReasons; 0 means the hint is selected.
     */
    int posType = 0;
    int posKind = 0;

    @SuppressLint("ShowToast")
    private void postData() {
        // The progress dialog is created once and then reused on later submits; onEvent dismisses
        // it.
        model = new ClaimModel();
        BraratorLocataireManager braratorManager = BraratorLocataireManager.getInstance();
        if (mProgressDialog == null)
            mProgressDialog = new CustomProgressDialog(getContext());
        mProgressDialog.show();
        Map<String, String> params = new HashMap<>();
        // the POST parameters:


        params.put("idContract", braratorManager.getTenant().getContrats().get(braratorManager.getContractPosition()).getId());
        // The comment text is sent both as the comments and as the subject.
        params.put("comments", mComment.getText().toString());
        params.put("subject", mComment.getText().toString());
        model.setID_CONTRACT(braratorManager.getTenant().getContrats().get(braratorManager.getContractPosition()).getId());
        model.setCOMMENT(mComment.getText().toString());


        // Each id comes from spinner position minus one; isValidData has already rejected a hint
        // row at position 0, which would otherwise give index -1.
        String idCategorie = claimCategoryModel.get(categoriesSpinner.getSelectedItemPosition() - 1).getID();
        String idKind = claimKindsModel.get(kindSpinner.getSelectedItemPosition() - 1).getID();
        String idReason = claimReasonsModel.get(reasonsSpinner.getSelectedItemPosition() - 1).getID();
        String idType = claimTypeModelList.get(typeSpinner.getSelectedItemPosition() - 1).getID();

        // selectedDays holds only the days with at least one chosen hour, as collected by
        // initConfirmationDialog. Each day has five hour slots, and a slot is null when it is not
        // chosen. Each chosen slot of each day gets its own key.
        int slot = 0;
        // slot keeps counting across days, so keys never repeat: a day with hours at slots 0 and 2
        // and a next day with slot 1 give availabilityDates_0, availabilityDates_1 and
        // availabilityDates_2.
        for (DateAdapter.Day d : selectedDays.values()) {
            for (int i = 0; i < 5; i++) {
                if (d.getHour(i) != null) {
                    // The value is year-month-day_hour, with the month shifted by one because
                    // Calendar months start at 0, so month 0 is written as 01; the model keeps
                    // only the last slot, since each call replaces it.
                    model.setAVAILABILITY(d.getYear() + "-" + String.format("%02d", d.getMonth() + 1) + "-" + String.format("%02d", d.getNumber()) + "_" + d.getHour(i));
                    params.put("availabilityDates_" + slot++, d.getYear() + "-" + String.format("%02d", d.getMonth() + 1) + "-" + String.format("%02d", d.getNumber()) + "_" + d.getHour(i));
                }
            }
        }
        params.put("availabilityComments", mAvailabilityComment.getText().toString());
        params.put("idCategory", idCategorie);
        params.put("idType", idType);
        params.put("idNature", idKind);
        params.put("idReason", idReason);

        model.setTYPE(claimTypeModelList.get(typeSpinner.getSelectedItemPosition() - 1).getLIBELLE());
        model.setCATEGORY(claimCategoryModel.get(categoriesSpinner.getSelectedItemPosition() - 1).getLIBELLE());
        model.setMOTIF(claimKindsModel.get(kindSpinner.getSelectedItemPosition() - 1).getLIBELLE());
        model.setSTATUS("1");

        // The picture is always sent under the fixed name claim_img.jpeg, and the PDF under the
        // cached file's own name.
        Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
        if (bitmap != null) {
            bitmaps.put("claim_img.jpeg", bitmap);
        }
        Map<String, File> files = new HashMap<String, File>();
        if (attachedFile != null) {
            files.put(attachedFile.getName(), attachedFile);
        }
        Log.e("filesfiles", "" + files);

        // The manager's cached claim list is dropped before the new claim is sent.
        BraratorLocataireManager.getInstance().setClaims(null);
        // A new request queue is made for each submit; onEvent handles AddClaimTaskDone by
        // dismissing the progress dialog shown above.
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(NetworkTasks.postClaimData(params, bitmaps, files));


    }

    /**
     * The summary is formatted from the type, kind and reason spinner texts; the preview uses the
     * camera path first, then the gallery URI, and shows nothing when both are null.
     */
    private void initConfirmationDialog(Dialog dialog) {
        TextView comment = (TextView) dialog.findViewById(R.id.custom_confirmation_dialog_message);
        String claimDetails = String.format(getResources().getString(R.string.Mob_my_claim_category_type_king_reason), typeSpinner.getSelectedItem().toString(), kindSpinner.getSelectedItem().toString(), reasonsSpinner.getSelectedItem().toString());
        comment.setText(claimDetails);

        ImageView claimCameraImg = (ImageView) dialog.findViewById(R.id.claim_camera_img);
        Log.e("mCurrentPhotoPath", "" + mCurrentPhotoPath);
        Log.e("fileUri", "" + fileUri);

        if (mCurrentPhotoPath != null) {
            Glide.with(this).load(Uri.parse(mCurrentPhotoPath)).into(claimCameraImg);
        } else if (fileUri != null) {
            Glide.with(this).load(fileUri).into(claimCameraImg);
        } else {
            Log.e("mCurrentPhotoPath", "sont null");
        }
        TextView availabilityComment = (TextView) dialog.findViewById(R.id.custom_confirmation_dialog_comment);
        availabilityComment.setText(mComment.getText());
        // selectedDays is rebuilt each time the dialog opens, with keys 0, 1, 2 and so on given in
        // the iteration order of the day map, and only days with at least one hour chosen are
        // kept.
        selectedDays = new HashMap<Integer, DateAdapter.Day>();
        int i = 0;
        for (DateAdapter.Day d : this.dateObject.getDays().values()) {
            if (d.getNbHours() > 0) {
                selectedDays.put(i, d);
                i++;
            }
        }

        // The availabilities list in the dialog shows exactly the days postData will send.
        AvailabilitiesListAdapter adapter = new AvailabilitiesListAdapter(getContext(), this.selectedDays);
        ListView availabilities = (ListView) dialog.findViewById(R.id.custom_confirmation_dialog_availabilities);
        availabilities.setAdapter(adapter);
    }


    private Map<Integer, DateAdapter.Day> selectedDays;
    private ClaimModel claimModel;

    /**
     * Builds the category spinner as the hint row followed by every category label; any exception
     * is printed and leaves the spinner as it was.
     */
    private void ClaimCategory() {
        try {

            ArrayList<ClaimModel> claim = new ArrayList<>();
            boolean equals = claim.equals(BraratorLocataireManager.getInstance().getClaims());

            List<String> aList = new ArrayList<>();
            claimCategoryModel = new ArrayList<>();
            aList.add(getActivity().getString(R.string.Mob_my_claim_category));
            claimCategoryModel = BraratorLocataireManager.getInstance().getClaimCategoryModelsObject();
            // Both branches add every label: the single-category case adds element 0 directly, and
            // the loop adds the rest.
            if (claimCategoryModel.size() == 1) {
                aList.add(claimCategoryModel.get(0).getLIBELLE());
            } else {
                int i = 0;
                // The iterator is never advanced, so the loop ends only when i reaches the list
                // size; the non-short-circuit & evaluates both operands.
                for (ListIterator<ClaimCategoryModel> itr = claimCategoryModel.listIterator(); itr.hasNext() & i != claimCategoryModel.size(); ) {
                    aList.add(claimCategoryModel.get(i).getLIBELLE());
                    i++;
                }
            }


            ArrayAdapter<String> catAdapter = initSpinnerValues(aList);
            catAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            categoriesSpinner.setAdapter(catAdapter);
            int x = 0;
            // Starts on the hint row, so the category counts as unset until the user picks one.
            categoriesSpinner.setSelection(x);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * pos is the category spinner position; at 0, the hint, the list stays empty and the type
     * spinner holds only its hint, and a null type list from the model is handled the same way.
     */
    private void ClaimTypes(int pos) {
        claimTypeModelList = new ArrayList<>();
        List<String> aList = new ArrayList<>();
        aList.add(getActivity().getString(R.string.Mob_my_claim_concerns));
        if (pos > 0)
            claimTypeModelList = BraratorLocataireManager.getInstance().getClaimCategoryModelsObject().get(pos - 1).getType();
        if (claimTypeModelList != null) {
            int i = 0;
            // itr.next() steps through the same elements that index i reads, so the loop adds each
            // type label once, in order.
            for (ListIterator<ClaimTypesModel> itr = claimTypeModelList.listIterator(); itr.hasNext(); ) {
                System.out.println(itr.next());
                if (claimTypeModelList != null) {
                    aList.add(claimTypeModelList.get(i).getLIBELLE());
                    i++;
                }

            }

        }
        ArrayAdapter<String> catAdapter = initSpinnerValues(aList);
        catAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(catAdapter);
    }

    /**
     * Both positions must be past the hint row for a kind list to load; otherwise the spinner
     * shows only its hint, and it is always reset to the hint.
     */
    private void ClaimKinds(int pos, int posType) {
        claimKindsModel = new ArrayList<>();
        List<String> aList = new ArrayList<>();
        if (posType > 0 && pos > 0)

            claimKindsModel = BraratorLocataireManager.getInstance().getClaimCategoryModelsObject().get(posType - 1).getType().get(pos - 1).getKind();

        int i = 0;
        aList.add(getActivity().getString(R.string.Mob_my_claim_kind));
        if (claimKindsModel != null) {

            for (ListIterator<ClaimKindsModel> itr = claimKindsModel.listIterator(); itr.hasNext(); ) {
                System.out.println(itr.next());
                aList.add(claimKindsModel.get(i).getLIBELLE());
                i++;
            }

        }
        Log.i("alist", "" + aList);
        ArrayAdapter<String> catAdapter = initSpinnerValues(aList);
        catAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        kindSpinner.setAdapter(catAdapter);
        kindSpinner.setSelection(0);
    }

    /**
     * All three positions must be past the hint row. If the kind has no reason list, the reasons
     * spinner shows only its hint.
     */
    private void ClaimReasons(int pos, int posType, int posKind) {
        claimReasonsModel = new ArrayList<>();
        List<String> aList = new ArrayList<>();
        if (pos > 0 && posType > 0 && posKind > 0)
            claimReasonsModel = BraratorLocataireManager.getInstance().getClaimCategoryModelsObject().get(posType - 1).getType().get(posKind - 1).getKind().get(pos - 1).getReason();
        aList.add(getActivity().getString(R.string.Mob_my_claim_reason));
        if (claimReasonsModel != null) {
            int i = 0;
            for (ListIterator<ClaimReasonModel> itr = claimReasonsModel.listIterator(); itr.hasNext(); ) {
                System.out.println(itr.next());
                aList.add(claimReasonsModel.get(i).getLIBELLE());
                i++;
            }
        }
        ArrayAdapter<String> catAdapter = initSpinnerValues(aList);
        catAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        reasonsSpinner.setAdapter(catAdapter);
        reasonsSpinner.setSelection(0);


    }

    /**
     * A spinner counts as unset when its selected text equals its hint string, so a real label
     * identical to a hint would also be rejected. Each failure turns its label red, and the label
     * goes back to dark gray once the field is filled. An empty comment borders its box the same
     * way, until it is filled.
     */
    private boolean isValidData() {
        boolean isValid = true;
        Boolean hasError = false;
        String errorMsg = "";
        final Resources res = getResources();
        // getSelectedItem returns the label string, and every spinner adapter here has at least
        // the hint row, so there is always an item to compare.
        if (categoriesSpinner.getSelectedItem().equals(getActivity().getString(R.string.Mob_my_claim_category))) {
            errorMsg += "- " + getResources().getString(R.string.Mob_error_the_claim_category_is_mandatory) + " !\n";
            typeLabel.setTextColor(res.getColor(R.color.color_red));
            hasError = true;
        } else {
            typeLabel.setTextColor(res.getColor(R.color.color_dark_gray));
        }

        if (typeSpinner.getSelectedItem().equals(getActivity().getString(R.string.Mob_my_claim_concerns))) {
            errorMsg += "- " + getResources().getString(R.string.Mob_error_the_claim_type_is_mandatory) + " !\n";
            catLabel.setTextColor(res.getColor(R.color.color_red));
            hasError = true;
        } else {
            catLabel.setTextColor(res.getColor(R.color.color_dark_gray));
        }
        if (kindSpinner.getSelectedItem().equals(getActivity().getString(R.string.Mob_my_claim_kind))) {
            errorMsg += "- " + getResources().getString(R.string.Mob_error_the_claim_kind_is_mandatory) + " !\n";
            kindLabel.setTextColor(res.getColor(R.color.color_red));
            hasError = true;
        } else {
            kindLabel.setTextColor(res.getColor(R.color.color_dark_gray));
        }

        if (reasonsSpinner.getSelectedItem().equals(getActivity().getString(R.string.Mob_my_claim_reason))) {
            errorMsg += "- " + getResources().getString(R.string.Mob_error_the_cliam_reason_is_mandatory) + " !\n";
            reasonLabel.setTextColor(res.getColor(R.color.color_red));
            hasError = true;
        } else {
            reasonLabel.setTextColor(res.getColor(R.color.color_dark_gray));
        }


        // An empty comment turns the border of its box to the error style and adds an inline error
        // on the field.
        if (mComment.getText().toString().isEmpty()) {
            layoutBorder.setBackgroundResource(R.drawable.bg_white_blue_border_error);
            errorMsg += getString(R.string.comment_required_text);
            mComment.setError(getString(R.string.comment_required));
            hasError = true;
        } else {
            layoutBorder.setBackgroundResource(0);
        }

        int i = 0;
        for (DateAdapter.Day d : this.dateObject.getDays().values()) {
            if (d.getNbHours() > 0) {
                i++;


            }
        }

        // The toast view's message text is looked up through the platform id android.R.id.message
        // so it can be coloured orange.
        if (hasError) {
            Toast toast = Toast.makeText(getContext(),
                    errorMsg, Toast.LENGTH_LONG);

            TextView msg = (TextView) toast.getView()
                    .findViewById(android.R.id.message);
            msg.setTextColor(getResources().getColor(R.color.color_orange));
            toast.show();
        }
        // The result depends only on the spinners and the comment; the day count above does not
        // change it.
        return !hasError;
    }

    /**
     * Only PDFs are offered; the result comes back as REQUEST_CODE_SELECT_FILE and is copied to
     * the cache there.
     */
    private void openFileDialog() {
        Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
        fileIntent.setType("application/pdf");
        startActivityForResult(Intent.createChooser(fileIntent, this.getResources().getString(R.string.Mob_select_a_location)), REQUEST_CODE_SELECT_FILE);
    }

    /**
     * The list shows three items: index 0 opens the camera and index 1 the gallery.
     */
    private void selectImage() {
        final Resources res = getResources();
        final CharSequence[] items = {res.getString(R.string.Mob_take_a_picture),
                res.getString(R.string.Mob_library),
                res.getString(R.string.Mob_action_cancel)};


        final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(),
                android.R.style.Theme_Holo_Light_Dialog));
        builder.setTitle(R.string.Mob_add_picture_to_my_claim);
        builder.setIcon(R.drawable.camera_icon);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    try {
                        dispatchTakePictureIntent();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (item == 1) {
                    openPictureDialog();
                } else if (item == 3) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Picks from the shared image store; the result comes back as REQUEST_CODE_SELECT_PICTURE.
     */
    private void openPictureDialog() {
        Intent pictureIntent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pictureIntent.setType("image/*");
        startActivityForResult(Intent.createChooser(pictureIntent, this.getResources().getString(R.string.Mob_select_a_location)), REQUEST_CODE_SELECT_PICTURE);
    }

    /**
     * Five rows of 49 dp, minus 6 px, give the same height as the grid, so each hour label lines
     * up with its grid row.
     */
    private void initListView() {
        int height = convertDpToPx(49) * 5 - 6;
        mListView.setAdapter(new HoursListAdapter(getContext(),
                this.getResources().getStringArray(R.array.Mob_hours)));

        ViewGroup.LayoutParams listParams = mListView.getLayoutParams();
        listParams.height = height;
        mListView.setLayoutParams(listParams);
    }

    private void initGridView() {
        // Fifteen blank cells make a grid of five hour rows by three day columns.
        final String[] mTab = {"", "", "", "", "", "", "", "", "", "",
                "", "", "", "", ""};

        final CalendarGridAdapter adapter = new CalendarGridAdapter(getContext(), mTab);
        mGridView.setAdapter(adapter);

        ViewGroup.LayoutParams gridParams = mGridView.getLayoutParams();
        int height = convertDpToPx(49) * 5 - 6;
        gridParams.height = height;
        mGridView.setLayoutParams(gridParams);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // The cell position gives the day column j and the hour row i: position 7 gives j
                // = 1 and i = 2, the second visible day at the third hour.
                int j = pos % 3;
                int i = (pos - j) / 3;
                if (dateObject.isSelected(j, i)) {
                    dateObject.deselect(j, i);
                } else {
                    dateObject.select(j, i);
                }
                onDayChanged();
            }
        });
    }

    /**
     * Syncs every grid checkbox with the three selected days under keys "0" to "2"; the loop over
     * i only counts three columns, and k is the column.
     */
    private void onDayChanged() {
        int pos = mLinearLayoutManager.findFirstVisibleItemPosition();
        String[] mTab = this.getResources().getStringArray(R.array.Mob_hours);
        int k = 0;
        for (int ln = 3, i = pos + 1; i < pos + ln + 1; i++) {
            DateAdapter.Day d = dateObject.getSelectedDay("" + k);
            for (int j = 0; j < mTab.length; j++) {
                // Child index j * 3 + k gives the cell at hour row j and day column k, so row 2,
                // column 1 is child 7.
                CheckBox mCheckBox = (CheckBox) mGridView.getChildAt((j * ln) + k).findViewById(R.id.calendar_grid_checkBox);
                RelativeLayout mRl = (RelativeLayout) mGridView.getChildAt((j * ln) + k).findViewById(R.id.calendar_grid_layout);

                if (d.getHour(j) != null)
                    mCheckBox.setChecked(true);

                else
                    mCheckBox.setChecked(false);
                // A disabled day's cells are dimmed and their checkboxes turned off, and the cell
                // layout becomes clickable.
                if (d.isDisabled()) {
                    mCheckBox.setEnabled(false);
                    mRl.setClickable(true);
                    mRl.setAlpha(0.5f);
                } else {
                    mCheckBox.setEnabled(true);
                    mRl.setClickable(false);
                    mRl.setAlpha(1.0f);
                }
            }
            k++;
        }
    }

    /**
     * Scales by xdpi / 160 rather than by density, and adds 6 dp when xdpi is below 540: at xdpi
     * 320, 49 dp gives (49 + 6) * 2 = 110 px, and at xdpi 560 it gives round(49 * 3.5) = 172 px.
     */
    public int convertDpToPx(int dp) {
        float screenSizeScale = (getResources().getDisplayMetrics().xdpi < (9 * 60)) ? 6 : 0;
        return Math.round((screenSizeScale + dp) * (getResources()
                .getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Builds 20 day labels from yesterday onward: index 0 is yesterday and index 1 is today; days
     * 1 to 3 become the first three grid columns.
     */
    private void initRecyclerView() {
        final Resources res = getResources();
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        int mDayOfWeek;
        String[] mTabDay = new String[20];
        final Calendar calendar = Calendar.getInstance();
        this.dateObject.year = calendar.get(Calendar.YEAR);
        this.dateObject.month = calendar.get(Calendar.MONTH);

        // mDayOfWeek holds today's Calendar weekday, 1 for Sunday through 7 for Saturday, and is
        // also used to index Mob_days.
        mDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int j;
        calendar.add(Calendar.DATE, -1);//yesterday
        j = calendar.get(Calendar.DATE);//day number
        // weekday index of yesterday in Mob_days
        int dj;
        // Yesterday's weekday is one less, with Sunday wrapping back to 7: a Monday (2) gives 1,
        // and a Sunday (1) gives 7.
        if (mDayOfWeek == 1) dj = 7;
        else dj = mDayOfWeek - 1;
        mTabDay[0] = res.getStringArray(R.array.Mob_days)[dj] + " " + j;
        this.dateObject.addDay(0, calendar.get(Calendar.DAY_OF_WEEK),
                res.getStringArray(R.array.Mob_days)[dj], j,
                calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));

        // Each pass moves the calendar one day ahead, and the month label written here is replaced
        // by the one set after the loop.
        for (int i = 1; i < 20; i++) {

            calendar.add(Calendar.DATE, 1);
            mCalendarMonth.setText(res.getStringArray(R.array.Mob_months)[calendar.get(Calendar.MONTH)] + " " + calendar.get(Calendar.YEAR));
            String day = res.getStringArray(R.array.Mob_days)[mDayOfWeek] + " " + calendar.get(Calendar.DATE);
            mTabDay[i] = day;
            this.dateObject.addDay(i, calendar.get(Calendar.DAY_OF_WEEK),
                    res.getStringArray(R.array.Mob_days)[mDayOfWeek], calendar.get(Calendar.DATE),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
            // Days 1 to 3 become selected keys "0" to "2"; one of them is disabled when it falls
            // on a Sunday (1), a Saturday (7) or in a month other than the current one.
            if (i < 4) {
                final DateAdapter.Day d = dateObject.getDay("" + i);
                dateObject.addSelectedDay("" + (i - 1),
                        d);
                if ((d.getPos() != 1) && (d.getPos() != 7) && (d.getMonth() == this.dateObject.month))
                    d.setDisabled(false);
                else
                    d.setDisabled(true);
            }
            // Advances the weekday with 7 wrapping to 1 so it stays in step with the calendar.
            if (mDayOfWeek == 7) mDayOfWeek = 1;
            else mDayOfWeek = mDayOfWeek + 1;
        }
        RecyclerAdapter mAdapter = new RecyclerAdapter(getContext(), mTabDay, this.dateObject);
        mRecyclerView.setAdapter(mAdapter);

        // Paging slop makes the strip react to larger swipes.
        mRecyclerView.setScrollingTouchSlop(RecyclerView.TOUCH_SLOP_PAGING);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops at first visible position p, day p + 1 sets the shown year
                // and month, days p + 1 to p + 3 become the grid columns, the grid is refreshed,
                // and the strip snaps to p; with p = 4, days 5, 6 and 7 appear in the grid.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstVisibleView = mLinearLayoutManager.findFirstVisibleItemPosition();
                    TextView firstView = ((TextView) mLinearLayoutManager.findViewByPosition(firstVisibleView).findViewById(R.id.textViewSpinner));
                    firstView.setTextColor(res.getColor(R.color.color_dark_gray));

                    DateAdapter.Day d1 = dateObject.getDay("" + (firstVisibleView + 1));
                    // The month is set before initSelectedDaysStatus, so its same-month check
                    // compares against the month of day p + 1.
                    dateObject.year = d1.getYear();
                    dateObject.month = d1.getMonth();
                    mCalendarMonth.setText(res.getStringArray(R.array.Mob_months)[dateObject.month] + " " + dateObject.year);

                    // This only checks the weekend; initSelectedDaysStatus right after recomputes
                    // the same day with the month check too.
                    if (((d1.getPos() != 1) && (d1.getPos() != 7)))
                        d1.setDisabled(false);
                    else
                        d1.setDisabled(true);
                    initSelectedDaysStatus(firstVisibleView);
                    onDayChanged();
                    recyclerView.smoothScrollToPosition(firstVisibleView);
                }
            }
        });

        mCalendarMonth.setText(res.getStringArray(R.array.Mob_months)[this.dateObject.month] + " " + this.dateObject.year);
    }

    /**
     * Maps strip positions pos + 1 to pos + 3 onto selected keys "0" to "2", colouring each label
     * and disabling weekend days and days of another month than dateObject.month.
     */
    private void initSelectedDaysStatus(int pos) {
        int j = 0;
        for (int ln = 3, i = pos + 1; i < pos + ln + 1; i++) {
            // findViewByPosition needs those three items to be laid out in the strip.
            TextView txtView = ((TextView) mLinearLayoutManager.findViewByPosition(i).findViewById(R.id.textViewSpinner));
            txtView.setTextColor(getResources().getColor(R.color.app_colorPrimary_custom));
            DateAdapter.Day d = dateObject.getDay("" + i);
            dateObject.addSelectedDay("" + j, d);
            if ((d.getPos() != 1) && (d.getPos() != 7) && (d.getMonth() == this.dateObject.month)) {
                txtView.setTextColor(getResources().getColor(R.color.app_colorPrimary_custom));
                d.setDisabled(false);
            } else {
                txtView.setTextColor(getResources().getColor(R.color.color_dark_gray));
                d.setDisabled(true);
            }
            j++;
        }
    }

    /**
     * Row 0 is the hint: it cannot be chosen from the dropdown and is drawn in gray, while the
     * other rows are black.
     */
    private ArrayAdapter<String> initSpinnerValues(List<String> aList) {
        return new ArrayAdapter<String>(getContext(),
                R.layout.spinner_item_add_claim, aList) {
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
    }


    /**
     * Confirms the sync, closes the progress dialog from postData, clears the picture state and
     * leaves the screen.
     */
    @Subscribe
    public void onEvent(ApplicationEvents.AddClaimTaskDone event) {

        Toast.makeText(getContext(), getString(R.string.Mob_synchronaze), Toast.LENGTH_SHORT).show();
        mProgressDialog.dismiss();

        // The photo path becomes an empty string rather than null, while fileUri becomes null.
        mCurrentPhotoPath = "";
        fileUri = null;


        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Does nothing when no app can take pictures; otherwise the photo goes to a new file shared
     * through the FileProvider authority.
     */
    private void dispatchTakePictureIntent() throws IOException {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        File photoFile = null;
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.getMessage();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // createImageFile runs again here, making a second file and overwriting
                // mCurrentPhotoPath, so the stored path matches the URI handed to the camera.
                Uri photoURI = FileProvider.getUriForFile(getActivity(),
                        "fr.brarator.gironde.provider",
                        createImageFile());
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_CODE_CAMERA_CAPTURE);
            }
        }
    }

    /**
     * The name is JPEG_ plus a yyyyMMdd_HHmmss stamp, with a random part and .jpg added by
     * createTempFile, in the DCIM Camera folder; the "file:" prefix lets Uri.parse turn the path
     * back into a file URI.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        return image;


    }


    /**
     * The path of a picture being taken is kept for a camera result that comes back after the
     * activity is recreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key has to match the one read in onCreate.
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in afterViews, so a view created again can register without
        // a duplicate.
        EventBus.getDefault().unregister(this);
    }
}
