/*
 * Shows one occupant of the current lease contract and lets the tenant ask to change that
 * occupant's details, with a photo or file as proof. afterViews picks the occupant by the
 * "position" argument from the signatory list followed by the non-signatory list, then fills
 * read-only views. The update button sends a check request, and a NetworkTaskDone event addressed
 * to TAG turns on edit mode: civility and kinship spinners, a birth date picker, and camera and
 * file pickers. Validation reads the fields and the spinner ids and passes them, with the photo
 * bitmap and/or a cached file copy, to NetworkTasks.updateOccupant. Its addOccupantTaskDone event
 * either warns that a request is already pending or moves to the folder screen.
 */
package fr.brarator.gironde.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import fr.brarator.gironde.R;
import fr.brarator.gironde.events.ApplicationEvents;
import fr.brarator.gironde.models.CivilityModel;
import fr.brarator.gironde.models.ContractLeaseModel;
import fr.brarator.gironde.models.KinshipTies;
import fr.brarator.gironde.models.OccupantSignataires;
import fr.brarator.gironde.network.NetworkTasks;
import fr.brarator.gironde.utils.BraratorLocataireManager;
import fr.brarator.gironde.utils.Constants;
import fr.brarator.gironde.utils.FileHelper;
import fr.brarator.gironde.utils.NetworkUtils;
import fr.brarator.gironde.utils.PicassoCircleTransform;
import fr.brarator.gironde.utils.Tools;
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
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_occupant_detail)
public class OccupantDetailFragment extends Fragment {

    @ViewById(R.id.updateInfo)
    public Button updateInfo;

    @ViewById(R.id.updateProgress)
    public ProgressBar updateProgress;

    @ViewById(R.id.validate_layout)
    public LinearLayout validateLayout;

    @ViewById(R.id.imgTitle)
    public ImageView imgTitle;

    @ViewById(R.id.entryDateValue)
    public TextView entryDateValue;

    @ViewById(R.id.parente_spinner)
    public Spinner spinnerParente;

    @ViewById(R.id.parenteValue)
    public TextView parenteValue;

    @ViewById(R.id.validateInfo)
    public Button validateInfo;

    @ViewById(R.id.add_claim_attached_file_button)
    public ImageButton mAttachedFileBtn;

    @ViewById(R.id.birthDateValue)
    public TextView birthDateValue;

    @ViewById(R.id.civility_spinner)
    public Spinner spinnerCivility;

    @ViewById(R.id.civilityValue)
    public TextView civilityValue;

    @ViewById(R.id.add_claim_camera_button)
    public ImageButton mCameraBtn;

    @ViewById(R.id.nameValue)
    public EditText nameValue;

    @ViewById(R.id.lastNameValue)
    public EditText lastNameValue;

    @ViewById(R.id.parenteLabel)
    public TextView parenteLabel;

    @ViewById(R.id.parente_separator)
    public View parenteSeparator;

    @ViewById(R.id.add_claim_attached_file_layout)
    LinearLayout mAttachedFileLayout;

    @ViewById(R.id.add_attachement)
    LinearLayout mAttachedFileLayoutContainer;

    @ViewById(R.id.pieces_text)
    TextView attachementLabel;

    @ViewById(R.id.add_claim_camera_img)
    ImageView mCameraImg;

    @ViewById(R.id.add_claim_attached_file_name)
    TextView mAttachedFileName;

    /**
     * Filled only when edit mode starts, so they stay null until then; isDataValid reads them to
     * turn spinner positions into ids.
     */
    private ArrayList<KinshipTies> parenteList;
    private ArrayList<CivilityModel> civilityList;
    /**
     * Set by isDataValid from the spinner selections and sent as they are, so they stay null if
     * that lookup never succeeded.
     */
    private String idParentLink;
    private String idCivility;


    /**
     * Also the destination key: both event handlers ignore events whose destination does not equal
     * this, ignoring case.
     */
    public static String TAG = "OccupantDetailFragment";
    /**
     * Static, so every instance of this fragment shares it; holds the content URI of the last
     * picked picture or file.
     */
    private static Uri fileUri = null;
    /**
     * A "file:"-prefixed path set by createImageFile and read when the camera result returns;
     * saved in instance state so it survives recreation.
     */
    private String mCurrentPhotoPath;
    /**
     * The two kinds of proof: isDataValid needs at least one, and deleteAttachementFile clears
     * both.
     */
    Bitmap bitmap;
    File attachedFile;

    /**
     * Starts in the server's date form when the occupant has one, or in the picker's zero-padded
     * year-month-day form after a pick; sent unchanged.
     */
    private String birthday;
    /**
     * The three request codes tell onActivityResult which picker produced the result.
     */
    final int REQUEST_CODE_CAMERA_CAPTURE = 1;
    final int REQUEST_CODE_SELECT_PICTURE = 2;
    final int REQUEST_CODE_SELECT_FILE = 3;

    OccupantSignataires occupant;

    /**
     * Rebuilt on each afterViews call, so a position always indexes signatories first and
     * non-signatories after them.
     */
    ArrayList<OccupantSignataires> ocuupantList = new ArrayList<>();

    public static OccupantDetailFragment_ newInstance(int position) {
        OccupantDetailFragment_ f = new OccupantDetailFragment_();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        f.setArguments(bundle);
        return f;
    }

    /**
     * Runs after views are injected. The isRegistered guard stops EventBus from throwing when this
     * runs again for the same instance after its view is recreated.
     */
    @AfterViews
    public void afterViews() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // Example: with two signatories and one non-signatory, position 2 selects the
        // non-signatory. The signatory list is read without a null check, while the non-signatory
        // list may be null.
        int position = getArguments().getInt("position");
        ContractLeaseModel currentContractLease = Tools.getContractLease();
        ocuupantList.clear();
        ocuupantList.addAll(currentContractLease.getOccupantSignataireList());
        if (currentContractLease.getOccupantNonSignataireList() != null)
            ocuupantList.addAll(currentContractLease.getOccupantNonSignataireList());

        occupant = ocuupantList.get(position);
        updateOccupantInfoView();
    }

    /**
     * Any abbreviation other than "Mme", ignoring case, and also null, shows the "sir" text. A
     * non-empty STATUT hides the update and validate buttons and the kinship rows, and sets the
     * entry field to "Oui"; otherwise it shows "Non".
     */
    private void updateOccupantInfoView() {
        if (occupant.getABREVIATION() != null && occupant.getABREVIATION().equalsIgnoreCase("Mme")) {
            civilityValue.setText(getString(R.string.text_mrs));
        } else
            civilityValue.setText(getString(R.string.text_sir));
        nameValue.setText(occupant.getPRENOM());
        lastNameValue.setText(occupant.getNOM());
        if (!TextUtils.isEmpty(occupant.getDATEDENAISSANCE())) {
            birthDateValue.setText(formatDate(occupant.getDATEDENAISSANCE()));
            // Set only when the occupant has a date, so without one birthday keeps its old value
            // and validation needs a picked date.
            birthday = occupant.getDATEDENAISSANCE();
        }

        if (!TextUtils.isEmpty(occupant.getSTATUT())) {
            updateInfo.setVisibility(View.GONE);
            validateInfo.setVisibility(View.GONE);
            entryDateValue.setText("Oui");
            parenteValue.setVisibility(View.GONE);
            parenteLabel.setVisibility(View.GONE);
            parenteSeparator.setVisibility(View.GONE);
        } else
            entryDateValue.setText("Non");
        // An empty or null kinship label falls back to the "not specified" text.
        if (!TextUtils.isEmpty(occupant.getLIBELLEPARENTE()))
            parenteValue.setText(occupant.getLIBELLEPARENTE());
        else
            parenteValue.setText(getString(R.string.Mob_not_specified));

        // The avatar path is appended to COMPANY_URL and drawn as a circle by
        // PicassoCircleTransform.
        Picasso.with(getContext())
                .load(Constants.COMPANY_URL + occupant.getAVATAR())
                .transform(new PicassoCircleTransform())
                .into(imgTitle);
    }

    /**
     * Reads fixed positions, so it expects text starting like "1985-03-07", which becomes
     * "07/03/1985". Input shorter than ten characters makes substring throw.
     */
    private String formatDate(String date) {

        String year = date.substring(0, 4);
        String mois = date.substring(5, 7);
        String day = date.substring(8, 10);
        return day + "/" + mois + "/" + year;
    }

    /**
     * Asks the server whether an update may start for the contract at the manager's current
     * position. The progress bar stays until the NetworkTaskDone event comes back.
     */
    @Click(R.id.updateInfo)
    public void updateUserInfo() {
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(NetworkTasks.checkUpdateOccupantInfo(
                BraratorLocataireManager.getInstance().getTenant().getContrats().get(
                        BraratorLocataireManager.getInstance().getContractPosition()
                ).getId()
        ));
        updateProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves edit mode and reloads the display from occupant, throwing away typed names. A chosen
     * photo or file keeps its value; only its layouts are hidden.
     */
    @Click(R.id.annulerInfo)
    public void annulerClick() {
        validateLayout.setVisibility(View.GONE);
        updateInfo.setVisibility(View.VISIBLE);
        spinnerParente.setVisibility(View.GONE);
        spinnerCivility.setVisibility(View.GONE);
        nameValue.setEnabled(false);
        lastNameValue.setEnabled(false);
        parenteValue.setVisibility(View.VISIBLE);
        civilityValue.setVisibility(View.VISIBLE);
        mAttachedFileLayout.setVisibility(View.GONE);
        mAttachedFileLayoutContainer.setVisibility(View.GONE);
        attachementLabel.setVisibility(View.GONE);
        updateOccupantInfoView();
    }

    /**
     * The online check comes first, so when offline the method returns quietly without marking
     * field errors. isDataValid also sets idParentLink and idCivility, which the params below
     * read.
     */
    @Click(R.id.validateInfo)
    public void validateUserInfo() {

        if (!NetworkUtils.getInstance(getActivity()).isOnline() || !isDataValid())
            return;

        nameValue.setError(null);
        lastNameValue.setError(null);
        // Shows the non-edit buttons and the progress bar while the request runs. The reply comes
        // as an addOccupantTaskDone event.
        validateInfo.setVisibility(View.GONE);
        updateInfo.setVisibility(View.VISIBLE);
        updateProgress.setVisibility(View.VISIBLE);
        validateLayout.setVisibility(View.GONE);
        Map<String, String> params = new HashMap<>();
        params.put("idOccupant", occupant.getIDLOCATAIRE());
        params.put("idContract", BraratorLocataireManager.getInstance().getTenant().getContrats().get(
                BraratorLocataireManager.getInstance().getContractPosition()
        ).getId());
        Log.e("testParenteLink", "" + idParentLink);
        params.put("idParentLink", idParentLink);
        params.put("idCivility", idCivility);
        params.put("lastName", lastNameValue.getText().toString());
        params.put("firstName", nameValue.getText().toString());
        params.put("birthday", birthday);
        // The photo always goes under the key "claim_img.jpeg"; a file goes under its cached
        // copy's name.
        Map<String, Bitmap> bitmaps = new HashMap<>();

        if (bitmap != null)
            bitmaps.put("claim_img.jpeg", bitmap);
        Map<String, File> files = new HashMap<>();
        if (attachedFile != null)
            files.put(attachedFile.getName(), attachedFile);

        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(NetworkTasks.updateOccupant(params, bitmaps, files));
        Log.e("ggggg", birthday);
        Log.e("idOccupant", occupant.getIDLOCATAIRE());
        Log.e("idContract", BraratorLocataireManager.getInstance().getTenant().getContrats().get(
                BraratorLocataireManager.getInstance().getContractPosition()
        ).getId());

    }

    @Subscribe
    public void onEvent(ApplicationEvents.NetworkTaskDone event) {
        if (event.destination.equalsIgnoreCase(TAG)) {
            if (event.success) {

                updateInfo.setVisibility(View.GONE);
                validateLayout.setVisibility(View.VISIBLE);
                validateInfo.setVisibility(View.VISIBLE);
                updateProgress.setVisibility(View.GONE);


                spinnerParente.setVisibility(View.VISIBLE);
                spinnerCivility.setVisibility(View.VISIBLE);
                nameValue.setEnabled(true);
                lastNameValue.setEnabled(true);
                parenteValue.setVisibility(View.GONE);
                civilityValue.setVisibility(View.GONE);
                mAttachedFileLayoutContainer.setVisibility(View.VISIBLE);
                attachementLabel.setVisibility(View.VISIBLE);
                // Both lists come from BraratorLocataireManager. Their adapters show each model's
                // toString, which getIndex also compares against.
                civilityList = BraratorLocataireManager.getInstance().getCivilities();
                ArrayAdapter<CivilityModel> civilityAdapter = new CustomArrayAdapterCivilite<CivilityModel>(getContext(),
                        R.layout.spinner_item_occupant, civilityList);
                civilityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerCivility.setAdapter(civilityAdapter);

                parenteList = BraratorLocataireManager.getInstance().getKinshipTies();
                ArrayAdapter<KinshipTies> adp = new CustomArrayAdapterParente<KinshipTies>(getContext(),
                        R.layout.spinner_item_occupant, parenteList);
                adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerParente.setAdapter(adp);
                // Preselects the occupant's kinship by label. With no match, or a null label
                // (equalsIgnoreCase(null) is false), the first entry is selected.
                spinnerParente.setSelection(getIndex(spinnerParente, occupant.getLIBELLEPARENTE()));
                // Set again on each successful check event, replacing the earlier listener.
                birthDateValue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The picker always opens on today's date, not on the current birthday.
                        Calendar currentDate = Calendar.getInstance();
                        final int mYear = currentDate.get(Calendar.YEAR);

                        final int mMonth = currentDate.get(Calendar.MONTH);

                        final int mDay = currentDate.get(Calendar.DAY_OF_MONTH);

                        DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(),
                                new DatePickerDialog.OnDateSetListener() {

                                    @Override
                                    public void onDateSet(DatePicker datepicker, int selectedYear,
                                                          int selectedMonth, int selectedDay) {

                                        // Shown without zero padding, for example 7-3-1985.
                                        // Parsing and formatting with dt pads the digits, so
                                        // birthday becomes 1985-03-07; on a parse failure it keeps
                                        // the unpadded text.
                                        birthDateValue.setText(selectedDay + "-" + (selectedMonth + 1) + "-" + selectedYear);
                                        try {
                                            SimpleDateFormat dt = new SimpleDateFormat("yyyy-mm-dd");
                                            birthday = selectedYear + "-" + (selectedMonth + 1) + "-" + selectedDay;
                                            Date date = dt.parse(birthday);
                                            birthday = dt.format(date);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        Log.e("ggggg", birthday);


                                    }
                                }, mYear, mMonth, mDay);

                        mDatePicker.show();
                    }
                });

                // The camera button opens the photo source dialog; the file button opens a file
                // chooser of any type.
                mCameraBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectImage();
                    }
                });
                mAttachedFileBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openFileDialog();
                    }
                });

                // Uses the same rule as the read-only display: "Mme", ignoring case, selects the
                // "mrs" text, and anything else selects "sir".
                if (occupant.getABREVIATION() == null
                        || !occupant.getABREVIATION().equalsIgnoreCase("Mme")) {
                    spinnerCivility.setSelection(getIndex(spinnerCivility, getString(R.string.text_sir)));
                } else
                    spinnerCivility.setSelection(getIndex(spinnerCivility, getString(R.string.text_mrs)));


            } else {
                Toast.makeText(getContext(), R.string.Mod_update_is_being, Toast.LENGTH_SHORT).show();
                updateProgress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Checks every rule without stopping early, so all errors show at once. The id lookup runs
     * even when a check fails. Any exception there is swallowed, such as null lists before edit
     * mode or a -1 selection, and the ids keep their earlier values.
     */
    private boolean isDataValid() {
        boolean isValid = true;

        if (TextUtils.isEmpty(lastNameValue.getText().toString()) || lastNameValue.getText().toString() == null) {
            lastNameValue.setError(getString(R.string.Mob_error_field_required));
            isValid = false;
        }
        if (TextUtils.isEmpty(nameValue.getText().toString()) || nameValue.getText().toString() == null) {
            nameValue.setError(getString(R.string.Mob_error_field_required));
            isValid = false;
        }
        if (TextUtils.isEmpty(birthday) || birthday == null) {
            // birthDateValue is a TextView, so setError shows only its error icon and message.
            birthDateValue.setError(getString(R.string.error_field_required));
            isValid = false;
        }
        // Needs a photo, a file or both; having either one is enough.
        if (attachedFile == null && bitmap == null) {
            Toast.makeText(getActivity(), " Pièce(s) justificative(s) obligatoire(s)", Toast.LENGTH_SHORT).show();
            isValid = false;
        }

        try {
            idParentLink = parenteList.get(spinnerParente.getSelectedItemPosition()).getId();
            idCivility = civilityList.get(spinnerCivility.getSelectedItemPosition()).getId();
            Log.e("testParenteLink", "" + idParentLink);
            Log.e("testCiviliteLink", "" + idCivility);

        } catch (Exception exception) {
        }

        return isValid;
    }


    /**
     * The message is compared with the server's exact text, ignoring case. Any other message shows
     * the confirmation and posts ChangeFragment with a new MyFolderFragment_ so the host can swap
     * screens.
     */
    @Subscribe
    public void onEvent(ApplicationEvents.addOccupantTaskDone event) {
        if (event.destination.equalsIgnoreCase(TAG)) {
            if (event.msg.equalsIgnoreCase("There's already a request")) {
                Toast.makeText(getContext(), "Vous avez déja une demande en cours !", Toast.LENGTH_SHORT).show();
            } else {
                MyFolderFragment_ myFolderFragment = new MyFolderFragment_();
                Toast.makeText(getContext(), "Votre demande a bien été prise en compte et sera traitée dans les meilleurs délais", Toast.LENGTH_SHORT).show();

                EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(myFolderFragment));
            }
        }
    }


    /**
     * The list is cast unchecked to List<T>. The layout parameter is not used: both adapters
     * always inflate spinner_item_occupant.
     */
    static class CustomArrayAdapterParente<T> extends ArrayAdapter<T> {
        public CustomArrayAdapterParente(final Context context, final int simple_spinner_item, final ArrayList<KinshipTies> parenteList) {
            super(context, R.layout.spinner_item_occupant, (List<T>) parenteList);

        }
    }

    static class CustomArrayAdapterCivilite<T> extends ArrayAdapter<T> {
        public CustomArrayAdapterCivilite(final Context context, final int simple_spinner_item, final ArrayList<CivilityModel> parenteList) {
            super(context, R.layout.spinner_item_occupant, (List<T>) parenteList);
        }
    }


    /**
     * Item 0 starts the camera and item 1 opens the gallery. The Holo light dialog theme is set
     * through ContextThemeWrapper.
     */
    private void selectImage() {
        Resources res = getResources();
        String choices[] = {res.getString(R.string.Mob_take_a_picture),
                res.getString(R.string.Mob_library),
                res.getString(R.string.Mob_action_cancel)};
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), android.R.style.Theme_Holo_Light_Dialog));
        builder.setTitle(R.string.Mob_add_picture_to_my_claim);
        builder.setIcon(R.drawable.camera_icon);
        builder.setItems(choices, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    try {
                        // An IOException from making the photo file is only printed, so no camera
                        // opens and nothing tells the user.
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
     * Picks from the shared external image store through a chooser. The chosen URI comes back in
     * the result's data under REQUEST_CODE_SELECT_PICTURE.
     */
    private void openPictureDialog() {
        Intent intent = new Intent(
                Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        );

        intent.setType("image/*");

        startActivityForResult(
                Intent.createChooser(intent, getResources().getString(R.string.Mob_select_a_location)),
                REQUEST_CODE_SELECT_PICTURE
        );
    }

    /**
     * Does nothing unless some app can handle image capture. The file is exposed through the
     * FileProvider authority "fr.brarator.gironde.provider", which must match a provider in the
     * manifest. With EXTRA_OUTPUT set, the camera writes the full image to that file.
     */
    private void dispatchTakePictureIntent() throws IOException {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = null;
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            try {
                photoFile = createImageFile();

            } catch (IOException ex) {

                ex.getMessage();
            }

            if (photoFile != null) {

                // This call creates a second file. mCurrentPhotoPath holds the path from the
                // latest createImageFile call, so it points at the file given to the camera.
                Uri photoURI = FileProvider.getUriForFile(getActivity(),
                        "fr.brarator.gironde.provider",
                        createImageFile());

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_CODE_CAMERA_CAPTURE);
            }
        }
    }

    /**
     * createTempFile adds a unique part between the timestamped prefix and ".jpg", so two photos
     * in the same second do not collide. The "file:" prefix makes Uri.parse give a file-scheme URI
     * for ImageHelper.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,
                ".jpg",
                storageDir);
        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }

    /**
     * Accepts any MIME type that can be opened as a stream. When the vendor action resolves, it
     * leads the chooser and the generic intent is added as an extra initial choice; otherwise only
     * the generic intent is offered.
     */
    private void openFileDialog() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Gestion du Chooser Samsung
        Intent sIntent = new Intent("com.sec.android.app.myfiles.PICK_DATA");
        sIntent.putExtra("CONTENT_TYPE", "*/*");
        sIntent.addCategory(Intent.CATEGORY_DEFAULT);

        Intent chooserIntent;
        if (getActivity().getPackageManager().resolveActivity(sIntent, 0) != null) {
            chooserIntent = Intent.createChooser(sIntent, getResources().getString(R.string.Mob_select_a_location));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{intent});
        } else {
            chooserIntent = Intent.createChooser(intent, getResources().getString(R.string.Mob_select_a_location));
        }
        // If no activity can take the chooser, a toast is shown instead.
        try {
            startActivityForResult(chooserIntent, REQUEST_CODE_SELECT_FILE);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "Aucun gestionnaire de fichiers approprié n'a été trouvé.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only RESULT_OK is handled, so a cancelled picker changes nothing. The photo cases set bitmap
     * and the file case sets attachedFile, so both can be present at once.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CAMERA_CAPTURE:
                    try {
                        // With EXTRA_OUTPUT the camera result has no image data, so the thumbnail
                        // is read from the saved path. The toast shows even when decoding fails.
                        bitmap = ImageHelper.getThumbnail(Uri.parse(mCurrentPhotoPath), getContext());
                        mCameraImg.setImageBitmap(bitmap);
                        mAttachedFileName.setText("Pièce(s) justificative(s)");
                        mAttachedFileLayout.setVisibility(View.VISIBLE);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(getContext(), getResources().getString(R.string.Mob_picture_added_to_a_claim), Toast.LENGTH_SHORT).show();

                    break;
                case REQUEST_CODE_SELECT_PICTURE:
                    try {


                        // Any failure here, including a missing data intent, is caught and
                        // printed, and the toast still shows.
                        fileUri = data.getData();

                        bitmap = ImageHelper.getThumbnail(fileUri, getContext());
                        mCameraImg.setImageBitmap(bitmap);
                        mAttachedFileName.setText("Pièce(s) justificative(s)");
                        mAttachedFileLayout.setVisibility(View.VISIBLE);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(getContext(), getResources().getString(R.string.Mob_picture_added_to_a_claim), Toast.LENGTH_SHORT).show();
                    break;
                case REQUEST_CODE_SELECT_FILE:
                    fileUri = data.getData();

                    // The picked content is copied into the app's cache, and that copy is uploaded.
                    try {
                        attachedFile = FileHelper.copyToCache(getContext(), fileUri);
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                    // The file name is shown only when there is no photo; with both, the shared
                    // generic label is shown.
                    if (bitmap == null)
                        mAttachedFileName.setText(attachedFile.getName());
                    else mAttachedFileName.setText("Pièce(s) justificative(s)");
                    mAttachedFileLayout.setVisibility(View.VISIBLE);

                    Toast.makeText(getContext(), getResources().getString(R.string.Mob_file_added_to_a_claim), Toast.LENGTH_SHORT).show();
                    break;
                default:

                    Toast.makeText(getContext(), getResources().getString(R.string.Mob_something_went_wrong), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * Drops the references to both kinds of proof and clears the shared static URI. Any cached
     * copy stays on disk.
     */
    @Click(R.id.delete_attached_file)
    public void deleteAttachementFile() {
        attachedFile = null;
        bitmap = null;
        fileUri = null;
        mCameraImg.setImageDrawable(null);
        mAttachedFileName.setText("");
        mAttachedFileLayout.setVisibility(View.GONE);
    }

    /**
     * Scans items in order and compares each toString, ignoring case, so the first match wins.
     * With no match it returns 0, for example "x" against ["a","b"] gives 0, so the first item is
     * selected.
     */
    private int getIndex(Spinner spinner, String myString) {

        int index = 0;

        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)) {
                index = i;
                break;
            }
        }
        return index;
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

    /**
     * Stored under the same key that onCreate reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
    }

    /**
     * Matches the registration in afterViews, so events no longer reach views that are gone;
     * afterViews registers again when the view is rebuilt.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
