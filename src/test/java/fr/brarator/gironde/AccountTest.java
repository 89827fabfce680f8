/*
 * Robolectric drives the real login, registration and navigation screens against the backend held
 * by App: each test builds a fresh App, acts on views by id, waits for asynchronous answers with
 * waitFor and checks the current activity and fragment, dialogs, toasts, the intents sent and the
 * backend's stored state. The backend is stopped after every test.
 */
package fr.brarator.gironde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;

import fr.brarator.gironde.activities.DashboardActivity;
import fr.brarator.gironde.fragments.DashboardFragment_;
import fr.brarator.gironde.fragments.LoginFragment_;
import fr.brarator.gironde.fragments.RegisterByCodeFragment_;
import fr.brarator.gironde.utils.SharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Replaced before each test, so no views or backend state carry over through this field.
     */
    private App app;

    @Before
    public void start() throws Exception {
        app = new App().launch();
    }

    /**
     * Runs after every test, whether it passed or failed, so each backend is stopped.
     */
    @After
    public void stop() {
        app.backend.stop();
    }

    @Test
    public void loginOpensTheDashboard() {
        // The login helper signs in with an account the backend already knows.
        app.login("jean.dupont@example.fr", "loyer2024");
        assertEquals(DashboardActivity.class, app.activity.getClass());
        assertEquals(DashboardFragment_.class, app.fragment().getClass());
    }

    @Test
    public void anUnreadableTenantIsToldAsAFailureToRetry() {
        // Replaces the tenant's NOM field with an empty JSON object, so the tenant answer no
        // longer holds a readable name.
        app.backend.state.with("tenants").with("1001").putObject("NOM");
        app.type(R.id.email, "jean.dupont@example.fr").type(R.id.password, "loyer2024").click(R.id.email_sign_in_button);
        // Login still reaches the dashboard; the failure shows only as the network error in a
        // snackbar.
        app.waitFor(() -> app.fragment() instanceof DashboardFragment_ && app.view(android.support.design.R.id.snackbar_text) != null);
        assertEquals(app.activity.getString(R.string.network_error), app.text(android.support.design.R.id.snackbar_text));
    }

    @Test
    public void wrongPasswordShowsTheErrorAndEmptyFieldsAreRequired() {
        // With both fields empty, the click marks the email field with an error.
        app.click(R.id.email_sign_in_button);
        assertNotNull(((EditText) app.view(R.id.email)).getError());
        app.type(R.id.email, "jean.dupont@example.fr").type(R.id.password, "faux").click(R.id.email_sign_in_button);
        // A refused password shows the error text and leaves the user on the login activity.
        app.waitFor(() -> app.view(R.id.show_error_text).getVisibility() == View.VISIBLE);
        assertEquals(MainActivity.class, app.activity.getClass());
    }

    @Test
    public void registerActivateThenLogIn() {
        app.click(R.id.inscription);
        app.type(R.id.registration_firstName, "Claire").type(R.id.registration_lastName, "Martin")
                .type(R.id.registration_email, "claire.martin@example.fr").type(R.id.registration_confirm_email, "claire.martin@example.fr")
                .type(R.id.registration_password, "pins33ab").type(R.id.registration_password_confirmation, "pins33ab")
                .type(R.id.registration_reference, "L-2025-0042");
        // Opens the date picker; its positive button accepts the preset date.
        app.click(R.id.registration_birthDate);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((CheckBox) app.view(R.id.registration_terms_of_use)).setChecked(true);
        ((CheckBox) app.view(R.id.registration_dps)).setChecked(true);
        app.click(R.id.registration_validate_btn);
        app.waitFor(() -> app.fragment() instanceof RegisterByCodeFragment_);
        // The backend holds the account under its email, proving the form reached it before the
        // code screen opened.
        assertEquals("Martin", app.backend.state.at("/accounts/claire.martin@example.fr/lastName").asText());

        // A wrong code shows the message and re-enables the button so the user may try again.
        app.type(R.id.code_edittext, "000000").click(R.id.validateRegistration);
        assertEquals("Votre code d'activation n'est pas valide !", app.text(R.id.message_activation));
        assertTrue(app.view(R.id.validateRegistration).isEnabled());
        // The token saved during registration is kept aside, swapped for one the backend does not
        // accept, then restored, to test the activation failure without a new account.
        String token = SharedPrefs.getString(app.activity, SharedPrefs.TOKEN);
        SharedPrefs.save(app.activity, SharedPrefs.TOKEN, "expiré");
        // The right code from the preferences still fails while the token is changed.
        app.type(R.id.code_edittext, SharedPrefs.getString(app.activity, SharedPrefs.SECURITY_CODE)).click(R.id.validateRegistration);
        assertEquals("Probléme activation du compte.", ShadowToast.getTextOfLatestToast());
        assertTrue(app.view(R.id.validateRegistration).isEnabled());
        SharedPrefs.save(app.activity, SharedPrefs.TOKEN, token);
        app.type(R.id.code_edittext, SharedPrefs.getString(app.activity, SharedPrefs.SECURITY_CODE)).click(R.id.validateRegistration);
        app.waitFor(() -> app.fragment() instanceof LoginFragment_);
        // Called before checking that the login page is still the one shown.
        app.settle();
        assertEquals(LoginFragment_.class, app.fragment().getClass());
        app.login("claire.martin@example.fr", "pins33ab");
        // The dashboard shows the name given at registration; trim drops spaces around the view's
        // text.
        assertEquals("Claire Martin", app.text(R.id.userName).trim());
    }

    @Test
    public void logoutAsksThenReturnsToTheLoginPage() {
        app.login("jean.dupont@example.fr", "loyer2024");
        // The disconnect control asks for confirmation; the dialog's positive button, button1,
        // logs out.
        app.click(R.id.disconnect);
        ((android.app.Dialog) ShadowDialog.getLatestDialog()).findViewById(android.R.id.button1).performClick();
        app.waitFor(() -> app.activity instanceof MainActivity && app.fragment() instanceof LoginFragment_);
    }

    @Test
    public void forgottenPasswordAndIdentifierOpenTheBrowser() {
        app.click(R.id.mdp_oublie_text).click(R.id.identifiant_oublie_text);
        // Each link opens the browser on a page of the backend's site; the intents are listed in
        // click order.
        assertEquals(app.backend.url() + "/site/accueil/retrouver-mot-de-passe", app.sent(Intent.ACTION_VIEW).get(0).getDataString());
        assertEquals(app.backend.url() + "/site/accueil/retrouveridentifiant", app.sent(Intent.ACTION_VIEW).get(1).getDataString());
    }

    @Test
    public void rememberMeFillsTheLoginAtTheNextStartAndKeepsNoPassword() throws Exception {
        ((CheckBox) app.view(R.id.remember_me)).setChecked(true);
        app.login("jean.dupont@example.fr", "loyer2024");
        // Launching again acts as the next start of the app with the same preferences.
        app.launch();
        assertEquals("jean.dupont@example.fr", app.text(R.id.email));
        assertEquals("", app.text(R.id.password));
        // An absent key also reads as empty, so this holds whether the password was never saved or
        // saved empty.
        assertEquals("", SharedPrefs.getString(app.activity, SharedPrefs.PASS));
    }

    @Test
    public void termsAndDataProtectionDownloadAsPdf() {
        app.click(R.id.inscription).click(R.id.registration_terms_of_use_txt).click(R.id.registration_dps_txt);
        // Each text link ends with a chooser to open the document, so two choosers mean both
        // downloads finished.
        app.waitFor(() -> app.sent(Intent.ACTION_CHOOSER).size() == 2);
        // Both documents are stored as PDF files in the app's files directory.
        assertEquals(2, app.activity.getFilesDir().listFiles((dir, name) -> name.endsWith(".pdf")).length);
    }

    @Test
    public void registrationErrors() {
        // An empty form marks the reference field with its error message and shows a dialog.
        app.click(R.id.inscription).click(R.id.registration_validate_btn);
        assertEquals(app.activity.getString(R.string.Mob_error_please_enter_a_valid_reference),
                ((EditText) app.view(R.id.registration_reference)).getError().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        app.type(R.id.registration_firstName, "Claire").type(R.id.registration_lastName, "Martin")
                .type(R.id.registration_email, "claire.martin@example.fr").type(R.id.registration_confirm_email, "autre@example.fr")
                .type(R.id.registration_password, "abc").type(R.id.registration_password_confirmation, "abc")
                .type(R.id.registration_reference, "L-0000-0000");
        ((CheckBox) app.view(R.id.registration_terms_of_use)).setChecked(true);
        ((CheckBox) app.view(R.id.registration_dps)).setChecked(true);
        // Different emails and a three-letter password: the password field gets an error and a
        // toast reports the email mismatch.
        app.click(R.id.registration_validate_btn);
        assertNotNull(((EditText) app.view(R.id.registration_password)).getError());
        assertEquals("Les deux adresses mail ne sont pas identiques ", ShadowToast.getTextOfLatestToast());

        app.type(R.id.registration_confirm_email, "claire.martin@example.fr")
                .type(R.id.registration_password, "pins33ab").type(R.id.registration_password_confirmation, "pins33ab")
                .click(R.id.registration_validate_btn);
        // Once the form is valid the backend rejects the unknown contract number, shown in an
        // alert dialog.
        app.waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        android.widget.TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Numéro de contrat inconnu ou déjà inscrit", message.getText().toString());
    }

    @Test
    public void backAndHomeFromAPage() {
        // login returns the app, so clicks can be chained on it.
        app.login("jean.dupont@example.fr", "loyer2024").click(R.id.myFolder);
        assertEquals("Mon dossier", app.text(R.id.tabTitle));
        app.click(R.id.back_button);
        assertEquals(DashboardFragment_.class, app.fragment().getClass());
        // on the home page the back button gives way to the logo: the device's back key
        app.activity.onBackPressed();
        app.settle();
        // On the dashboard, the back key asks to log out rather than leaving.
        assertEquals(app.activity.getString(R.string.Request_deconnexion),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        android.app.Activity before = app.activity;
        // From the documents page, the disconnect control opens a new activity on the dashboard.
        app.click(R.id.myDoc).click(R.id.disconnect);
        app.waitFor(() -> app.activity != before && app.fragment() instanceof DashboardFragment_);
        // isFinishing proves the earlier activity was closed when the new one opened.
        assertTrue(before.isFinishing());
    }
}
