/*
 * Each test logs in through App, opens the claims page and waits for its summary, then drives the
 * claim screens by view id. It checks either what the page shows (toasts, field errors, label
 * colours, spinner counts) or the JSON that the test's Backend holds after the app has sent its
 * requests. Each step that can start a request goes through App.click, choose or settle, which
 * idle the main looper so the backend's answers are handled before the next assertion. Every test
 * gets a new Backend and a new App, and the backend is stopped after it.
 */
package fr.brarator.gironde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;

import fr.brarator.gironde.fragments.AddClaimFragment_;
import fr.brarator.gironde.fragments.ClaimFragment_;
import fr.brarator.gironde.fragments.ClaimMonitorFragment;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClaimsTest {

    private App app;

    @Before
    public void start() throws Exception {
        app = new App().launch().login("jean.dupont@example.fr", "loyer2024");
        // Waits until the historic counter reads "1", so that every test starts on a claims page
        // whose summary has loaded.
        app.click(R.id.myClaims).waitFor(() -> app.text(R.id.historicText).equals("1"));
    }

    @After
    public void stop() {
        app.backend.stop();
    }

    /**
     * Sets the spinner's selection and then idles, so that its selection listener and any request
     * it makes finish before the next level is chosen.
     */
    private void choose(int spinner, int position) {
        ((Spinner) app.view(spinner)).setSelection(position);
        app.settle();
    }

    @Test
    public void fileAClaimThatTheSummaryCounts() throws Exception {
        app.click(R.id.my_claims_add_new_claim).waitFor(() -> app.fragment() instanceof AddClaimFragment_);
        // Position 0 of each level is not chosen; the test in aKindWithoutReasonsOffersNone shows
        // that a kind with no reasons still leaves one entry in the reasons spinner.
        choose(R.id.add_claim_spinner_categories, 1);
        choose(R.id.add_claim_spinner_types, 1);
        choose(R.id.add_claim_spinner_kinds, 1);
        choose(R.id.add_claim_spinner_reasons, 2);
        android.widget.GridView days = app.view(R.id.add_claim_calendar_gridView);
        // Two cells of the calendar grid are tapped, which gives the two availability entries
        // counted at the end of this test.
        days.performItemClick(days.getChildAt(4), 4, 4);
        days.performItemClick(days.getChildAt(5), 5, 5);
        // Request codes 2 and 3 go to the page's onActivityResult as a gallery picture and a
        // picker PDF, which gives the two attachments checked below.
        app.type(R.id.add_claim_comment, "Le siphon goutte").pictureChosen(2).documentChosen(3).click(R.id.add_claim_validate_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_confirmation_dialog_validate_btn).performClick();
        // The pending counter going from the summary's value to "2" shows that the claims page was
        // reloaded after the claim was filed.
        app.waitFor(() -> app.fragment() instanceof ClaimFragment_ && app.text(R.id.pendingText).equals("2"));

        // Keeps the last child under claims/1001 in the order the backend's ObjectNode holds them,
        // which is the claim filed last.
        JsonNode claim = null;
        for (JsonNode c : app.backend.state.at("/claims/1001")) {
            claim = c;
        }
        assertEquals("Plomberie", claim.path("CATEGORY").asText());
        assertEquals("Siphon fissuré", claim.path("MOTIF").asText());
        assertEquals("Le siphon goutte", claim.path("COMMENT").asText());
        assertTrue(claim.path("AVAILABILITY").asText(), claim.path("AVAILABILITY").asText().contains("_10h-12h"));
        // The entries are separated by ';', so two grid cells must give exactly two pieces.
        assertEquals(claim.path("AVAILABILITY").asText(), 2, claim.path("AVAILABILITY").asText().split(";").length);
        assertEquals(2, claim.path("ATTACHMENTS").size());
    }

    @Test
    public void eachLevelAndTheCommentAreRequired() {
        app.click(R.id.my_claims_add_new_claim).waitFor(() -> app.fragment() instanceof AddClaimFragment_);
        // A single validation with nothing chosen must report every missing level and the comment
        // in one toast, and it must mark the comment field.
        app.click(R.id.add_claim_validate_btn);
        String message = ShadowToast.getTextOfLatestToast();
        for (int error : new int[]{R.string.Mob_error_the_claim_category_is_mandatory, R.string.Mob_error_the_claim_type_is_mandatory,
                R.string.Mob_error_the_claim_kind_is_mandatory, R.string.Mob_error_the_cliam_reason_is_mandatory, R.string.comment_required_text}) {
            assertTrue(message, message.contains(app.activity.getString(error)));
        }
        assertEquals(app.activity.getString(R.string.comment_required), ((TextView) app.view(R.id.add_claim_comment)).getError().toString());
        assertTrue(app.view(R.id.layoutBorder).getBackground() != null);

        // With only the category and the comment filled, the toast still names the type, the type
        // label turns to color_red, and the border that marked the comment goes away.
        choose(R.id.add_claim_spinner_categories, 1);
        app.type(R.id.add_claim_comment, "Le siphon goutte").click(R.id.add_claim_validate_btn);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(app.activity.getString(R.string.Mob_error_the_claim_type_is_mandatory)));
        assertEquals(app.activity.getColor(R.color.color_red), ((TextView) app.view(R.id.add_claim_spinner_types_label)).getCurrentTextColor());
        assertEquals(null, app.view(R.id.layoutBorder).getBackground());
    }

    @Test
    public void followAnOpenClaimAndAddAFollowUp() throws Exception {
        // ObjectNode keeps its fields in insertion order, so putting a0 ahead of the stored
        // attachments means removing them, adding a0 and then adding them back.
        com.fasterxml.jackson.databind.node.ObjectNode claimed = app.backend.state.with("claims").with("1001").with("d1");
        com.fasterxml.jackson.databind.JsonNode attached = claimed.remove("ATTACHMENTS");
        claimed.putObject("ATTACHMENTS").set("a0", app.backend.state.objectNode().put("TYPE", "pdf").put("NOM", "plan.pdf"));
        claimed.with("ATTACHMENTS").setAll((com.fasterxml.jackson.databind.node.ObjectNode) attached);
        app.click(R.id.pendingLayout).waitFor(() -> app.fragment() instanceof ClaimMonitorFragment);
        assertEquals("L'eau coule sous l'évier de la cuisine.", app.text(R.id.claim_monitor_details_comment));
        ListView attachments = app.view(R.id.claim_monitor_details_attachments);
        assertEquals("devis.pdf", attachments.getAdapter().getItem(0));
        // Tapping the first attachment writes Attachements0.pdf; once it exists, the app must have
        // sent exactly one chooser intent, which App.follow collects because it targets no
        // activity of this package.
        attachments.performItemClick(null, 0, 0);
        File saved = new File(app.activity.getFilesDir(), "Attachements0.pdf");
        app.waitFor(saved::exists);
        assertEquals(1, app.sent(Intent.ACTION_CHOOSER).size());

        android.speech.tts.TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The engine's init callback is fired with SUCCESS by hand; only then is the speaker
        // button expected to speak the claim's comment.
        shadowOf(speech).getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS);
        app.click(R.id.tts_img);
        assertEquals("L'eau coule sous l'évier de la cuisine.", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        // Validating with an empty comment must show the comment_required toast and leave the
        // dialog open.
        app.click(R.id.claim_monitor_validate_quitus);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_quitus_validate_btn).performClick();
        assertEquals(app.activity.getString(R.string.comment_required), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((TextView) dialog.findViewById(R.id.add_claim_comment)).setText("Le plombier n'est pas venu");
        // The document goes to the page's onActivityResult while the dialog is still open, so that
        // the follow-up built from this dialog carries it.
        app.documentChosen(3);
        dialog.findViewById(R.id.dialog_quitus_validate_btn).performClick();
        app.waitFor(() -> app.backend.state.at("/claims/1001/d1/FOLLOWS").toString().contains("Le plombier n'est pas venu"));
        assertEquals("%PDF-1.4 attestation", new String(app.backend.files.get("file:attestation.pdf"), "US-ASCII"));

        // A second follow-up with no document chosen: the backend's AddFollow entry must not hold
        // the earlier file, so a chosen document is not sent again.
        app.click(R.id.claim_monitor_validate_quitus);
        Dialog next = ShadowDialog.getLatestDialog();
        ((TextView) next.findViewById(R.id.add_claim_comment)).setText("Toujours personne");
        next.findViewById(R.id.dialog_quitus_validate_btn).performClick();
        app.waitFor(() -> app.backend.state.at("/claims/1001/d1/FOLLOWS").toString().contains("Toujours personne"));
        assertFalse(app.backend.received.get("/ws/soap/AddFollow").containsKey("file:attestation.pdf"));
    }

    @Test
    public void aKindWithoutReasonsOffersNone() {
        app.click(R.id.my_claims_add_new_claim).waitFor(() -> app.fragment() instanceof AddClaimFragment_);
        choose(R.id.add_claim_spinner_categories, 1);
        // Adds a kind with no reasons to the manager's in-memory model after the category is
        // chosen but before the type is, so the kinds built for the type include it at position 2.
        fr.brarator.gironde.models.ClaimKindsModel tap = new fr.brarator.gironde.models.ClaimKindsModel();
        tap.setLIBELLE("Robinet");
        ((fr.brarator.gironde.models.ClaimTypesModel) ((fr.brarator.gironde.models.ClaimCategoryModel) fr.brarator.gironde.utils.BraratorLocataireManager
                .getInstance().getClaimCategoryModelsObject().get(0)).getType().get(0)).getKind().add(tap);
        choose(R.id.add_claim_spinner_types, 1);
        choose(R.id.add_claim_spinner_kinds, 1);
        // The existing kind gives 3 entries; the added kind gives 1, the entry that is left when
        // there are no reasons.
        assertEquals(3, ((Spinner) app.view(R.id.add_claim_spinner_reasons)).getCount());
        choose(R.id.add_claim_spinner_kinds, 2);
        assertEquals(1, ((Spinner) app.view(R.id.add_claim_spinner_reasons)).getCount());
    }

    @Test
    public void quitusOfAClosedClaim() {
        app.click(R.id.historicLayout).waitFor(() -> app.fragment() instanceof ClaimMonitorFragment);
        app.click(R.id.claim_monitor_validate_quitus);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Switch) dialog.findViewById(R.id.switch_intervention_confirm)).setChecked(true);
        dialog.findViewById(R.id.dialog_quitus_validate_btn).performClick();
        app.waitFor(() -> app.backend.state.at("/claimsHistory/1001/d1/QUITUS_RDV_DONE").asText().equals("true"));
        assertEquals("false", app.backend.state.at("/claimsHistory/1001/d1/QUITUS_PROBLEM_SOLVED").asText());
    }
}
