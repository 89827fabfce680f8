/*
 * Each test logs in through App, which ends on the dashboard with its progress view hidden, and
 * then checks one thing the dashboard leads to. These are the balance of the chosen contract, the
 * rent and lease pages reached through rows of the myFolder list, the launch of a partner app that
 * depends on what the package manager can resolve, and a message dialog opened from intent extras.
 * A change of contract in contratSpinner is always followed by settle so that the page reloads for
 * that contract.
 */
package fr.brarator.gironde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.AppCompatSpinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import fr.brarator.gironde.activities.DashboardActivity;
import fr.brarator.gironde.fragments.LogementFragment_;
import fr.brarator.gironde.fragments.MonLoyerFragment_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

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
    public void balanceOfTheChosenContract() {
        // The debit label keeps a trailing space; the colour of the value changes with the sign of
        // the balance when the second contract is chosen.
        assertEquals("Solde débiteur ", app.text(R.id.balance));
        assertEquals("123,45 €", app.text(R.id.balance_value));
        assertEquals(0xFFC62828, ((TextView) app.view(R.id.balance_value)).getCurrentTextColor());
        assertEquals("Prélèvement automatique", app.text(R.id.payment_title));
        ((AppCompatSpinner) app.view(R.id.contratSpinner)).setSelection(1);
        app.settle();
        assertEquals("Solde créditeur", app.text(R.id.balance));
        assertEquals(0xFF388E3C, ((TextView) app.view(R.id.balance_value)).getCurrentTextColor());
    }

    @Test
    public void myRentShowsTheBalanceAndThePaymentsInProgress() {
        app.click(R.id.myFolder).tapRow(R.id.recycler_view, 0);
        assertEquals(MonLoyerFragment_.class, app.fragment().getClass());
        assertTrue(app.text(R.id.debitValue), app.text(R.id.debitValue).contains("123,45"));
    }

    @Test
    public void myHousingLease() {
        // Row 1 of the folder list leads to a second list whose row 0 is the housing lease; the
        // second contract has no module, so the page shows Mob_not_specified.
        app.click(R.id.myFolder).tapRow(R.id.recycler_view, 1).tapRow(R.id.recycler_view, 0);
        assertEquals(LogementFragment_.class, app.fragment().getClass());
        assertEquals("BX-VIG-012", app.text(R.id.moduleValue));
        ((AppCompatSpinner) app.view(R.id.contratSpinner)).setSelection(1);
        app.settle();
        assertEquals(app.activity.getString(R.string.Mob_not_specified), app.text(R.id.moduleValue));
    }

    @Test
    public void myParkingLease() {
        ((AppCompatSpinner) app.view(R.id.contratSpinner)).setSelection(1);
        app.settle().click(R.id.myFolder).tapRow(R.id.recycler_view, 1).tapRow(R.id.recycler_view, 1);
        assertEquals(LogementFragment_.class, app.fragment().getClass());
        assertEquals("BX-VIG-P14", app.text(R.id.moduleValue));
    }

    @Test
    public void partnerAppStartsOnlyWhenInstalled() {
        // With no partner package known, the button must not send a MAIN intent; after its
        // activity and launcher filter are registered, the package manager can resolve it and the
        // intent carries comefromApp.
        app.click(R.id.socity_btn);
        assertTrue(app.sent(Intent.ACTION_MAIN).isEmpty());
        ComponentName partner = new ComponentName("fr.brarator.socom", "fr.brarator.socom.Main");
        shadowOf(app.activity.getPackageManager()).addActivityIfNotPresent(partner);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.activity.getPackageManager()).addIntentFilterForActivity(partner, launcher);
        app.click(R.id.socity_btn);
        assertEquals("otherapp", app.sent(Intent.ACTION_MAIN).get(0).getStringExtra("comefromApp"));
    }

    @Test
    public void popupMessageFromANotification() {
        Intent popup = new Intent(app.activity, DashboardActivity.class).putExtra("comeFromPopup", true).putExtra("message", "Coupure d'eau demain matin");
        // The activity is built here rather than through App, so the popup dialog comes from the
        // intent extras at setup.
        Robolectric.buildActivity(DashboardActivity.class, popup).setup();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Coupure d'eau demain matin", dialog.getContentView().getText().toString());
    }
}
