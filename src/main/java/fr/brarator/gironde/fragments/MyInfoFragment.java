/*
 * Shows the tenant's profile screen: a menu list whose rows open other screens through the event
 * bus, the tenant's name, email and avatar, and a dialog for replacing the avatar from the camera
 * or the gallery. After the views are bound, afterViews registers with EventBus, fills the list
 * and header from the shared tenant and asks for the camera permission. The camera path writes to
 * a file whose path is kept in mCurrentPhotoPath, and onActivityResult reads that path or the
 * picked Uri, shows the image and uploads a thumbnail through Volley. When the upload event
 * arrives, a toast is shown and contracts are requested again; the bus registration is dropped in
 * onDestroyView.
 */
package fr.brarator.gironde.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import fr.brarator.gironde.R;
import fr.brarator.gironde.adapters.RecyclerViewAdapter;
import fr.brarator.gironde.events.ApplicationEvents;
import fr.brarator.gironde.models.TenantModel;
import fr.brarator.gironde.network.NetworkTasks;
import fr.brarator.gironde.utils.BraratorLocataireManager;
import fr.brarator.gironde.utils.Constants;
import fr.brarator.gironde.utils.PicassoCircleTransform;
import fr.brarator.gironde.utils.RecyclerItemClickListener;
import fr.brarator.gironde.views.RoundImage.RoundedTransformationBuilder;
import fr.brarator.library.ImageHelper;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_my_info)
public class MyInfoFragment extends Fragment {

    public static String TAG = "MyInfoFragment";

    @ViewById(R.id.recycler_view)
    public RecyclerView recycler_view;
    @ViewById(R.id.updateInfo)
    public Button updateInfo;
    @ViewById(R.id.userImg)
    public ImageView userImg;
    @ViewById(R.id.userName)
    public TextView userName;
    @ViewById(R.id.userMail)
    public TextView userMail;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell a
     * camera result from a gallery result.
     */
    final int REQUEST_CODE_CAMERA_CAPTURE = 1;
    final int REQUEST_CODE_SELECT_PICTURE = 2;
    final int REQUEST_CODE_SELECT_FILE = 3;
    /**
     * Set by createImageFile as a "file:" URI string and parsed again in onActivityResult; if it
     * was never set, Uri.parse fails and the catch there swallows the error.
     */
    private String mCurrentPhotoPath;
    private static Uri fileUri = null;
    /**
     * Last thumbnail read from the camera file; onActivityResult only uses it to decide whether
     * the photo is shown and uploaded.
     */
    Bitmap bitmap;

    public MyInfoFragment() {

    }

    @AfterViews
    public void afterViews() {
        EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_my_information_activity_title));
        // The guard matters because afterViews runs again whenever the view is recreated, and
        // EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        TenantModel tenantModel = BraratorLocataireManager.getInstance().getTenant();
        String [] type_app;
        // Row labels come from this string array, so their order must match positions 0 to 3 in
        // the switch below.
        type_app = getResources().getStringArray(R.array.myInfoList);
        RecyclerViewAdapter recyclerViewAdapter = new RecyclerViewAdapter(type_app, getActivity());
        recycler_view.setAdapter(recyclerViewAdapter);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity().getBaseContext()));
        recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(getActivity().getBaseContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Fragment fragment = null;
                switch (position) {
                    case 0:
                        fragment = new UserCoordonneesFragment_();
                        break;
                    case 1:
                        fragment = new UserInfoFragment_();
                        break;
                    case 2:
                        fragment = new ProfessionFragment_();
                        break;
                    case 3:
                        fragment = new ParametreFragment_();
                        break;
                    // A row past the fourth posts nothing.
                    default:
                        return;
                }
                // The host does the actual fragment swap when it receives ChangeFragment.
                EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(fragment));
            }
        }));
        // The permission is asked for up front so that the camera option can usually start
        // straight away.
        initPermission();
        // With no tenant loaded, the header keeps whatever the layout shows.
        if (tenantModel != null) {
            userName.setText(tenantModel.getCivility() + " " + tenantModel.getFirstName() + " " + tenantModel.getLastName());
            userMail.setText(tenantModel.getEmail());
            // Rounded corners of 50 dp rather than a full oval.
            Transformation transformation = new RoundedTransformationBuilder()
                    .cornerRadiusDp(50)
                    .oval(false)
                    .build();
            Picasso.with(getContext())
                    .load(tenantModel.getAvatarUrl())
                    .transform(transformation)
                    .into(userImg);
            // Picasso may not have set an image yet at this point, so a default user drawable is
            // put in its place.
            if (userImg.getDrawable() == null) {
                userImg.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.utilisateur));
            }
        }
    }

    @Click(R.id.userImg)
    public void updateUserImg() {
        Resources resources = this.getResources();
        // Index 0 is the camera, 1 the gallery and 2 cancel; the click listener branches on that
        // index.
        final CharSequence[] addPictureOptions = {resources.getString(R.string.Mob_take_a_picture), resources.getString(R.string.Mob_library), resources.getString(R.string.Mob_action_cancel)};
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), android.R.style.Theme_Holo_Light_Dialog));
        builder.setTitle(R.string.Mob_add_picture_profile);
        builder.setIcon(R.drawable.camera_icon);
        builder.setItems(addPictureOptions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    try {
                        // Without the camera permission, it is asked for again instead.
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                            dispatchTakePictureIntent();
                        else
                            initPermission();
                    } catch (IOException e) {
                        // A failure to start the capture is only logged.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not read, so a cancelled camera or picker also reaches these branches; a
        // missing file or a null data intent ends in the catch.
        switch (requestCode) {
            case REQUEST_CODE_CAMERA_CAPTURE:
                try {
                    // A null thumbnail skips both the display and the upload.
                    bitmap = ImageHelper.getThumbnail(Uri.parse(mCurrentPhotoPath), this.getContext());
                    if (bitmap != null) {
                        // The full photo file is displayed as a circle, while the upload uses the
                        // thumbnail.
                        Picasso.with(this.getContext())
                                .load(Uri.parse(mCurrentPhotoPath))
                                .transform(new PicassoCircleTransform())
                                .into(userImg);
                        Bitmap thumbBmp = ImageHelper.getThumbnail(Uri.parse(mCurrentPhotoPath), getContext());
                        Matrix matrix = new Matrix();
                        float degrees = 0;
                        // Landscape thumbnails are turned 90 degrees and portrait ones are left as
                        // is; for example, a 640×480 thumbnail becomes 480×640 after createBitmap
                        // applies the matrix.
                        if (thumbBmp.getHeight() < thumbBmp.getWidth()) {
                            degrees = 90;
                        }
                        matrix.setRotate(degrees);
                        Bitmap newBmp = Bitmap.createBitmap(thumbBmp, 0, 0, thumbBmp.getWidth(), thumbBmp.getHeight(), matrix, true);
                        updateProfilePic(newBmp);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case REQUEST_CODE_SELECT_PICTURE:
                try {
                    // A null data intent throws here and is caught below, so nothing is shown or
                    // uploaded.
                    Uri selectedImage = data.getData();
                    Picasso.with(this.getContext())
                            .load(selectedImage)
                            .transform(new PicassoCircleTransform())
                            .stableKey("userImg")
                            .into(userImg);
                    Bitmap finalImg = ImageHelper.getThumbnail(selectedImage, this.getContext());
                    updateProfilePic(finalImg);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The parameter shadows the userImg view field; each call builds a new Volley queue for the
     * one upload request.
     */
    private void updateProfilePic(Bitmap userImg){
        RequestQueue requestQueue = Volley.newRequestQueue(this.getContext());
        requestQueue.add(NetworkTasks.updateProfilePic(this.getContext(), userImg));
    }

    @Subscribe
    public void onEvent(final ApplicationEvents.updateUserPicTaskDone task) {
        Toast.makeText(this.getContext(), task.msg, Toast.LENGTH_SHORT).show();
        RequestQueue requestQueue = Volley.newRequestQueue(this.getContext());
        requestQueue.add(NetworkTasks.getContractsResquest());
    }

    /**
     * When no activity can handle the capture intent, nothing happens and no message is shown.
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
                // The authority must match the FileProvider declared for the app, or getUriForFile
                // throws IllegalArgumentException.
                Uri photoURI = FileProvider.getUriForFile(getActivity(), "fr.brarator.gironde.provider",
                        createImageFile());
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_CODE_CAMERA_CAPTURE);
            }
        }
    }

    private File createImageFile() throws IOException {

        // The timestamp has one-second precision; createTempFile adds random characters, so two
        // files made in the same second still get distinct names.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";

        // The app-specific external pictures directory; if it is null, createTempFile falls back
        // to the system temp directory.
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // The "file:" prefix makes Uri.parse in onActivityResult produce a file URI.
        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }

    private void openPictureDialog(){
        // Picks from the external image store, wrapped in a chooser with a localized title.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, this.getResources().getString(R.string.Mob_select_a_location)), REQUEST_CODE_SELECT_PICTURE);
    }

    public void initPermission() {
        // Runtime permissions exist only from API 23; on older versions the camera permission is
        // granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request is made whenever the permission is missing, also after a denial; its
            // result goes to the activity, not here.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA},
                            Constants.CAMERA_PERMISSION);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in afterViews, which registers again when a new view is
        // built.
        EventBus.getDefault().unregister(this);
    }
}
