/*
 * Static helpers shared across screens. They find the current tenant's lease from the
 * BraratorLocataireManager singleton, turn category and contract-type ids into labels, replace
 * empty strings, open a camera or gallery picker for a fragment, tint the status bar, and check
 * email and password text against the regex patterns in Constants. Results from the picture picker
 * come back to the fragment's onActivityResult, tagged with the request codes declared here.
 */
package fr.brarator.gironde.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Window;
import android.view.WindowManager;

import fr.brarator.gironde.R;
import fr.brarator.gironde.models.ContractLeaseModel;
import fr.brarator.gironde.models.ContratModel;
import fr.brarator.gironde.models.SocioProfessionalCategoryModel;
import fr.brarator.gironde.models.TypeEmployementContractModel;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tools {

    /**
     * Request codes that selectImage passes to startActivityForResult. The receiving fragment uses
     * them to tell a camera capture from a gallery pick.
     */
    public static final int REQUEST_CODE_CAMERA_CAPTURE = 1;
    public static final int REQUEST_CODE_SELECT_PICTURE = 2;

    /**
     * The annotation only silences lint for Window.setStatusBarColor, which exists from Lollipop
     * on. Callers must check the API level themselves, and color is a color resource id resolved
     * through getColor.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // The bar-background flag must be set and translucent status cleared, or the color given
        // to setStatusBarColor is not drawn.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(activity.getResources().getColor(color));
    }

    /**
     * Returns null when there is no tenant or no contract list. Otherwise it reads the contract at
     * the manager's current position and scans the lease list in order.
     */
    public static ContractLeaseModel getContractLease() {
        if (BraratorLocataireManager.getInstance().getTenant() == null || BraratorLocataireManager.getInstance().getTenant().getContrats() == null)
            return null;
        ContratModel contract = BraratorLocataireManager.getInstance().getTenant().getContrats().get(BraratorLocataireManager.getInstance().getContractPosition());
        Log.e("sssssssssssssssssssssss", BraratorLocataireManager.getInstance().getContractPosition() + "");


        for (int i = 0; i < BraratorLocataireManager.getInstance().getContractLeaseModel().size(); i++) {
            Log.e("sssssssssssssssssssssss", BraratorLocataireManager.getInstance().getContractPosition() + "");
            ContractLeaseModel _contractModel = BraratorLocataireManager.getInstance().getContractLeaseModel().get(i);
            // Case-insensitive match of the insurance contract id against the selected contract's
            // id. If this fails, an entry with any housing or parking leases is still returned.
            // For example, given [A insured for another contract, no leases] and [B with parking
            // leases], A is skipped and B is returned.
            if (_contractModel.getInsurance() != null && _contractModel.getInsurance().getIDCONTRAT().equalsIgnoreCase(contract.getId())) {
                Log.e("aaaaaaaaaaaaaa", contract.getId() + "");
                return _contractModel;
            } else if (_contractModel.getLogementBailList() != null && _contractModel.getLogementBailList().size() > 0) {
                Log.e("bbbbbbbbbbbbbb", contract.getId() + "");
                return _contractModel;
            } else if (_contractModel.getStationnementBailList() != null && _contractModel.getStationnementBailList().size() > 0) {
                Log.e("cccccccccccccccccc", contract.getId() + "");
                return _contractModel;
            } else if (BraratorLocataireManager.getInstance().getContractLeaseModel().size() == 1 && _contractModel != null) {
                return _contractModel;
            }


        }


        return null;
    }

    /**
     * Linear scan of the cached categories with a case-insensitive id match. Returns the first
     * matching label, or "" if none matches.
     */
    public static String getProfession(String professionId) {
        String profession = "";

        ArrayList<SocioProfessionalCategoryModel> prof = BraratorLocataireManager.getInstance().getCategories();
        for (SocioProfessionalCategoryModel _contractModel : prof) {
            if (_contractModel.getId().equalsIgnoreCase(professionId)) {
                profession = _contractModel.getLibelle();
                break;
            }


        }


        return profession;
    }

    /**
     * Same lookup as getProfession, but over the employment contract types.
     */
    public static String getProfessionContrat(String professionId) {
        String profession = "";

        ArrayList<TypeEmployementContractModel> typeContracts = BraratorLocataireManager.getInstance().getTypeContracts();
        for (TypeEmployementContractModel _contractModel : typeContracts) {
            if (_contractModel.getId().equalsIgnoreCase(professionId)) {
                profession = _contractModel.getLibelle();
                break;
            }


        }


        return profession;
    }

    /**
     * Null, empty, "null" and "NULL" all count as missing and yield notSpecified. Mixed case such
     * as "Null" is returned unchanged.
     */
    public static String strFilter(String v, String notSpecified) {
        if (v == null || v.equals("null") || v.equals("NULL") || v.isEmpty())
            return notSpecified;
        return v;

    }

    public static void selectImage(final Fragment fragment) {
        Resources res = fragment.getResources();
        // Item index follows array order: 0 opens the camera and 1 opens the gallery. Tapping any
        // list item closes the dialog.
        final CharSequence[] items = { res.getString(R.string.Mob_take_a_picture), res.getString(R.string.Mob_library), res.getString(R.string.Mob_action_cancel) };

        // The Holo light dialog theme is applied by wrapping the fragment's context.
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(new ContextThemeWrapper(fragment.getContext(), android.R.style.Theme_Holo_Light_Dialog));
        builder.setTitle(R.string.Mob_add_picture_to_my_claim);
        builder.setIcon(R.drawable.camera_icon);
        builder.setItems(items, new DialogInterface.OnClickListener()

        {
            public void onClick(DialogInterface dialog, int item)
            {
                if (item == 0)
                { //"Take a picture"

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    fragment.startActivityForResult(intent, REQUEST_CODE_CAMERA_CAPTURE);
                } else if (item == 1)
                { //"Library"

                    Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    fragment.startActivityForResult(i, REQUEST_CODE_SELECT_PICTURE);
                } else if (item == 3)
                { //"Cancel"

                    dialog.dismiss();
                }
            }
        }

        );
        builder.show();
    }

    public static boolean isEmailValid(String email) {
        // The pattern is compiled on every call. matches() requires the whole string to match, and
        // a null email throws from Pattern.matcher.
        Pattern pattern = Pattern.compile(Constants.EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    public static boolean isPasswordValid(String pass) {
        // Same full-string check as isEmailValid, using the password pattern.
        Pattern pattern = Pattern.compile(Constants.PASS_PATTERN);
        Matcher matcher = pattern.matcher(pass);
        return matcher.matches();
    }

}
