/*
 * Form for adding an occupant to a contract: two spinners (civility and kinship), first and last
 * name, a birth date picked from a dialog, and one supporting document that is a photo (camera or
 * gallery) or a PDF. Picker results arrive in onActivityResult and are kept in bitmap and
 * attachedFile. addOccupantClicked runs isDataValid, which also resolves the two selected ids,
 * then queues a Volley request built by NetworkTasks.addOccupant and shows a progress bar. The
 * result comes back as an EventBus event handled by onEvent; the fragment registers for it in
 * afterViews and unregisters in onDestroyView.
 */
package fr.brarator.gironde.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import fr.brarator.gironde.R;
import fr.brarator.gironde.events.ApplicationEvents;
import fr.brarator.gironde.models.CivilityModel;
import fr.brarator.gironde.models.KinshipTies;
import fr.brarator.gironde.network.NetworkTasks;
import fr.brarator.gironde.utils.BraratorLocataireManager;
import fr.brarator.gironde.utils.FileHelper;
import fr.brarator.gironde.utils.NetworkUtils;
import fr.brarator.library.ImageHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_add_occupant)
public class AddOccupantFragment extends Fragment {

    /**
     * Also serves as the destination key: onEvent only reacts to addOccupantTaskDone events whose
     * destination equals this, ignoring case.
     */
    public static String TAG = "AddOccupantFragment";

    @ViewById(R.id.civility)
    public
    AppCompatSpinner civility;

    @ViewById(R.id.parente)
    public
    AppCompatSpinner parente;

    @ViewById(R.id.birthDate)
    public
    EditText birthDate;

    @ViewById(R.id.birthFrameToClick)
    public
    FrameLayout birthFrameToClick;

    @ViewById(R.id.lastName)
    public EditText ed_lastName;

    @ViewById(R.id.name)
    public
    EditText ed_name;

    @ViewById(R.id.addOccupentRootView)
    public
    RelativeLayout mRootView;

    @ViewById(R.id.signataireInput)
    public
    TextInputLayout signataireInput;

    @ViewById(R.id.add_claim_remove_file_btn)
    ImageButton removeFile;

    @ViewById(R.id.add_claim_camera_img)
    ImageView mCameraImg;

    @ViewById(R.id.add_claim_attached_file_button)
    public
    ImageButton mAttachedFileBtn;

    @ViewById(R.id.add_claim_camera_button)
    public
    ImageButton mCameraBtn;

    @ViewById(R.id.add_claim_attached_file_name)
    TextView mAttachedFileName;

    @ViewById(R.id.add_claim_attached_file_layout)
    LinearLayout mAttachedFileLayout;

    /**
     * onActivityResult switches on these two codes for the camera and gallery results.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
    private static final int PHOTO_REQUEST_SELECT = 2;

    final int REQUEST_CODE_CAMERA_CAPTURE = 1;
    final int REQUEST_CODE_SELECT_PICTURE = 2;
    final int REQUEST_CODE_SELECT_FILE = 3;

    @ViewById(R.id.updateProgress)
    public
    ProgressBar updateProgress;

    /**
     * Kept in the same order as the civility spinner entries after the placeholder, with
     * duplicates removed in afterViews, so isDataValid can map a spinner position back to a model.
     */
    private ArrayList<CivilityModel> civilityList;
    private ArrayList<KinshipTies> parenteList;
    /**
     * idParentLink and idCivility are filled by isDataValid just before submission and keep their
     * last values, null at first, if the lookup throws.
     */
    private String idParentLink;
    private String idCivility;
    /**
     * Holds the date in the year-month-day form that is sent, separate from the day-month-year
     * text shown in birthDate; isDataValid checks this field, not the text box.
     */
    private String birthday;
    /**
     * A "file:" URI string for the camera's output file, set before the camera starts and read
     * back when its result arrives.
     */
    private String mCurrentPhotoPath;
    /**
     * Static, so it is shared by every instance of this fragment; it holds the last picked gallery
     * image or PDF URI.
     */
    private static Uri fileUri = null;
    /**
     * bitmap is the photo thumbnail uploaded as claim_img.jpeg and attachedFile is the cached PDF
     * copy; either one meets the document requirement, and both can be set at once.
     */
    Bitmap bitmap;
    File attachedFile;


    /**
     * Returns the generated subclass so that view binding and click wiring take place.
     */
    static AddOccupantFragment_ newInstance() {
        return new AddOccupantFragment_();
    }

    @AfterViews
    public void  afterViews(){


        // afterViews runs again each time the view is rebuilt, and EventBus throws on a second
        // register of the same subscriber, hence the guard.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        // From Android 6.0 (API 23) camera and storage access must be granted at run time, so both
        // are requested each time the view is built.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ){
            requestPermissions(new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1
            );
        }


        parenteList = BraratorLocataireManager.getInstance().getKinshipTies();
        List<String> parenteListStrings = new ArrayList<>();
        // The spinner shows each entry's toString after a placeholder at position 0. Its position p
        // maps to parenteList index p - 1 in isDataValid.
        parenteListStrings.add(getString(R.string.Mob_not_specified));
        // A null entry is shown as a null string rather than skipped, so spinner positions stay
        // aligned with parenteList.
        for (Object object : parenteList) {
            parenteListStrings.add(object!=null ? object.toString() : null);
        }
        ArrayAdapter<String> adp = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, parenteListStrings);
        adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        parente.setAdapter(adp);
        // Both spinners share listener, which clears the red error borders on any selection.
        parente.setOnItemSelectedListener(listener);

        civilityList = BraratorLocataireManager.getInstance().getCivilities();
        Log.e("civilityList", "" + civilityList);
        // A LinkedHashSet drops duplicates by the model's equals and hashCode while keeping
        // first-seen order; for example [A, B, A] becomes [A, B], and the spinner shows
        // placeholder, A, B.
        civilityList = new ArrayList<CivilityModel>(new LinkedHashSet<CivilityModel>(civilityList));/*Removing duplicate objects*/


        List<String> civilityListStrings = new ArrayList<>();
        // Same placeholder-at-0 layout as the kinship spinner, so civility position p maps to
        // civilityList index p - 1.
        civilityListStrings.add(getString(R.string.Mob_not_specified));
        for (CivilityModel object : civilityList) {
            civilityListStrings.add(object!=null ? object.toString() : null);
        }

        ArrayAdapter<String> civilityAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, civilityListStrings);
        civilityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        civility.setAdapter(civilityAdapter);
        civility.setOnItemSelectedListener(listener);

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

    }

    /**
     * Item 0 starts the camera and item 1 the gallery picker; an AlertDialog built with setItems
     * closes itself when any item is tapped, so the Cancel entry at index 2 needs no handling of
     * its own.
     */
    private void selectImage() {

        Resources res = getResources();

        final CharSequence[] items = {res.getString(R.string.Mob_take_a_picture), res.getString(R.string.Mob_library), res.getString(R.string.Mob_action_cancel)};
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), android.R.style.Theme_Holo_Light_Dialog));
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

                }
                else if (item == 1) {
                    openPictureDialog();
                } else if (item == 3) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }


    /**
     * The chosen image comes back to onActivityResult under PHOTO_REQUEST_SELECT, with its URI in
     * data.getData().
     */
    private void openPictureDialog() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        intent.setType("image/*");

        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.Mob_select_a_location)), PHOTO_REQUEST_SELECT);
    }


    /***
     * Take Photo.
     * @throws IOException
     */
    private void dispatchTakePictureIntent() throws IOException {
        // The camera writes the full-size image into a file created here, and mCurrentPhotoPath is
        // set before launch so onActivityResult can find it; nothing starts if no camera app
        // handles the intent or the file cannot be created.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = null;
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                ex.getMessage();
            }
            if (photoFile != null) {
                Uri photoURI = FileProvider.getUriForFile(getActivity(), "fr.brarator.gironde.provider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, PHOTO_REQUEST_TAKEPHOTO);
            }
        }
    }


    /***
     * Get camera output in File
     * @return File.
     * @throws IOException
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The second-precision timestamp plus the random digits createTempFile adds keep names
        // unique, giving JPEG_<yyyyMMdd_HHmmss>_<digits>.jpg.
        String imageFileName = "JPEG_" + timeStamp + "_";
        // The image goes into the public DCIM/Camera folder; createTempFile throws IOException if
        // the file cannot be created there.
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), "Camera");
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // The file: prefix makes Uri.parse in onActivityResult return a file-scheme URI.
        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }

    /**
     * Lets the user pick a PDF; the result comes back under request code 3, where the content is
     * copied to a cache file.
     */
    private void openFileDialog() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

        intent.setType("application/pdf");

        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.Mob_select_a_location)), 3);
    }

    /**
     * Opens a date picker that starts on today's date and, on selection, fills both the visible
     * text and birthday.
     */
    @Click(R.id.birthFrameToClick)
    public void birthClicked(){
        // Process to get Current Date
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        // Launch Date Picker Dialog
        DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datepicker, int selectedYear,
                                  int selectedMonth, int selectedDay) {
                // Display Selected date in textbox
                birthDate.setText(selectedDay + "-"
                        + (selectedMonth + 1) + "-" + selectedYear);
                // DatePicker months are zero-based, hence selectedMonth + 1. Reformatting
                // zero-pads each field, so a pick of 5 March 1990 shows 5-3-1990, builds 1990-3-5
                // and stores 1990-03-05; if parsing fails, birthday keeps the unpadded string.
                try {
                    SimpleDateFormat dt = new SimpleDateFormat("yyyy-mm-dd");
                    birthday=(selectedYear+"-"+(selectedMonth+1)+"-"+selectedDay);
                    Date date = dt.parse(birthday);
                    birthday=dt.format(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Log.e("ggggg",birthday);

            }
        }, mYear, mMonth, mDay);
        mDatePicker.show();
    }


    /**
     * Clears both kinds of attachment at once, including the shared static fileUri, and hides the
     * attachment row; isDataValid then refuses to submit until a new photo or PDF is added.
     */
    @Click(R.id.add_claim_remove_file_btn)
    public void deleteAttachementFile(){
        bitmap = null;
        fileUri = null;
        attachedFile = null;
        mCameraImg.setImageDrawable(null);
        mAttachedFileName.setText("");
        mAttachedFileLayout.setVisibility(View.GONE);
    }

    @Click(R.id.add)
    public void addOccupantClicked(){

        // Nothing happens when offline or when validation fails, and in the latter case
        // isDataValid has already marked the bad fields; the field errors are cleared only after a
        // valid pass.
        if (NetworkUtils.getInstance(getActivity()).isOnline())
            if (isDataValid()) {
                ed_lastName.setError(null);
                ed_name.setError(null);
                birthDate.setError(null);

                Map<String, String> params = new HashMap<>();
                // idContract is the id of the tenant's contract at the manager's current contract
                // position.
                params.put("idContract", BraratorLocataireManager.getInstance().getTenant().getContrats().get(BraratorLocataireManager.getInstance().getContractPosition()).getId());
                params.put("idParentLink", idParentLink);
                params.put("idCivility", idCivility);
                params.put("lastName", ed_lastName.getText().toString());
                params.put("firstName", ed_name.getText().toString());
                params.put("birthday", birthday);
                // filename is always claim_img.jpeg, the same key the photo is put under in
                // bitmaps below; a PDF goes into files under its cached file name.
                params.put("filename", "claim_img.jpeg");

                Map<String, Bitmap> bitmaps = new HashMap<>();

                if (bitmap != null)
                    bitmaps.put("claim_img.jpeg", bitmap);


                Map<String, File> files = new HashMap<>();

                if (attachedFile != null) {
                    files.put(attachedFile.getName(), attachedFile);
                }

                /// ADD REQUEST TO THE QUEUE ///
                RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
                requestQueue.add(NetworkTasks.addOccupant(params, bitmaps, files));
                updateProgress.setVisibility(View.VISIBLE);
            }
    }

    /**
     * Checks every rule rather than stopping at the first, so all problems are flagged together:
     * errors on the name fields and birth date, a red border on any spinner still at its
     * placeholder, and a toast when neither a photo nor a PDF is attached.
     */
    private boolean isDataValid() {
        boolean isValid = true;

        if (TextUtils.isEmpty(ed_lastName.getText().toString()) || ed_lastName.getText().toString() == null) {
            ed_lastName.setError(getString(R.string.error_field_required));
            isValid = false;
        }
        if (TextUtils.isEmpty(ed_name.getText().toString()) || ed_name.getText().toString() == null) {
            ed_name.setError(getString(R.string.error_field_required));
            isValid = false;
        }
        if (TextUtils.isEmpty(birthday) || birthday == null) {
            birthDate.setError(getString(R.string.error_field_required));
            isValid = false;
        }

        if (civility.getSelectedItemPosition() == 0) {
            civility.setBackgroundResource(R.drawable.bg_red_border);
            isValid = false;
        }

        if (parente.getSelectedItemPosition() == 0) {
            parente.setBackgroundResource(R.drawable.bg_red_border);
            isValid = false;
        }

        if (bitmap == null && attachedFile == null) {
            Toast.makeText(getActivity(), " Pièce(s) justificative(s) obligatoire(s)", Toast.LENGTH_SHORT).show();
            isValid = false;
        }
        // With a spinner at position 0 the index is -1 and get throws; the exception is swallowed,
        // and the placeholder checks above have then already made the result false. If the kinship
        // lookup throws, idCivility is not updated either.
        try{
            idParentLink = parenteList.get(parente.getSelectedItemPosition() - 1).getId();
            idCivility = civilityList.get(civility.getSelectedItemPosition() - 1).getId();
        }catch (Exception e){

        }


        return isValid;
    }

    @Click(R.id.canceloccupant)
    public void  cancelBtnClicked(){
        // Returns to the previous screen by popping the back stack.
        getFragmentManager().popBackStack();
    }

    @Subscribe
    public void onEvent(ApplicationEvents.addOccupantTaskDone event) {

        // Hides the progress bar; a message equal to "There's already a request", ignoring case,
        // only shows a toast, and any other message counts as success and posts a ChangeFragment
        // event asking for the folder screen.
        if (event.destination.equalsIgnoreCase(TAG)) {
            updateProgress.setVisibility(View.GONE);
            if (event.msg.equalsIgnoreCase("There's already a request")) {
                Toast.makeText(getContext(), "Vous avez déja une demande en cours !", Toast.LENGTH_SHORT).show();
            } else {
                Fragment myFolderFragment = new MyFolderFragment_();
                Toast.makeText(getContext(), "Votre demande a bien été prise en compte et sera traitée dans les meilleurs délais", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(myFolderFragment));
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled, so a cancelled camera or picker leaves any earlier
        // attachment in place.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {

                case PHOTO_REQUEST_TAKEPHOTO:
                    try {
                        // When EXTRA_OUTPUT is given, the camera may return no data Intent, so the
                        // image is read from mCurrentPhotoPath, which onCreate restores if the
                        // activity was recreated.
                        bitmap = ImageHelper.getThumbnail(Uri.parse(mCurrentPhotoPath), getContext());
                        Glide.with(this).load(Uri.parse(mCurrentPhotoPath)).into(mCameraImg);
                        mAttachedFileName.setText("Pièce(s) justificative(s)");
                        mAttachedFileLayout.setVisibility(View.VISIBLE);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(getContext(), getResources().getString(R.string.Mob_picture_added_to_a_claim), Toast.LENGTH_SHORT).show();

                    break;

                case PHOTO_REQUEST_SELECT: {
                    try {

                        // Stored in the shared static fileUri, which deleteAttachementFile clears.
                        fileUri = data.getData();
                        bitmap = ImageHelper.getThumbnail(fileUri, getContext());
                        Glide.with(this).load(fileUri).into(mCameraImg);
                        mAttachedFileName.setText("Pièce(s) justificative(s)");
                        mAttachedFileLayout.setVisibility(View.VISIBLE);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Toast.makeText(getContext(), getResources().getString(R.string.Mob_picture_added_to_a_claim), Toast.LENGTH_SHORT).show();

                    break;
                }


                case 3: {
                    try {
                        fileUri = data.getData();
                        // The picked content is copied into the app's cache, and that copy is uploaded.
                        attachedFile = FileHelper.copyToCache(getContext(), fileUri);
                        mAttachedFileName.setText(attachedFile.getName());
                        mAttachedFileLayout.setVisibility(View.VISIBLE);
                        mAttachedFileLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(getContext(), getResources().getString(R.string.Mob_file_added_to_a_claim), Toast.LENGTH_SHORT).show();

                    break;
                }
                default:
                    Toast.makeText(getContext(), getResources().getString(R.string.Mob_something_went_wrong), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * Any selection on either spinner sets both back to the blue border, removing a red border set
     * by isDataValid; this also fires for the initial selection made when an adapter is set.
     */
    AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            parente.setBackgroundResource(R.drawable.edit_text_blue_border);
            civility.setBackgroundResource(R.drawable.edit_text_blue_border);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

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
        // Uses the same key that onCreate reads back.
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register in afterViews, which runs again when the view is rebuilt.
        EventBus.getDefault().unregister(this);
    }
}
