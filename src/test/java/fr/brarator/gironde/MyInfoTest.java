package fr.brarator.gironde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        app.pictureChosen(2);
        app.waitFor(() -> app.activity.getString(R.string.update_data_done).equals(ShadowToast.getTextOfLatestToast()));
        String avatar = app.backend.state.at("/tenants/1001/AVATAR").asText();
        assertTrue(avatar, app.backend.files.get(avatar).length > 0);
    }

    @Test
    public void phoneNumbersAreCheckedThenRecorded() {
        app.tapRow(R.id.recycler_view, 0).click(R.id.updateInfo);
        app.waitFor(() -> app.view(R.id.validate_layout).getVisibility() == View.VISIBLE);
        app.type(R.id.mobileValue, "06 12").click(R.id.validateInfo);
        assertEquals("Numéro Invalide", ((EditText) app.view(R.id.mobileValue)).getError().toString());
        app.type(R.id.mobileValue, "0798765432").click(R.id.validateInfo);
        app.waitFor(() -> app.backend.state.at("/tenants/1001/TELEPHONE_MOBILE").asText().equals("0798765432"));
    }

    @Test
    public void allocationNumberAndCafCentre() {
        app.tapRow(R.id.recycler_view, 1);
        assertEquals("1234567", app.text(R.id.numAllocataireValue));
        assertEquals("CAF de la Gironde", app.text(R.id.organiseCafValue));
    }

    @Test
    public void professionalSituationIsPendingThenRefused() {
        app.tapRow(R.id.recycler_view, 2).click(R.id.updateBillingInfo);
        app.waitFor(() -> app.view(R.id.updateFormLayout).getVisibility() == View.VISIBLE);
        assertEquals("Caviste", app.text(R.id.proffesionEdit));
        ((Spinner) app.view(R.id.profesional_situaltion_spinner)).setSelection(0);
        ((Spinner) app.view(R.id.type_contract_spinner)).setSelection(1);
        app.type(R.id.proffesionEdit, "Sommelier").click(R.id.update);
        app.waitFor(() -> app.fragment() instanceof MyInfoFragment_);
        assertEquals("1", app.backend.state.at("/pending/501/updateProfessionalSituation/idSocioProCat").asText());
        assertEquals("2", app.backend.state.at("/pending/501/updateProfessionalSituation/idTypeEmploymentContract").asText());
        assertEquals("Sommelier", app.backend.state.at("/pending/501/updateProfessionalSituation/job").asText());

        app.tapRow(R.id.recycler_view, 2).click(R.id.updateBillingInfo);
        app.waitFor(() -> app.fragment() instanceof MyInfoFragment_);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Vous avez déja une demande"));
    }

    @Test
    public void notificationSettingsShowOnTheNextVisit() {
        app.tapRow(R.id.recycler_view, 3).click(R.id.updateInfo);
        ((CheckBox) app.view(R.id.smsCheck)).setChecked(true);
        app.click(R.id.validateInfo);
        app.waitFor(() -> app.backend.state.at("/tenants/1001/RECEPTION_SMS").asText().equals("1"));
        app.activity.onBackPressed();
        app.settle().tapRow(R.id.recycler_view, 3);
        assertTrue(((CheckBox) app.view(R.id.smsCheck)).isChecked());
    }
}
