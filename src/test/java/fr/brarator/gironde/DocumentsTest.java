/*
 * Drives the documents screen of a logged-in tenant through the App helper: rent receipts picked
 * by month in a year grid, maturity notices with their subscription switch, and the storage
 * permission request. Each test starts from a new launch and login and ends by stopping
 * app.backend. The months map in MonthListAdapter is static, so start() clears it before anything
 * else. Assertions read the screen, the latest toast or dialog, files in the activity's files
 * directory, and what the backend received or holds in its state.
 */
package fr.brarator.gironde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Switch;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import fr.brarator.gironde.adapters.MonthListAdapter;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * My documents: rent receipts by month and maturity notices.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

    private App app;

    @Before
    public void start() throws Exception {
        // the months chosen are kept for the whole process
        MonthListAdapter.getItemMap().clear();
        app = new App().launch().login("jean.dupont@example.fr", "loyer2024");
        // Every test begins on the documents screen, opened from the dashboard tile.
        app.click(R.id.myDoc);
    }

    @After
    public void stop() {
        // Pairs with the launch in start(): each test stops app.backend once done.
        app.backend.stop();
    }

    /**
     * Opens rent receipts, then steps back one year at a time until the year label reads exactly
     * 2026, so the loop relies on 2026 being reachable by going back from the year first shown.
     */
    private void receiptsOf2026() {
        app.click(R.id.rentReceiptsBtn);
        while (!app.text(R.id.documents_receipts_year).equals("2026")) {
            app.click(R.id.documents_receipts_prev_year_btn);
        }
    }

    /**
     * Clicks the grid cell at index month, passing that index as both position and id. Indexes are
     * zero-based months: the first test picks 8 and 9 and gets quittance_202609_202610.pdf.
     */
    private void chooseMonth(int month) {
        GridView months = app.view(R.id.gridview);
        months.performItemClick(months.getChildAt(month), month, month);
        app.settle();
    }

    @Test
    public void severalMonthsComeBackAsOnePdf() {
        receiptsOf2026();
        chooseMonth(8);
        chooseMonth(9);
        app.click(R.id.documents_receipts_download_btn);
        // The download ends by sending a chooser intent, so the test waits for exactly one before
        // looking for the file.
        app.waitFor(() -> app.sent(Intent.ACTION_CHOOSER).size() == 1);
        assertTrue(new File(app.activity.getFilesDir(), "quittance_202609_202610.pdf").exists());

        app.click(R.id.documents_receipts_prev_year_btn);
        chooseMonth(8);
        app.click(R.id.documents_receipts_download_btn);
        // The wait is on 202509, the newest month, and the kept 2026 choices are then expected in
        // the same received parameters, as the static map is only cleared in start().
        app.waitFor(() -> app.backend.received.get("/ws/soap/DownloadReceipts").containsValue("202509"));
        assertTrue(app.backend.received.get("/ws/soap/DownloadReceipts").containsValue("202609"));
        assertTrue(app.backend.received.get("/ws/soap/DownloadReceipts").containsValue("202610"));
    }

    @Test
    public void noMonthOrMonthsWithoutReceipt() {
        receiptsOf2026();
        app.click(R.id.documents_receipts_download_btn);
        assertEquals("Vous devez sélectionner au moins un mois", ShadowToast.getTextOfLatestToast());
        chooseMonth(0);
        app.click(R.id.documents_receipts_download_btn);
        // The expected text ends with a space, and equals needs it to match exactly.
        app.waitFor(() -> "Pas de quittances trouvés pour les mois sélectionnés. ".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void maturityNoticesDownloadAndSubscription() {
        app.click(R.id.maturityBtn);
        ListView notices = app.view(R.id.list_avis_echeance);
        // The adapter is set once the notices arrive, so both null and a count of two are waited
        // for.
        app.waitFor(() -> notices.getAdapter() != null && notices.getAdapter().getCount() == 2);
        notices.performItemClick(null, 1, 1);
        File notice = new File(app.activity.getFilesDir(), "avis_echeance_1.pdf");
        // Clicking the second notice (position 1) is expected to save avis_echeance_1.pdf.
        app.waitFor(notice::exists);

        ((Switch) app.view(R.id.abonnement_avis_echeance)).setChecked(true);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Turning the switch on opens a MaterialDialog; its positive button sets active to "1" for
        // the first contract's entry in backend state, and the switch label then reads "Activé".
        app.waitFor(() -> app.backend.state.at("/subscriptions/7001/c501/active").asText().equals("1"));
        assertEquals("Activé", app.text(R.id.abonnement_avis_echeance));
        assertTrue(notice.length() > 100);

        ((android.widget.Spinner) app.view(R.id.documents_maturity_notice_spinner)).setSelection(1);
        app.settle();
        // Changing contract resets the switch to off and empties the list, and this must not leave
        // a confirmation dialog as the latest one.
        assertFalse(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertFalse(((Switch) app.view(R.id.abonnement_avis_echeance)).isChecked());
        assertEquals(0, notices.getAdapter().getCount());
        ((Switch) app.view(R.id.abonnement_avis_echeance)).setChecked(true);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        app.waitFor(() -> app.backend.state.at("/subscriptions/7001/c502/active").asText().equals("1"));
        // Subscribing the second contract leaves the first one's subscription active.
        assertEquals("1", app.backend.state.at("/subscriptions/7001/c501/active").asText());
    }

    @Test
    public void storageIsAskedForAgainOnceDenied() {
        shadowOf(app.activity.getPackageManager()).setShouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        org.robolectric.shadows.ShadowActivity.PermissionsRequest before = shadowOf(app.activity).getLastRequestedPermission();
        app.click(R.id.rentReceiptsBtn);
        assertNotSame(before, shadowOf(app.activity).getLastRequestedPermission());
        assertEquals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(app.activity).getLastRequestedPermission().requestedPermissions[0]);
    }
}
