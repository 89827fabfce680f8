/*
 * Shows the insurance details of the lease contract picked in the tenant manager and lets the
 * tenant send a change request with a supporting picture or PDF. afterViews fills the contract
 * spinner, registers on the EventBus and fills the fields. The update button asks the server about
 * the contract, and the reply arrives as an updateInsuranceInfoTaskDone event that either hides
 * the button or unlocks the form. validateBtnClicked checks the inputs and postData sends them,
 * with the outcome returning as a NetworkTaskStatus event. The camera, gallery and file pickers
 * fill bitmap and attachedFile through onActivityResult, while dateDebut and datefin carry
 * yyyy-MM-dd strings between these steps.
 */
package fr.brarator.gironde.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import fr.brarator.gironde.R;
import fr.brarator.gironde.activities.DashboardActivity;
import fr.brarator.gironde.events.ApplicationEvents;
import fr.brarator.gironde.models.ContratModel;
import fr.brarator.gironde.models.InsuranceModel;
import fr.brarator.gironde.network.NetworkTasks;
import fr.brarator.gironde.utils.BraratorLocataireManager;
import fr.brarator.gironde.utils.FileHelper;
import fr.brarator.gironde.utils.NetworkUtils;
import fr.brarator.library.ImageHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * AndroidAnnotations generates a subclass (named with a trailing underscore) that inflates this
 * layout, binds the ViewById fields and wires the Click methods, and the generated class is the
 * one to instantiate.
 */
@EFragment(R.layout.fragment_assurance_layout)
public class AssuranceFragment extends Fragment {

    @ViewById(R.id.update)
    public Button update;

    @ViewById(R.id.policeValue)
    public EditText policeValue;

    @ViewById(R.id.assuranceName)
    public EditText assuranceName;

    @ViewById(R.id.assuranceValidity)
    public TextView assuranceValidity;

    @ViewById(R.id.contratSpinner)
    public Spinner contratSpinner;

    @ViewById(R.id.updateProgress)
    public ProgressBar updateProgress;

    @ViewById(R.id.CheckupdateProgress)
    public ProgressBar checkUpdateProgress;

    @ViewById(R.id.add_claim_camera_button)
    public ImageButton mCameraBtn;

    @ViewById(R.id.assuranceFragmentRoot)
    public RelativeLayout mRootView;

    @ViewById(R.id.add_attachement)
    LinearLayout mAddAttachementlayout;

    @ViewById(R.id.pieces_text)
    TextView mPiecesText;
    @ViewById(R.id.add_claim_camera_img)
    ImageView mCameraImg;

    @ViewById(R.id.add_claim_attached_file_layout)
    LinearLayout mAttachedFileLayout;

    @ViewById(R.id.update_layout)
    public LinearLayout validateLayout;

    @ViewById(R.id.validateUpdate)
    public Button validateUpdate;

    @ViewById(R.id.assuranceNameImg)
    public ImageView assuranceNameImg;

    @ViewById(R.id.validityTitleImg)
    public ImageView validityTitleImg;

    @ViewById(R.id.policeValueImg)
    public ImageView policeValueImg;

    @ViewById(R.id.add_claim_remove_file_btn)
    ImageButton removeFile;

    @ViewById(R.id.add_claim_attached_file_name)
    TextView mAttachedFileName;

    @ViewById(R.id.add_claim_attached_file_button)
    public ImageButton mAttachedFileBtn;

    /**
     * Static, so it is shared by every instance; only updateBtnClicked assigns it, and the other
     * methods build their own local queue for each request.
     */
    public static RequestQueue requestQueue;
    /**
     * A path with a file: prefix, set by createImageFile and read when the camera result arrives;
     * onSaveInstanceState keeps it across activity recreation.
     */
    private String mCurrentPhotoPath;

    /**
     * These codes let onActivityResult tell the camera, gallery and PDF results apart, and each
     * must stay distinct.
     */
    final int REQUEST_CODE_CAMERA_CAPTURE = 1;
    final int REQUEST_CODE_SELECT_PICTURE = 2;
    final int REQUEST_CODE_SELECT_FILE = 3;

    /**
     * Thumbnail from the camera or gallery, uploaded as claim_img.jpeg; validateBtnClicked needs
     * this or attachedFile to be non-null.
     */
    Bitmap bitmap;
    /**
     * Set only when the current lease has an insurance; it is passed to updateInsurance and used
     * to restore the fields after a refused request.
     */
    private InsuranceModel assurance;
    /**
     * Both dates stay in yyyy-MM-dd form, for example day 5 of the first month gives year-01-05,
     * and validation needs both to be non-null.
     */
    String dateDebut;
    String datefin;
    /**
     * Static, so the last picked content URI outlives this fragment instance; it is only ever set
     * from picker results and cleared by deleteAttachementFile.
     */
    private static Uri fileUri = null;
    /**
     * The contract index as a string taken from the fragment arguments, parsed to an int when the
     * spinner selection is set.
     */
    public String spinnerPosition;
    // Upload file container
    File attachedFile;

    /**
     * Events are handled only when their destination matches this value, case-insensitively.
     */
    public static String TAG = "AssuranceFragment";

    @AfterViews
    public void afterViews() {
        Bundle args = getArguments();

        if (args != null) {
            // The caller must put the spinnerPosition string in the arguments, because the code
            // below parses it as an integer.
            spinnerPosition = args.getString("spinnerPosition");
        }
        EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_my_insurance_title));
        // Init Event bus events
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // The spinner lists the tenant's contracts, and ArrayAdapter shows each ContratModel
        // through its toString.
        ArrayAdapter<ContratModel> adp = new ArrayAdapter<>(getContext(), R.layout.simple_spinner_item, BraratorLocataireManager.getInstance().getTenant().getContrats());
        adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        contratSpinner.setAdapter(adp);
        contratSpinner.setSelection(Integer.parseInt(spinnerPosition));
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        // Volley runs this request asynchronously, so the view update on the next lines reads the
        // lease list the manager already holds rather than this reply.
        requestQueue.add(NetworkTasks.getContractsLeases());
        // update view
        updateAssuranceInfoView();

        mAttachedFileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFileDialog();
            }
        });

        mCameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });
    }

    /**
     * Reads the lease at the manager's contract position, not the spinner's, and fills the fields
     * only if the list, that lease and its insurance all exist; otherwise it turns the update
     * button into an add-insurance button.
     */
    private void updateAssuranceInfoView() {
        BraratorLocataireManager braratorManager = BraratorLocataireManager.getInstance();
        // update view
        if ((BraratorLocataireManager.getInstance().getContractLeaseModel() != null) && (BraratorLocataireManager.getInstance().getContractLeaseModel().size() > 0) && (BraratorLocataireManager.getInstance().getContractLeaseModel().get(braratorManager.getContractPosition())) != null && BraratorLocataireManager.getInstance().getContractLeaseModel().get(braratorManager.getContractPosition()).getInsurance() != null) {
            assurance = BraratorLocataireManager.getInstance().getContractLeaseModel().get(braratorManager.getContractPosition()).getInsurance();
            assuranceName.setText(assurance.getNOM());
            policeValue.setText(assurance.getPOLICE());
            // The from and to labels are bolded and coloured, and each &#160; is a non-breaking
            // space that indents the dates shown as day/month/year.
            assuranceValidity.setText(Html.fromHtml("<b><font color='#1e70b7'>" + getString(R.string.Mob_from) + " </b><pre> &#160;&#160;&#160;" + formatDate(assurance.getDATEDEBUT()) + " <br/><b><font color='#1e70b7'>" + getString(R.string.Mob_to) + "</font> </b><pre>&#160;&#160;&#160;" + formatDate(assurance.getDATEFIN())));

            // The dates are preloaded here so that a change request can pass validation without
            // the user picking new dates.
            dateDebut = formatDateTOWS(assurance.getDATEDEBUT());
            datefin = formatDateTOWS(assurance.getDATEFIN());
        } else {
            update.setVisibility(View.VISIBLE);
            update.setText("Ajouter une assurance");
            update.setBackgroundResource(R.color.app_colorPrimary_custom);

        }
    }

    /**
     * Puts the form back into read-only mode, hides the attachment area and validate bar, then
     * reloads the stored values so any edits are thrown away.
     */
    @Click(R.id.cancel)
    public void cancelBtnClicked() {
        mPiecesText.setVisibility(View.GONE);
        mAddAttachementlayout.setVisibility(View.GONE);
        policeValue.setEnabled(false);
        assuranceValidity.setEnabled(false);
        assuranceName.setEnabled(false);
        update.setVisibility(View.VISIBLE);
        assuranceNameImg.setVisibility(View.INVISIBLE);
        policeValueImg.setVisibility(View.INVISIBLE);
        validityTitleImg.setVisibility(View.INVISIBLE);
        validateLayout.setVisibility(View.GONE);
        updateAssuranceInfoView();
    }

    /**
     * Clears both the picture and the PDF choice, so a later validation will ask for a new
     * supporting piece.
     */
    @Click(R.id.add_claim_remove_file_btn)
    public void deleteAttachementFile() {
        // update views
        fileUri = null;
        bitmap = null;
        attachedFile = null;
        mCameraImg.setImageDrawable(null);
        mAttachedFileName.setText("");
        this.mAttachedFileLayout.setVisibility(View.GONE);
    }

    /**
     * Asks the server whether the insurance of the manager's current contract can be changed; the
     * spinner stays visible until the updateInsuranceInfoTaskDone handler hides it.
     */
    @Click(R.id.update)
    public void updateBtnClicked() {
        requestQueue = Volley.newRequestQueue(getActivity());
        // The contract id is taken from the tenant's contract list at the manager's contract
        // position.
        requestQueue.add(NetworkTasks.checkUpdateInsurance(BraratorLocataireManager.getInstance().getTenant().getContrats().get(BraratorLocataireManager.getInstance().getContractPosition()).getId()));
        checkUpdateProgress.setVisibility(View.VISIBLE);
    }

    @Click(R.id.validateUpdate)
    public void validateBtnClicked() {
        if (NetworkUtils.getInstance(getActivity()).isOnline()) {
            if ((bitmap == null) && (attachedFile == null)) {
                Toast.makeText(getActivity(), "Pièces justificatives obligatoire", Toast.LENGTH_SHORT).show();
            } else if ((dateDebut == null) || (datefin == null)) {
                Toast.makeText(getActivity(), "date début et date de fin de validité obligatoire", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(assuranceName.getText().toString())) {
                Toast.makeText(getActivity(), "Le nom de votre assureur est obligatoire", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(policeValue.getText().toString())) {
                Toast.makeText(getActivity(), "Le numéro de l'assurance est obligatoire.", Toast.LENGTH_SHORT).show();
            } else {
                // The form is locked and the edit controls hidden before sending, and the date
                // listener is removed so the dates cannot change while the request is in flight.
                updateProgress.setVisibility(View.VISIBLE);
                policeValue.setEnabled(false);
                assuranceName.setEnabled(false);
                assuranceValidity.setEnabled(false);
                update.setVisibility(View.VISIBLE);
                validateUpdate.setVisibility(View.GONE);
                mPiecesText.setVisibility(View.GONE);
                mAddAttachementlayout.setVisibility(View.GONE);
                validateLayout.setVisibility(View.GONE);
                // Update views
                mAttachedFileName.setText("");
                mAttachedFileLayout.setVisibility(View.GONE);
                assuranceValidity.setOnClickListener(null);
                // Send
                postData();
            }
        } else {
            // When offline, nothing is validated and a snackbar is shown on the root layout.
            NetworkUtils.showNetworkSnackBar(mRootView);
        }
    }

    /**
     * Builds the upload payload: the bitmap under a fixed file name and the PDF under its own
     * name. A picture and a PDF can both be set, and then both are sent.
     */
    private void postData() {

        // Prepare inputs
        Map<String, Bitmap> bitmaps = new HashMap<>();
        if (bitmap != null) {
            bitmaps.put("claim_img.jpeg", bitmap);
        }

        Map<String, File> files = new HashMap<>();
        if (attachedFile != null) {
            files.put(attachedFile.getName(), attachedFile);
        }

        // Make call to server
        Log.e("datedebut", dateDebut);
        Log.e("datefin", datefin);
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        // The values sent are the current text of the editable fields together with the loaded
        // insurance model.
        requestQueue.add(NetworkTasks.updateInsurance(assurance, policeValue.getText().toString(), assuranceName.getText().toString(), dateDebut, datefin, bitmaps, files));
    }

    /**
     * Handles the result of the update upload. The progress bar is hidden for every such event,
     * even one addressed to another screen, but only events addressed to TAG act further.
     */
    @Subscribe
    public void onEvent(ApplicationEvents.NetworkTaskStatus event) {
        updateProgress.setVisibility(View.INVISIBLE);
        if (event.destination.equalsIgnoreCase(TAG)) {
            if (event.status) {
                Toast.makeText(getContext(), "Votre demande a bien été prise en compte et sera traitée dans les meilleurs délais.", Toast.LENGTH_SHORT).show();
                // On success, a ChangeFragment event asks the host to show the folder screen.
                MyFolderFragment_ myFolderFragment = new MyFolderFragment_();
                EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(myFolderFragment));
            } else {
                // This status message marks an expired session: the login screen replaces the
                // content and the dashboard toolbar is hidden.
                if (event.msg.equalsIgnoreCase("isLogged_999")) {
                    Toast.makeText(getContext(), "Votre session a expiré veuillez vous reconnecter", Toast.LENGTH_LONG).show();
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.frameContainer,
                            LoginFragment.newInstance());
                    // commitAllowingStateLoss avoids an IllegalStateException if the event arrives
                    // after the activity has saved its state.
                    ft.commitAllowingStateLoss();
                    DashboardActivity.mToolbar.setVisibility(View.GONE);
                } else {
                    // Any other failure hides the update button and keeps the form read-only,
                    // because validateBtnClicked already disabled it.
                    update.setVisibility(View.GONE);
                    Toast.makeText(getContext(), "Vous avez déja une demande en cours.", Toast.LENGTH_SHORT).show();
                    // Restores the stored insurer values, if any, over any edits the user made
                    // before submitting.
                    if (assurance != null) {
                        assuranceName.setText(assurance.getNOM());
                        policeValue.setText(assurance.getPOLICE());
                        assuranceValidity.setText(Html.fromHtml("<b>" + getString(R.string.Mob_from) + " </b><pre> " + formatDate(assurance.getDATEDEBUT()) + " <br/><b>" + getString(R.string.Mob_to) + " </b><pre>" + formatDate(assurance.getDATEFIN())));
                    }
                }
            }
        }
    }

    /**
     * Handles the server's answer to updateBtnClicked. Success shows a message and hides the
     * button; failure unlocks the fields, shows the attachment area and validate bar, and makes
     * the validity text open the date pickers.
     */
    @Subscribe
    public void onEvent(ApplicationEvents.updateInsuranceInfoTaskDone event) {
        checkUpdateProgress.setVisibility(View.INVISIBLE);
        if (event.destination.equalsIgnoreCase(TAG)) {
            if (event.success) {
                Toast.makeText(getContext(), R.string.Mod_update_is_being, Toast.LENGTH_SHORT).show();
                update.setVisibility(View.GONE);
            } else {
                mPiecesText.setVisibility(View.VISIBLE);
                mAddAttachementlayout.setVisibility(View.VISIBLE);
                policeValue.setEnabled(true);
                assuranceValidity.setEnabled(true);
                assuranceName.setEnabled(true);
                update.setVisibility(View.GONE);
                assuranceNameImg.setVisibility(View.VISIBLE);
                policeValueImg.setVisibility(View.VISIBLE);
                validityTitleImg.setVisibility(View.VISIBLE);
                validateLayout.setVisibility(View.VISIBLE);

                assuranceValidity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Starts as the current time, so if no start date is picked, the end
                        // picker's minimum is the moment the field was tapped.
                        final Calendar choosedBeginDate = Calendar.getInstance();
                        // init calendar with current date
                        Calendar currentDate = Calendar.getInstance();
                        int mYear, mMonth, mDay;
                        //get the current day
                        mYear = currentDate.get(Calendar.YEAR);
                        mMonth = currentDate.get(Calendar.MONTH);
                        mDay = currentDate.get(Calendar.DAY_OF_MONTH);

                        // Both pickers open on today's date, whatever dates are already stored.
                        final DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker datepicker, int selectedYear, int selectedMonth, int selectedDay) {
                                choosedBeginDate.set(selectedYear, selectedMonth, selectedDay);
                                // Calendar months start at zero, hence the +1; %02d pads, so month
                                // index 2 and day 7 give -03-07.
                                dateDebut = selectedYear + "-" + String.format("%02d", (selectedMonth + 1)) + "-" + String.format("%02d", selectedDay);
                            }
                        }, mYear, mMonth, mDay);
                        mDatePicker.setTitle(getString(R.string.Mob_add_community_stating_from_two_dots));
                        mDatePicker.show();
                        // once the start date dialog closes, ask for the end date
                        mDatePicker.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {

                                // This local picker hides the outer one of the same name; it asks
                                // for the end date.
                                DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                                    public void onDateSet(DatePicker datepicker, int selectedYear, int selectedMonth, int selectedDay) {
                                        datefin = selectedYear + "-" + String.format("%02d", (selectedMonth + 1)) + "-" + String.format("%02d", selectedDay);
                                        // The validity text is rebuilt with the raw yyyy-MM-dd
                                        // strings rather than the day/month/year form used when
                                        // loading.
                                        assuranceValidity.setText(Html.fromHtml("<b>" + getString(R.string.Mob_add_community_stating_from_two_dots) + " </b><pre> " + dateDebut + " <br/><b>" + getString(R.string.Mob_to) + " </b><pre>" + datefin));
                                    }
                                }, mYear, mMonth, mDay);
                                // The end date cannot be earlier than the chosen start date,
                                // because the minimum is the start date's timestamp.
                                mDatePicker.getDatePicker().setMinDate(choosedBeginDate.getTimeInMillis());
                                mDatePicker.setTitle(getString(R.string.Mob_add_community_until_two_dots));
                                mDatePicker.show();
                            }
                        });
                    }
                });

            }
        }
    }

    /**
     * Reorders a date that starts yyyy-MM-dd into dd/MM/yyyy by fixed character positions; the
     * input needs at least ten characters, with separators at index 4 and 7.
     */
    private String formatDate(String date) {
        String year = date.substring(0, 4);
        String mois = date.substring(5, 7);
        String day = date.substring(8, 10);
        String finalDate = day + "/" + mois + "/" + year;
        return finalDate;
    }

    /**
     * Uses the same fixed positions but keeps yyyy-MM-dd order, so anything after the tenth
     * character, such as a time part, is dropped.
     */
    private String formatDateTOWS(String date) {
        String year = date.substring(0, 4);
        String mois = date.substring(5, 7);
        String day = date.substring(8, 10);
        String finalDate = year + "-" + mois + "-" + day;
        return finalDate;
    }

    /**
     * Offers take-a-picture, library and cancel; index 0 starts the camera and index 1 the gallery
     * picker.
     */
    private void selectImage() {

        Resources res = getResources();
        final CharSequence[] items = {res.getString(R.string.Mob_take_a_picture), res.getString(R.string.Mob_library),
                res.getString(R.string.Mob_action_cancel)};

        // The ContextThemeWrapper gives the dialog the Holo light dialog style whatever the app
        // theme is.
        AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(getContext(), android.R.style.Theme_Holo_Light_Dialog));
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
                } else if (item == 3){
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void openPictureDialog() {
        // ACTION_PICK on the external image store, limited to image types, with a chooser; the
        // result comes back under REQUEST_CODE_SELECT_PICTURE.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.Mob_select_a_location)),
                REQUEST_CODE_SELECT_PICTURE);
    }

    private void dispatchTakePictureIntent() throws IOException {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        File photoFile = null;
        // resolveActivity returns null when no app can take pictures, and then nothing is
        // launched.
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
                // The FileProvider content URI lets the camera app write into this app's private
                // file; the authority must match the provider declared in the manifest.
                Uri photoURI = FileProvider.getUriForFile(getActivity(),
                        "fr.brarator.gironde.provider", createImageFile());

                // With EXTRA_OUTPUT the camera writes the full image to that file, so the result
                // is later read from mCurrentPhotoPath rather than from the returned intent.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

                startActivityForResult(takePictureIntent, REQUEST_CODE_CAMERA_CAPTURE);
            }
        }
    }

    /**
     * Creates an empty, uniquely named jpg in the app's external pictures folder; createTempFile
     * adds random digits after the timestamp prefix so that two names cannot clash.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Keep a file: path to load the captured photo afterwards
        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }

    private void openFileDialog() {
        // ACTION_GET_CONTENT limited to PDF documents; the result arrives under
        // REQUEST_CODE_SELECT_FILE.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/pdf");
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.Mob_select_a_location)),
                REQUEST_CODE_SELECT_FILE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results that are not RESULT_OK, such as a cancelled picker, are ignored without a
        // message.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CAMERA_CAPTURE: {
                    try {
                        // The thumbnail becomes the uploaded bitmap, while Glide loads the same
                        // file into the preview image.
                        bitmap = ImageHelper.getThumbnail(Uri.parse(mCurrentPhotoPath), getContext());
                        Glide.with(this).load(Uri.parse(mCurrentPhotoPath)).into(mCameraImg);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(getContext(), getResources().getString(R.string.Mob_picture_added_to_a_claim), Toast.LENGTH_SHORT).show();
                }
                break;

                case REQUEST_CODE_SELECT_PICTURE: {
                    try {
                        // The gallery URI is stored in fileUri and turned into both a thumbnail
                        // for upload and a preview.
                        fileUri = data.getData();
                        bitmap = ImageHelper.getThumbnail(fileUri, getContext());
                        Glide.with(this).load(fileUri).into(mCameraImg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(getContext(), getResources().getString(R.string.Mob_picture_added_to_a_claim), Toast.LENGTH_SHORT).show();
                }
                break;

                case REQUEST_CODE_SELECT_FILE: {
                    try {
                        // Get file uri
                        fileUri = data.getData();
                        // The picked content is copied into the app's cache, and that copy is uploaded.
                        attachedFile = FileHelper.copyToCache(getContext(), fileUri);
                        // update UI
                        mAttachedFileName.setText(this.attachedFile.getName());
                        this.mAttachedFileLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(getContext(), getResources().getString(R.string.Mob_file_added_to_a_claim), Toast.LENGTH_SHORT).show();
                }
                break;

                // Any other request code reaching this fragment with RESULT_OK shows a generic
                // error toast.
                default:{
                    Toast.makeText(getContext(), getResources().getString(R.string.Mob_something_went_wrong), Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    /**
     * The path of a picture being taken is kept for a camera result that comes back after the
     * activity is recreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key must match the one written in onSaveInstanceState.
        if (savedInstanceState != null)
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending photo path so a camera result that arrives after recreation can still
        // find its file.
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in afterViews, so events posted after the view is gone no
        // longer reach the destroyed views.
        EventBus.getDefault().unregister(this);
    }
}
