/*
 * Covers the my-information screens reached from folder row 4: profile picture, phone numbers,
 * allocation details, professional situation, notification settings and the camera permission.
 * Rows of the inner recycler_view are opened by index: 0 phones, 1 allocation, 2 professional
 * situation, 3 notifications. Results are read from fields, error texts, toasts, and backend state
 * under /tenants/1001 or /pending/501.
 */
package fr.brarator.gironde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import fr.brarator.gironde.fragments.MyInfoFragment_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs of "my information", MyFolder's last row.
 */
@RunWith(RobolectricTestRunner.class)
public class MyInfoTest {

    private App app;

    @Before
    public void start() throws Exception {
        app = new App().launch().login("jean.dupont@example.fr", "loyer2024");
        app.click(R.id.myFolder).tapRow(R.id.recycler_view, 4);
    }

    @After
    public void stop() {
        app.backend.stop();
    }

    @Test
    public void profilePictureBecomesTheAvatar() throws Exception {
        // The upload ends with the update_data_done toast; AVATAR then names a stored file with
        // content.
        app.pictureChosen(2);
        app.waitFor(() -> app.activity.getString(R.string.update_data_done).equals(ShadowToast.getTextOfLatestToast()));
        String avatar = app.backend.state.at("/tenants/1001/AVATAR").asText();
        assertTrue(avatar, app.backend.files.get(avatar).length > 0);
    }

    @Test
    public void phoneNumbersAreCheckedThenRecorded() {
        app.tapRow(R.id.recycler_view, 0).click(R.id.updateInfo);
        app.waitFor(() -> app.view(R.id.validate_layout).getVisibility() == View.VISIBLE);
        // "06 12" is refused with an error on the field, while "+336123456" is accepted and stored
        // as typed.
        app.type(R.id.mobileValue, "06 12").click(R.id.validateInfo);
        assertEquals("Numéro Invalide", ((EditText) app.view(R.id.mobileValue)).getError().toString());
        app.type(R.id.mobileValue, "+336123456").click(R.id.validateInfo);
        app.waitFor(() -> app.backend.state.at("/tenants/1001/TELEPHONE_MOBILE").asText().equals("+336123456"));
    }

    @Test
    public void allocationNumberAndCafCentre() {
        app.tapRow(R.id.recycler_view, 1);
        assertEquals("1234567", app.text(R.id.numAllocataireValue));
        assertEquals("CAF de la Gironde", app.text(R.id.organiseCafValue));
    }

    @Test
    public void professionalSituationIsPendingThenRefused() {
        // Row 2's form opens with the button of the same id as billing; the current job is
        // prefilled.
        app.tapRow(R.id.recycler_view, 2).click(R.id.updateBillingInfo);
        app.waitFor(() -> app.view(R.id.updateFormLayout).getVisibility() == View.VISIBLE);
        assertEquals("Caviste", app.text(R.id.proffesionEdit));
        ((Spinner) app.view(R.id.profesional_situaltion_spinner)).setSelection(0);
        ((Spinner) app.view(R.id.type_contract_spinner)).setSelection(1);
        app.type(R.id.proffesionEdit, "Sommelier").click(R.id.update);
        app.waitFor(() -> app.fragment() instanceof MyInfoFragment_);
        // Spinner position 0 is sent as idSocioProCat "1" and position 1 as
        // idTypeEmploymentContract "2".
        assertEquals("1", app.backend.state.at("/pending/501/updateProfessionalSituation/idSocioProCat").asText());
        assertEquals("2", app.backend.state.at("/pending/501/updateProfessionalSituation/idTypeEmploymentContract").asText());
        assertEquals("Sommelier", app.backend.state.at("/pending/501/updateProfessionalSituation/job").asText());

        // A second request while the first is pending is refused with a toast and the screen
        // returns to MyInfoFragment_.
        app.tapRow(R.id.recycler_view, 2).click(R.id.updateBillingInfo);
        app.waitFor(() -> app.fragment() instanceof MyInfoFragment_);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Vous avez déja une demande"));
    }

    @Test
    public void notificationSettingsShowOnTheNextVisit() {
        // Ticking SMS and validating stores RECEPTION_SMS "1"; reopening the row shows the box
        // ticked from the saved value.
        app.tapRow(R.id.recycler_view, 3).click(R.id.updateInfo);
        ((CheckBox) app.view(R.id.smsCheck)).setChecked(true);
        app.click(R.id.validateInfo);
        app.waitFor(() -> app.backend.state.at("/tenants/1001/RECEPTION_SMS").asText().equals("1"));
        app.activity.onBackPressed();
        app.settle().tapRow(R.id.recycler_view, 3);
        assertTrue(((CheckBox) app.view(R.id.smsCheck)).isChecked());

        app.click(R.id.updateInfo);
        ((CheckBox) app.view(R.id.smsCheck)).setChecked(false);
        // Leaving with back right after validating must still store "0" and end on
        // MyInfoFragment_.
        app.view(R.id.validateInfo).performClick();
        app.activity.onBackPressed();
        app.waitFor(() -> app.backend.state.at("/tenants/1001/RECEPTION_SMS").asText().equals("0"));
        app.settle();
        assertEquals(MyInfoFragment_.class, app.fragment().getClass());
    }

    @Test
    public void takingAPictureAsksAgainForTheCameraOnceDenied() {
        // The camera rationale is set and a camera app is registered so the capture intent would
        // resolve; picking the dialog's first option must request CAMERA again and send no capture
        // intent.
        shadowOf(app.activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "org.example.camera";
        camera.activityInfo.name = "Capture";
        shadowOf(app.activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        ShadowActivity.PermissionsRequest before = shadowOf(app.activity).getLastRequestedPermission();
        app.click(R.id.userImg);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        app.settle();
        assertTrue(app.sent(MediaStore.ACTION_IMAGE_CAPTURE).isEmpty());
        assertNotSame(before, shadowOf(app.activity).getLastRequestedPermission());
        assertEquals(Manifest.permission.CAMERA, shadowOf(app.activity).getLastRequestedPermission().requestedPermissions[0]);
    }
}
