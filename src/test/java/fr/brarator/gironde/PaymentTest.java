/*
 * Robolectric tests of the payment dialog. Before each test the app is launched and logged in, the
 * payment button is tapped, and the dialog fragment tagged paymentDialog is found. The test then
 * waits until that dialog's amount field is filled. The tests check the shown amount and pending
 * payment, the form loaded into the web view, the error dialog shown when the backend is stopped,
 * and that an empty amount sends no payment-URL request.
 */
package fr.brarator.gironde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    private App app;
    private View dialog;

    @Before
    public void start() throws Exception {
        app = new App().launch().login("jean.dupont@example.fr", "loyer2024");
        app.click(R.id.payment_btn);
        DialogFragment payment = (DialogFragment) app.fragment().getFragmentManager().findFragmentByTag("paymentDialog");
        dialog = payment.getView();
        app.waitFor(() -> ((TextView) dialog.findViewById(R.id.ed_montant)).getText().length() > 0);
    }

    @After
    public void stop() {
        app.backend.stop();
    }

    /**
     * True if any request path recorded by app.backend starts with the payment-URL path. The match
     * is by prefix because the recorded path has further segments after that name.
     */
    private boolean asked() {
        for (String path : app.backend.received.keySet()) {
            if (path.startsWith("/ws/soap/getPaymentUrl")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void payLoadsThePaymentFormOfTheOwedAmount() {
        assertEquals("123,45€", ((TextView) dialog.findViewById(R.id.ed_montant)).getText().toString());
        ListView pending = dialog.findViewById(R.id.current_payment_list);
        assertEquals("01/12/2026 : un paiement de 50.00€ est en cours de traitement", pending.getAdapter().getItem(0).toString());
        dialog.findViewById(R.id.pay).performClick();
        WebView web = dialog.findViewById(R.id.payment_webView);
        app.waitFor(() -> shadowOf(web).getLastLoadData() != null);
        String form = shadowOf(web).getLastLoadData().data;
        // The form must point at the backend's /payment page and carry the amount with a dot,
        // while the field shows a comma: "123,45€" on screen becomes value="123.45" in the form.
        assertTrue(form, form.contains(app.backend.url() + "/payment") && form.contains("value=\"123.45\""));
    }

    @Test
    public void aPaymentFormThatCannotBeReachedIsTold() {
        // The backend is stopped before the click, so the payment request cannot be answered. The
        // app must then show an AlertDialog whose message is the label_paye_error string.
        app.backend.stop();
        dialog.findViewById(R.id.pay).performClick();
        app.waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(app.activity.getString(R.string.label_paye_error), message.getText().toString());
    }

    @Test
    public void anEmptyAmountIsNotSent() {
        ((TextView) dialog.findViewById(R.id.ed_montant)).setText("");
        dialog.findViewById(R.id.pay).performClick();
        app.settle();
        assertFalse(asked());
    }
}
