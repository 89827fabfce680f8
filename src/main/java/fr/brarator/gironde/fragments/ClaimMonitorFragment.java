/*
 * Shows the tenant's claims one per page in a horizontally paged ViewPager, with the details,
 * attachments and follow-ups of the shown claim laid out below it. In history mode the bottom
 * button opens a quitus confirmation; otherwise it opens a follow-up form that takes a comment, a
 * picture and a PDF. afterViews wires everything: it registers on the EventBus, starts
 * text-to-speech, takes the claim list from BraratorLocataireManager according to the "isHistory"
 * argument set by newInstance, configures the pager and fills the details for page 0, and each
 * later page change calls mapData again. Picker results come back through onActivityResult, which
 * stores a thumbnail bitmap and a cached file in fields that postData sends and then clears. All
 * requests share one lazily created Volley queue, and NetworkTaskDone events addressed to TAG
 * raise a confirmation toast until onDestroyView unregisters.
 */
package fr.brarator.gironde.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import fr.brarator.gironde.R;
import fr.brarator.gironde.adapters.AttachementArrayAdapter;
import fr.brarator.gironde.adapters.ClaimMonitorAdapter;
import fr.brarator.gironde.adapters.FollowsAdapter;
import fr.brarator.gironde.events.ApplicationEvents;
import fr.brarator.gironde.models.ClaimModel;
import fr.brarator.gironde.models.ClaimModelAttachements;
import fr.brarator.gironde.models.ContratModel;
import fr.brarator.gironde.models.FollowModel;
import fr.brarator.gironde.network.NetworkTasks;
import fr.brarator.gironde.utils.BraratorLocataireManager;
import fr.brarator.gironde.utils.Constants;
import fr.brarator.gironde.utils.FileHelper;
import fr.brarator.library.ImageHelper;
import fr.brarator.library.MultipartRequest;
import fr.brarator.library.utils.BraratorManager;
import fr.brarator.library.utils.network.RequestHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.claim_monitor_fragment)
public class ClaimMonitorFragment extends Fragment {

    /**
     * onEvent matches incoming events against this value, and attachment downloads use it to tag
     * their error listener.
     */
    public static String TAG = ClaimMonitorFragment.class.getSimpleName();
    public static final float BIG_SCALE = 1.0f;
    public static final float DIFF_SCALE = 0.3f;
    public static final float SMALL_SCALE = 0.7f;

    /**
     * Set in afterViews to the size of the chosen claim list; being static, it holds the count
     * from whichever instance ran afterViews last.
     */
    public static int PAGES=0;

    /**
     * afterViews opens the pager on this index but always fills the details with mapData(0), so
     * the page and the details agree only while this stays 0.
     */
    public static int FIRST_PAGE = 0;

    /**
     * The three request codes tell the branches of onActivityResult apart, so they must stay
     * distinct.
     */
    final int REQUEST_CODE_CAMERA_CAPTURE = 1;
    final int REQUEST_CODE_SELECT_PICTURE = 2;
    final int REQUEST_CODE_SELECT_FILE = 3;
    /**
     * Static, so the value outlives a single instance; it is set from the picture and file picker
     * results and cleared by both remove buttons and by deleteAttachementFile.
     */
    private static Uri fileUri = null;

    public ClaimMonitorAdapter adapter;
    /**
     * Either the history list or the active list from BraratorLocataireManager; a pager position
     * is used directly as an index into it by mapData, postData and the quitus handler.
     */
    private ArrayList<ClaimModel> claimList;

    @ViewById(R.id.action_bar_title)
    TextView mTitle;

    @ViewById(R.id.left_nav)
    ImageButton leftNav;

    @ViewById(R.id.right_nav)
    ImageButton rightNav;

    /**
     * Read from the fragment arguments in afterViews; it picks the claim list, the button's role
     * and the adapter's mode.
     */
    private boolean isHistory;

    @ViewById(R.id.tts_img)
    ImageView ttsImg;

    /**
     * Not injected: it is set to a view of the follow-up dialog each time that dialog opens, so it
     * stays null until the dialog has been shown once.
     */
    ImageView mCameraImg;

    @ViewById(R.id.claim_monitor_pager)
    ViewPager viewPager;

    @ViewById(R.id.claim_monitor_details_statement)
    TextView mStatement;

    @ViewById(R.id.claim_monitor_details)
    LinearLayout claimMonitorDetailsLayout;

    @ViewById(R.id.claim_monitor_details_img)
    ImageView claimMonitorDetailsLayoutImg;

    @ViewById(R.id.claim_monitor_details_comment)
    TextView mComment;

    @ViewById(R.id.claim_monitor_details_availability)
    TextView mAvailability;

    @ViewById(R.id.claim_monitor_details_company_name)
    TextView mCompanyName;

    @ViewById(R.id.claim_monitor_details_ug_name)
    TextView mUgName;

    @ViewById(R.id.claim_monitor_details_ug_address)
    TextView mUgAddress;

    @ViewById(R.id.claim_monitor_details_cc_name)
    TextView mCcName;

    @ViewById(R.id.claim_monitor_details_cc_phone)
    TextView mCcPhone;

    @ViewById(R.id.claim_monitor_validate_quitus)
    Button quitusDialog;

    /**
     * This field and the two attachment views around it are bound to the current follow-up
     * dialog's views when that dialog opens.
     */
    EditText mCommentClaim;

    LinearLayout mAttachedFileLayout;

    /**
     * Thumbnail of the picture taken or picked, set in onActivityResult and sent by postData under
     * the key "claim_img.jpeg".
     */
    Bitmap bitmap;

    TextView mAttachedFileName;

    /**
     * Cached copy of the picked PDF, set in onActivityResult and sent by postData under its own
     * file name.
     */
    File attachedFile;

    @ViewById(R.id.claim_monitor_details_attachments)
    ListView mAttachments;

    @ViewById(R.id.claim_monitor_details_attachments_label)
    TextView mAttachmentsLabel;

    @ViewById(R.id.claim_monitor_details_follows_label)
    TextView mFollowsLabel;

    @ViewById(R.id.claim_monitor_details_follows)
    ListView mFollows;

    /**
     * Resets the whole picture and file selection, so the next postData sends neither. It uses the
     * dialog-bound views, which exist only once the follow-up dialog has been opened.
     */
    @Click(R.id.claim_monitor_delete_file)
    public void deleteAttachementFile(){
        bitmap = null;
        fileUri = null;
        attachedFile = null;
        mCameraImg.setImageDrawable(null);
        mAttachedFileName.setText("");
        mAttachedFileLayout.setVisibility(View.GONE);
    }

    /**
     * Offers three choices whose positions drive the listener: 0 starts the camera and 1 opens the
     * gallery picker. Selecting any row of an AlertDialog item list also closes that dialog.
     */
    private void selectImage() {
        final Resources res = getResources();
        final CharSequence[] items = { res.getString(R.string.Mob_take_a_picture), res.getString(R.string.Mob_library),
                res.getString(R.string.Mob_action_cancel) };

        // The ContextThemeWrapper gives this dialog the Holo Light dialog theme whatever theme the
        // hosting activity uses.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(),
                android.R.style.Theme_Holo_Light_Dialog));
        builder.setTitle(R.string.Mob_add_picture_to_my_claim);
        builder.setIcon(R.drawable.camera_icon);

        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    try {
                        dispatchTakePictureIntent();
                    } catch (IOException e) {
                        // A failure to create the photo file is only printed; no camera screen
                        // opens.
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
     * Starts the camera only when some app can handle ACTION_IMAGE_CAPTURE, which keeps
     * startActivityForResult from failing with no camera app present. The camera writes the full
     * picture to the URI put in EXTRA_OUTPUT, and onActivityResult later reads it back through
     * mCurrentPhotoPath.
     */
    private void dispatchTakePictureIntent() throws IOException {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.getMessage();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The camera app runs in another process, so it gets a FileProvider content URI;
                // the authority string has to match the provider declared for the app.
                Uri photoURI = FileProvider.getUriForFile(this.getActivity(),
                        "fr.brarator.gironde.provider",
                        createImageFile());
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult under REQUEST_CODE_CAMERA_CAPTURE.
                startActivityForResult(takePictureIntent, REQUEST_CODE_CAMERA_CAPTURE);
            }
        }
    }

    /**
     * Held with a "file:" prefix so that Uri.parse in onActivityResult yields a file URI;
     * onSaveInstanceState and onCreate keep it across activity recreation.
     */
    private String mCurrentPhotoPath;
    /** One queue for the follow-ups, quitus and attachments of this screen. */
    private RequestQueue requestQueue;

    /**
     * Builds a new empty JPEG in the app's external pictures directory and records its path in
     * mCurrentPhotoPath.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The prefix is "JPEG_" plus the time in the pattern yyyyMMdd_HHmmss and an underscore;
        // createTempFile adds random characters before ".jpg", so two calls within the same second
        // still give distinct files.
        String imageFileName = "JPEG_" + timeStamp + "_";
        // getExternalFilesDir can return null when external storage is unavailable, and
        // createTempFile then falls back to the default temporary directory.
        File storageDir = this.getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }

    /**
     * Restricts the content picker to PDF documents; the chosen one arrives as
     * REQUEST_CODE_SELECT_FILE.
     */
    private void openFileDialog() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/pdf");
        startActivityForResult(Intent.createChooser(intent,
                getResources().getString(R.string.Mob_select_a_location)),
                REQUEST_CODE_SELECT_FILE);
    }

    /**
     * Lets the user pick an image from the shared image store; the chosen one arrives as
     * REQUEST_CODE_SELECT_PICTURE.
     */
    private void openPictureDialog() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent,
                getResources().getString(R.string.Mob_select_a_location)),
                REQUEST_CODE_SELECT_PICTURE);
    }

    /**
     * Created in afterViews; speakOut uses it only once the ready flag has been set.
     */
    private TextToSpeech textToSpeech;

    /**
     * Stores the mode under the "isHistory" key, which afterViews reads back: true shows the claim
     * history with the quitus button, false shows active claims with the follow-up button.
     * afterViews reads the arguments without a null check, so instances need to come from here.
     */
    public static ClaimMonitorFragment_ newInstance(boolean loadClaimsHistory){
        ClaimMonitorFragment_ fragment = new ClaimMonitorFragment_();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isHistory",loadClaimsHistory);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs after the views are injected, and again each time the view is recreated.
     */
    @AfterViews
    public void afterViews(){
        // EventBus refuses a second registration of the same subscriber, hence the check before
        // registering.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // No adapter is set yet, so the pager still reports item 0 and the left arrow starts
        // hidden; onPageSelected keeps it in step afterwards.
        if(viewPager.getCurrentItem()==0){
            leftNav.setVisibility(View.GONE);
        }
        else {
            leftNav.setVisibility(View.VISIBLE);
        }

        // Engine startup is asynchronous: onInit arrives later, ignores its status argument and
        // only sets the language, which decides the ready flag. The application context keeps the
        // engine from holding on to the activity.
        textToSpeech = new TextToSpeech(this.getActivity().getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                setTextToSpeechLanguage();
            }
        });

        isHistory = this.getArguments().getBoolean("isHistory");
        if(isHistory){
            // The title change goes out as an event for a subscriber elsewhere to apply.
            EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_history_my_requests));
            claimList = BraratorLocataireManager.getInstance().getClaimsHistory();
            // In history mode the button keeps the text and visibility from the layout, and each
            // click builds a new quitus confirmation dialog.
            quitusDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(getContext());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_quitus_confirmation);
                    ImageView cancelImg = (ImageView) dialog.findViewById(R.id.dialog_quitus_cancel_img);
                    cancelImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    Button cancelBtn= (Button) dialog.findViewById(R.id.dialog_quitus_cancel_btn);
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    Button validateBtn= (Button) dialog.findViewById(R.id.dialog_quitus_validate_btn);
                    validateBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The queue is created on first use and shared with postData and
                            // attachment downloads.
                            if (requestQueue == null)
                                requestQueue = Volley.newRequestQueue(getContext());
                            // The quitus applies to the claim on the page currently shown.
                            ClaimModel model = claimList.get(viewPager.getCurrentItem());
                            Map<String, String> params = new HashMap<>();
                            params.put("idDemand",model.getID_DEMANDE());
                            params.put("idUser", model.getID_CURRENT_USER());
                            // Both switch states are sent as the strings "true" or "false".
                            params.put("rdvDone", "" +((Switch)dialog.findViewById(R.id.switch_intervention_confirm)).isChecked());
                            params.put("problemSolved", "" + ((Switch)dialog.findViewById(R.id.switch_problem_solved)).isChecked());
                            // The dialog closes right after queuing, without waiting for the
                            // reply; NetworkTasks builds the request and handles its response.
                            requestQueue.add(NetworkTasks.sendQuitus(params));

                            dialog.dismiss();
                        }
                    });

                    // This button's handler clears the follow-up file state and works on the
                    // attachment views bound by the follow-up dialog, which are set only once that
                    // dialog has been opened.
                    final ImageButton btn = (ImageButton) dialog.findViewById(R.id.add_claim_remove_file_btn);
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(attachedFile!=null) {
                                attachedFile = null;
                                fileUri = null;
                                mAttachedFileName.setText("");
                                mAttachedFileLayout.setVisibility(View.GONE);
                            }
                        }
                    });

                    dialog.show();
                }
            });
        }
        else {
            EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_monitoring_my_requests_bis));
            // With a single claim both arrows are hidden, and since no page change can happen
            // onPageSelected never shows them again.
            if(BraratorLocataireManager.getInstance().getClaims().size()==1){
                leftNav.setVisibility(View.GONE);
                rightNav.setVisibility(View.GONE);
            }
            claimList = BraratorLocataireManager.getInstance().getClaims();
            // In active mode the same button is relabelled for adding a follow-up and made
            // visible.
            quitusDialog.setText(getString(R.string.Mob_add_followup_title));
            quitusDialog.setVisibility(View.VISIBLE);
            quitusDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(getContext());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // A new dialog is built on every click, while bitmap and attachedFile persist
                    // from earlier picks until sent or removed.
                    dialog.setContentView(R.layout.dialog_claim_monitor);

                    ImageView cancelImg = (ImageView) dialog.findViewById(R.id.dialog_quitus_cancel_img);
                    cancelImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    Button cancelBtn = (Button) dialog.findViewById(R.id.dialog_quitus_cancel_btn);
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    Button validateBtn = (Button) dialog.findViewById(R.id.dialog_quitus_validate_btn);
                    validateBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // TextUtils.isEmpty only rejects an empty text, so a comment of blank
                            // spaces is accepted; on rejection the dialog stays open.
                            if (TextUtils.isEmpty(mCommentClaim.getText().toString())) {
                                Toast.makeText(getContext(), getString(R.string.comment_required), Toast.LENGTH_LONG).show();
                            } else {
                                // The current page position picks the claim the follow-up is
                                // attached to.
                                postData(viewPager.getCurrentItem());
                                dialog.dismiss();
                            }
                        }
                    });

                    ImageButton mAttachedFileBtn = (ImageButton) dialog.findViewById(R.id.add_claim_attached_file_button);
                    mAttachedFileBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openFileDialog();
                        }
                    });
                    ImageButton mCameraBtn = (ImageButton) dialog.findViewById(R.id.add_claim_camera_button);
                    mCameraBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectImage();
                        }
                    });
                    // Rebinding these fields to this dialog's views lets onActivityResult and
                    // deleteAttachementFile update what the open dialog shows.
                    mCameraImg = (ImageView) dialog.findViewById(R.id.add_claim_camera_img);
                    mAttachedFileName = (TextView) dialog.findViewById(R.id.add_claim_attached_file_name);
                    mAttachedFileLayout = (LinearLayout) dialog.findViewById(R.id.add_claim_attached_file_layout);
                    mCommentClaim = (EditText) dialog.findViewById(R.id.add_claim_comment);
                    final ImageButton btn = (ImageButton) dialog.findViewById(R.id.add_claim_remove_file_btn);
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(attachedFile!=null) {
                                attachedFile = null;
                                fileUri = null;
                                mAttachedFileName.setText("");
                                mAttachedFileLayout.setVisibility(View.GONE);
                            }
                        }
                    });

                    dialog.show();
                }
            });
        }


        PAGES = claimList.size();
        // isHistory is passed on so the adapter's pages follow the same mode as claimList.
        adapter = new ClaimMonitorAdapter(getContext(),getChildFragmentManager(), isHistory);
        // Keeps up to four pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(4);
        // With clipping off, neighbouring pages can draw into the pager's padding.
        viewPager.setClipToPadding(false);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(FIRST_PAGE);

        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;

        // A negative margin makes pages overlap so their neighbours show at the edges; on a 1080
        // px wide screen it is -(360 + 50) = -410 px.
        viewPager.setPageMargin(-(width/3 + 50));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }




            @Override
            public void onPageSelected(int index) {
                System.out.println("Index : " + index);
                System.out.println("getCount : " + adapter.getCount());
                // The selected index is also the claim index, so the details follow the page.
                mapData(index);
                // The right arrow hides on the last page, for example on index 2 when the adapter
                // counts 3 pages.
                if(index==viewPager.getAdapter().getCount()-1){
                    rightNav.setVisibility(View.GONE);
                }
                else {
                    rightNav.setVisibility(View.VISIBLE);
                }

                if(viewPager.getCurrentItem()==0){
                    leftNav.setVisibility(View.GONE);
                }
                else {
                    leftNav.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });

        int currentTab = viewPager.getCurrentItem();

        // Steps back one page; at page 0 it sets the same page again, which changes nothing.
        leftNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tab = viewPager.getCurrentItem();
                if (tab > 0) {
                    tab--;
                    viewPager.setCurrentItem(tab);
                } else if (tab == 0) {
                    viewPager.setCurrentItem(tab);
                }

            }
        });
        // Steps forward one page with no upper check; ViewPager clamps an index past the last page
        // to the last page.
        rightNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tab = viewPager.getCurrentItem();
                tab++;
                viewPager.setCurrentItem(tab);
            }
        });

        // The page listener was attached after setCurrentItem, so the first claim's details come
        // only from this call, and claimList must hold at least one claim for it.
        mapData(0);


        ttsImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speakOut();
            }
        });


    }

    /**
     * Stays false until the language check in setTextToSpeechLanguage passes, and speakOut does
     * nothing while it is false.
     */
    private boolean ready;


    /**
     * Reads aloud the claim comment as currently displayed, also showing it as a toast.
     * QUEUE_FLUSH drops any speech still playing, and each call gets a random utterance id.
     */
    private void speakOut() {
        if (ready) {
            String toSpeak = mComment.getText().toString();
            Toast.makeText(getContext(), toSpeak, Toast.LENGTH_SHORT).show();
            String utteranceId=UUID.randomUUID().toString();
            textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
        }

    }

    /**
     * Uses the device configuration locale: a null locale, LANG_MISSING_DATA or LANG_NOT_SUPPORTED
     * leave the engine not ready, and any other result makes it ready.
     */
    private void setTextToSpeechLanguage(){
        Locale language = getResources().getConfiguration().locale;
        if (language == null) {
            ready = false;
        } else {
            int result = textToSpeech.setLanguage(language);
            if (result == TextToSpeech.LANG_MISSING_DATA) {
                ready = false;
            } else if (result == TextToSpeech.LANG_NOT_SUPPORTED) {
                ready = false;
            } else {
                ready = true;
            }
        }
    }

    /**
     * Rebuilt on every attachment row click and sent with that download request.
     */
    Map<String, String> paramsAttachements;

    /**
     * Fills the detail panel for the claim at index idClam, rebuilding the attachment and
     * follow-up lists each time, so every value shown belongs to that claim alone.
     */
    private void mapData(int idClam){

        Animation animation = AnimationUtils.loadAnimation(getContext(),R.anim.layout_transition);
        claimMonitorDetailsLayout.setAnimation(animation);
        claimMonitorDetailsLayoutImg.setAnimation(animation);

        // The statement reads the label and a colon, then the category and, when a motif exists,
        // the "for" label and the translated motif; with no category it reads the label and the
        // translated comment. When a category is present MOTIF must not be null.
        String commentDetailsTxt = getResources().getString(R.string.Mob_your_claim_concerns) + ":";
        // Hidden first, so a claim without attachments does not keep showing the previous claim's
        // list.
        mAttachmentsLabel.setVisibility(View.GONE);
        mAttachments.setVisibility(View.GONE);

        ClaimModel cm = claimList.get(idClam);
        if(cm.getCATEGORY() != null && !cm.getCATEGORY().isEmpty() ) {
            commentDetailsTxt += "\n" + cm.getCATEGORY();
            if(!cm.getMOTIF().isEmpty())
                commentDetailsTxt += " \n" + getResources().getString(R.string.Mob_for) + " : \n" + traduireMsg(cm.getMOTIF(), cm);
        }
        else {
            commentDetailsTxt += "\n" + traduireMsg(cm.getCOMMENT(), cm);
        }

        if(claimList.get(idClam).getAttachements()!=null) {
            int size = claimList.get(idClam).getAttachements().size();
            mAttachmentsLabel.setVisibility(View.VISIBLE);
            mAttachments.setVisibility(View.VISIBLE);
            ArrayList<String> list = new ArrayList<String>();
            // The stored name of each listed row, in the rows' order.
            final ArrayList<String> names = new ArrayList<String>();
            for (int i = 0; i < size; i++) {
                // Only names containing "-" are listed, showing the piece after the first "-" up
                // to the next one: "123-facture.pdf" shows "facture.pdf" and "123-a-b.pdf" shows
                // "a". Skipped names go into neither list, so a row position also indexes names.
                if(i<size && claimList.get(idClam).getAttachements() != null && claimList.get(idClam).getAttachements().get(i).getNOM().contains("-")) {
                    list.add(claimList.get(idClam).getAttachements().get(i).getNOM().split("-")[1]);
                    names.add(claimList.get(idClam).getAttachements().get(i).getNOM());
                }
            }
            // This local adapter is separate from the pager adapter field of the same name.
            AttachementArrayAdapter adapter = new AttachementArrayAdapter(getContext(), R.layout.attachement_list_adapter, list);
            mAttachments.setAdapter(adapter);
            // The list sits inside a scrolling panel, so it gets a fixed height tall enough for
            // every row.
            setListViewHeightBasedOnChildren(mAttachments);

            BraratorManager manager = BraratorManager.getInstance();

            mAttachments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Sends the id of the tenant's contract at the manager's current contract
                    // position.
                    paramsAttachements = new HashMap<String, String>();
                    paramsAttachements.put("idContract",BraratorLocataireManager.getInstance().getTenant().getContrats().get(BraratorLocataireManager.getInstance().getContractPosition()).getId());
                    Log.e("idContractidContract",""+BraratorLocataireManager.getInstance().getTenant().getContrats().get(BraratorLocataireManager.getInstance().getContractPosition()).getId());
                    Log.e("getAttachement", Constants.COMPANY_URL+Constants.GET_FILE_DATA+names.get(position));
                    if (requestQueue == null)
                        requestQueue = Volley.newRequestQueue(getContext());
                    BraratorManager manager = BraratorManager.getInstance();

                    // The download asks for the full stored name, looked up by the clicked row
                    // position, and sends the session identifiers from BraratorManager along with
                    // the current contract id.
                    MultipartRequest multipartRequest = new MultipartRequest(
                            Constants.COMPANY_URL+
                                    Constants.GET_FILE_DATA+names.get(position),
                            manager.getPhpSessId(),
                            manager.getServerId(),
                            NetworkTasks.SuccessResponseForDownloadingAttachements(String.valueOf(position),getActivity()),
                            RequestHandler.errorListener(TAG),paramsAttachements,null,null);

                    // The clicked position is passed as a string to the success handler built by
                    // NetworkTasks.
                    requestQueue.add(multipartRequest);
                }
            });
        }
        else {
            mAttachmentsLabel.setVisibility(View.GONE);
            mAttachments.setVisibility(View.GONE);
        }


        mStatement.setText(commentDetailsTxt);


        // The comment goes through traduireMsg, so a temporary demand shows its French sentence.
        mComment.setText(traduireMsg(cm.getCOMMENT(),cm));


        // AVAILABILITY holds entries separated by ";", each "date_hours", such as "d1_h1;d2_h2",
        // which yields two lines of reformatted date, a space and hours. Entries without "_" are
        // dropped, and a value with no ";" is shown unchanged.
        String textAvailibilities ="";
        if(cm.getAVAILABILITY()!=null) {
            if(cm.getAVAILABILITY().contains(";")) {
                String[] newAvailability = cm.getAVAILABILITY().split(";");
                ArrayList<String> dates = new ArrayList<>();
                ArrayList<String> hours = new ArrayList<>();
                for (String availability: newAvailability
                     ) {
                    if(availability.contains("_")){
                        dates.add(availability.split("_")[0]);
                        hours.add(availability.split("_")[1]);
                    }
                }
                // Each date is parsed with the first pattern and written back with the second,
                // then followed by its hours.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-m-d");
                SimpleDateFormat frFormatter = new SimpleDateFormat("dd/mm/yyyy");
                // The try wraps the whole loop, so the first date that fails to parse stops the
                // remaining entries while lines already appended stay.
                try {
                    for(int i=0;i<dates.size();i++){
                        textAvailibilities+= frFormatter.format(formatter.parse(dates.get(i)))+" "+hours.get(i)+"\n";
                    }
                } catch (Exception e) {

                }
            }
            else {
                textAvailibilities+= cm.getAVAILABILITY();
            }
        }
        mAvailability.setText(textAvailibilities);


        mCompanyName.setText(cm.getSOC_LIBELLE());
        mUgName.setText(cm.getUG_LIBELLE());
        mUgAddress.setText(cm.getUG_ADDRESS());
        mCcName.setText(cm.getCC_NAME());
        mCcPhone.setText(cm.getCC_PHONE());

        // Reset first so the previous claim's follow-ups do not stay on screen.
        mFollowsLabel.setVisibility(View.GONE);
        mFollows.setVisibility(View.GONE);
        if(cm.getFollows()!=null && cm.getFollows().size()>=0) {

            mFollowsLabel.setVisibility(View.VISIBLE);
            mFollows.setVisibility(View.VISIBLE);

            ArrayList<String> strings1 = new ArrayList<>();
            HashSet<String> hashSet = new HashSet<String>();
            ArrayList<String> strings2 = new ArrayList<>();
            ArrayList<FollowModel> followsList = new ArrayList<>();
            for (FollowModel followModel : cm.getFollows()
                 ) {
                // Null entries are logged and skipped, so they never reach the sort or the
                // adapter.
                if (followModel == null) {
                    Log.e("commentaire", "est null");
                    continue;
                }
                strings1.add(followModel != null ? followModel.toString() : null);
                hashSet.addAll(strings1);
                // clear first and re-add
                strings1.clear();
                strings1.addAll(hashSet);
                Collections.sort(strings1);

                followsList.add(followModel);
                // Sorted newest first by comparing rhs to lhs, so a later date comes before an
                // earlier one.
                Collections.sort(followsList
                        , new Comparator<FollowModel>() {
                            @Override
                            public int compare(FollowModel lhs, FollowModel rhs) {
                                return rhs.getDate().compareTo(lhs.getDate());
                            }
                        });
                // The adapter is replaced on each pass, and after the last pass it holds every
                // non-null follow-up of the claim.
                FollowsAdapter adapter = new FollowsAdapter(getContext(),followsList);
                mFollows.setAdapter(adapter);
                setListViewHeightBasedOnChildren(mFollows);

            }
        }
        else {
            mFollowsLabel.setVisibility(View.GONE);
            mFollows.setVisibility(View.GONE);
        }
    }

    /**
     * Only RESULT_OK results are handled; a cancelled pick or capture leaves the current selection
     * untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CAMERA_CAPTURE:
                    try {

                        // Reads the full picture from the path saved when the camera started and
                        // keeps a thumbnail, which is what postData sends.
                        bitmap = ImageHelper.getThumbnail(Uri.parse(mCurrentPhotoPath), getContext());
                        mCameraImg.setImageBitmap(bitmap);

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The toast shows even when loading the thumbnail failed.
                    Toast.makeText(getContext(),getResources().getString(R.string.Mob_picture_added_to_a_claim),Toast.LENGTH_SHORT).show();
                    break;
                case REQUEST_CODE_SELECT_PICTURE:
                    try {
                        // The picked image's URI comes back in the result intent's data.
                        fileUri = data.getData();
                        bitmap = ImageHelper.getThumbnail(fileUri, getContext());
                        mCameraImg.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(getContext(),getResources().getString(R.string.Mob_picture_added_to_a_claim),Toast.LENGTH_SHORT).show();
                    break;
                case REQUEST_CODE_SELECT_FILE:
                    try {
                        fileUri = data.getData();
                        // The picked content is copied into the app's cache, and that copy is uploaded.
                        attachedFile = FileHelper.copyToCache(getContext(), fileUri);
                        // The cached file's name is shown and the remove row appears, which lets
                        // the user drop the file before sending.
                        mAttachedFileName.setText(attachedFile.getName());
                        mAttachedFileLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // As with the pictures, the toast shows even when the copy failed.
                    Toast.makeText(getContext(),getResources().getString(R.string.Mob_file_added_to_a_claim),Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(getContext(),getResources().getString(R.string.Mob_something_went_wrong),Toast.LENGTH_SHORT).show();
            }
        }
    }

    @SuppressLint("ShowToast")
    private void postData(int pagerPos) {

        Map<String, String> params = new HashMap<>();
        params.put("comments", mCommentClaim.getText().toString());
        params.put("idDemand", claimList.get(pagerPos).getID_DEMANDE());

        Map<String, Bitmap> bitmaps = new HashMap<>();
        if(bitmap != null)
            bitmaps.put("claim_img.jpeg", bitmap);

        Map<String, File> files = new HashMap<>();
        if(attachedFile!=null)
            files.put(attachedFile.getName(), attachedFile);

        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(NetworkTasks.sendClaimFollow(params, bitmaps, files));
        // What was sent is not sent again with the next follow-up.
        bitmap = null;
        attachedFile = null;
    }

    /**
     * Changes the text only when TEMP_DEMAND equals "1" ignoring case: the first English phrase
     * found inside entry picks its French sentence, and text matching none gets the generic one.
     * For example, a text containing "an update your subscriptions request" becomes the
     * subscriptions sentence. Otherwise entry comes back unchanged; TEMP_DEMAND must not be null,
     * nor entry for a temporary demand.
     */
    public String traduireMsg(String entry,ClaimModel model){
        if(model.getTEMP_DEMAND().equalsIgnoreCase("1")) {
            if (entry.contains("A claim for updating the insurance or insurer, using web services")) {
                entry = "Une demande de mise à jour de votre contrat d’assurance est en cours";
            } else if (entry.contains("an update your contact information request")) {
                entry = "une demande de mise à jour de vos coordonnées est en cours";
            } else if (entry.contains("an update your subscriptions request")) {
                entry = "une demande de mise à jour de vos abonnements est en cours";
            } else if (entry.contains("Asking for professional situation update")) {
                entry = "une demande de mise à jour de votre situation professionnelle est en cours";
            } else if (entry.contains("an update your billing address request")) {
                entry = "une demande de mise à jour de votre adresse de facturation est en cours";
            }
            else {
                entry = "une demande de mise à jour est en cours";
            }
        }
        return entry;
    }


    /**
     * Received while registered, from afterViews to onDestroyView; the destination is compared
     * with TAG ignoring case, and events for other screens are ignored.
     */
    @Subscribe
    public void onEvent(ApplicationEvents.NetworkTaskDone event) {
        if(event.destination.equalsIgnoreCase(TAG)) {
            Toast.makeText(getActivity(), "Votre suivi a bien été pris en compte et sera traité dans les meilleurs délais.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Gives a list view a fixed height equal to its rows' total, measuring each row through the
     * adapter and reusing one view across calls. For example, three rows of 100 px with 2 px
     * dividers give 300 + 2 × 2 = 304 px.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            view = listAdapter.getView(i, view, listView);
            if (i == 0) {
                // The first row gets layout params so that measuring works on a view that arrives
                // without any.
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count minus one of them.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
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
     * Saves the photo path under the same key that onCreate reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
    }

    /**
     * Matches the registration in afterViews, which registers again when the view is recreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
