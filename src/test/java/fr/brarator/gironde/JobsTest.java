/*
 * Exercises dashboard tiles after a new launch and login: claim counts, the contacts screen with
 * its call, mail and map actions, billing address changes per contract, and a rent receipt saved
 * as PDF. Contact tests wait for dash_progress to stop being visible before reading data. Changes
 * are checked in app.backend.state under /pending/<contract>/<request>, and outgoing intents
 * through app.sent, filtered by action.
 */
package fr.brarator.gironde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import fr.brarator.gironde.fragments.BillingFragment_;
import fr.brarator.gironde.fragments.ContactDetailsFragment_;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs of the dashboard's tiles, each from the dashboard as a logged-in tenant reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    private App app;

    @Before
    public void start() throws Exception {
        app = new App().launch().login("jean.dupont@example.fr", "loyer2024");
    }

    @After
    public void stop() {
        app.backend.stop();
    }

    @Test
    public void claimsSummaryCountsOpenAndClosedClaims() {
        // historicText and pendingText hold the closed and open claim counts; the seed gives one
        // of each, so the wait is on the first to arrive.
        app.click(R.id.myClaims).waitFor(() -> app.text(R.id.historicText).equals("1"));
        assertEquals("1", app.text(R.id.pendingText));
    }

    @Test
    public void caretakerContactDetails() {
        app.click(R.id.contacts).waitFor(() -> app.view(R.id.dash_progress).getVisibility() != View.VISIBLE);
        app.click(R.id.my_contacts_caretaker_btn);
        assertEquals(ContactDetailsFragment_.class, app.fragment().getClass());
        assertEquals("Paul Garnier", app.text(R.id.contact_name));
        assertEquals("0556000010", app.text(R.id.contact_phone));
    }

    @Test
    public void aProfileMissingFromTheContactsShowsNoOtherContact() {
        ((com.fasterxml.jackson.databind.node.ObjectNode) app.backend.state.path("contacts").path("501")).remove("CARETAKER");
        app.click(R.id.contacts).waitFor(() -> app.view(R.id.dash_progress).getVisibility() != View.VISIBLE);
        app.click(R.id.my_contacts_caretaker_btn);
        assertEquals(app.activity.getString(R.string.Mob_not_specified), app.text(R.id.contact_phone));
    }

    @Test
    public void contactsArrivingWhileTheScreenIsPausedAreShownOnResume() {
        // Clicks without settling and idles the main looper once so the contacts request starts;
        // the answer then arrives while the activity is paused, and resuming must hide the
        // progress.
        app.view(R.id.contacts).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(app.activity);
        app.settle();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(app.activity);
        assertEquals(View.GONE, app.view(R.id.dash_progress).getVisibility());
    }

    @Test
    public void billingAddressChangeIsPendingThenRefused() {
        // Folder row 1, then row 2 of the next list, reach the billing screen.
        app.click(R.id.myFolder).tapRow(R.id.recycler_view, 1).tapRow(R.id.recycler_view, 2);
        assertEquals(BillingFragment_.class, app.fragment().getClass());
        app.click(R.id.updateBillingInfo);
        app.waitFor(() -> app.view(R.id.updateFormLayout).getVisibility() == View.VISIBLE);
        app.type(R.id.adress1, "4 rue Neuve").type(R.id.zipCode, "33000").type(R.id.ville, "Bordeaux").click(R.id.update);
        app.waitFor(() -> app.backend.state.at("/pending/501/updateBillingAddress/city").asText().equals("Bordeaux"));
        // A second update while the first is pending is refused with the Mod_update_is_being
        // toast.
        app.click(R.id.updateBillingInfo);
        app.waitFor(() -> app.activity.getString(R.string.Mod_update_is_being).equals(ShadowToast.getTextOfLatestToast()));

        // Nulls the first lease's insurance in the shared manager, then switches to the second
        // contract, whose change must still reach /pending/502.
        fr.brarator.gironde.utils.BraratorLocataireManager.getInstance().getContractLeaseModel().get(0).setInsurance(null);
        ((android.widget.Spinner) app.view(R.id.contratSpinner)).setSelection(1);
        app.settle().click(R.id.updateBillingInfo);
        app.waitFor(() -> app.view(R.id.updateFormLayout).getVisibility() == View.VISIBLE);
        app.type(R.id.adress1, "1 rue Basse").type(R.id.zipCode, "33000").type(R.id.ville, "Bordeaux").click(R.id.update);
        app.waitFor(() -> app.backend.state.at("/pending/502/updateBillingAddress/address").asText().startsWith("1 rue Basse"));
    }

    @Test
    public void rentReceiptIsSavedAsPdf() {
        app.click(R.id.myDoc).click(R.id.rentReceiptsBtn);
        ListView receipts = app.view(R.id.documents_receipts_files_list);
        receipts.performItemClick(null, 0, 0);
        // A single receipt is saved as quittance plus the month, with no underscore, unlike the
        // multi-month file name.
        File pdf = new File(app.activity.getFilesDir(), "quittance202609.pdf");
        app.waitFor(pdf::exists);
        assertTrue(pdf.length() > 100);
    }

    @Test
    public void callMailAndLocateAContact() {
        app.click(R.id.contacts).waitFor(() -> app.view(R.id.dash_progress).getVisibility() != View.VISIBLE);
        app.click(R.id.my_contacts_agency_btn).click(R.id.contact_phone_btn);
        // Without CALL_PHONE the call is refused with a toast; after the grant an ACTION_CALL with
        // a tel: URI is sent.
        assertEquals(app.activity.getString(R.string.Mob_error_phone_call_msg), ShadowToast.getTextOfLatestToast());
        shadowOf(app.activity.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        app.click(R.id.contact_phone_btn);
        assertEquals("tel:0556000030", app.sent(Intent.ACTION_CALL).get(0).getDataString());

        // Builds the same mailto with the encoded subject so the registered mail app resolves it;
        // the chooser carries the mail intent in EXTRA_INTENT.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:agence.nord@example.fr?subject="
                + Uri.encode(app.activity.getString(R.string.Mob_subject))));
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "org.example.mail";
        mailApp.activityInfo.name = "Compose";
        shadowOf(app.activity.getPackageManager()).addResolveInfoForIntent(mail, mailApp);
        app.click(R.id.contact_mail_btn);
        Intent chosen = app.sent(Intent.ACTION_CHOOSER).get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(mail.getData(), chosen.getData());

        app.click(R.id.contact_map_btn);
        // The map URL holds the agency address as typed, without encoding.
        assertEquals("http://maps.google.co.in/maps?q=5 avenue de Tivoli, 33110 Le Bouscat",
                app.sent(Intent.ACTION_VIEW).get(0).getDataString());
    }
}
