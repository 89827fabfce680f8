/*
 * Checks the insurance row of my folder (index 3) for a logged-in tenant: the current insurer and
 * policy are shown, and the update form refuses to send until each check passes, in the order
 * documents, insurer name, policy number. Once all pass, the screen returns to MyFolderFragment_
 * and the update sits under /pending/501/updateInsurance in backend state, with the attestation
 * stored as a file.
 */
package fr.brarator.gironde;

import static org.junit.Assert.assertEquals;

import fr.brarator.gironde.fragments.MyFolderFragment_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InsuranceTest {

    private App app;

    @Before
    public void start() throws Exception {
        app = new App().launch().login("jean.dupont@example.fr", "loyer2024");
        app.click(R.id.myFolder).tapRow(R.id.recycler_view, 3);
    }

    @After
    public void stop() {
        app.backend.stop();
    }

    /**
     * Submits the form and returns the latest toast, which holds the refusal message when a check
     * fails.
     */
    private String refusal() {
        app.click(R.id.validateUpdate);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void updateIsCheckedInOrderThenSent() throws Exception {
        assertEquals("Mutuelle Aquitaine", app.text(R.id.assuranceName));
        assertEquals("MA-778812", app.text(R.id.policeValue));
        app.click(R.id.update);
        app.waitFor(() -> app.view(R.id.update_layout).getVisibility() == android.view.View.VISIBLE);

        assertEquals("Pièces justificatives obligatoire", refusal());
        // Once a picture and a document are supplied, the next check reached is the insurer's
        // name.
        app.pictureChosen(2).documentChosen(3);
        // the validity dates are those of the current insurance
        app.type(R.id.assuranceName, "");
        assertEquals("Le nom de votre assureur est obligatoire", refusal());
        app.type(R.id.assuranceName, "Garonne Assurances").type(R.id.policeValue, "");
        assertEquals("Le numéro de l'assurance est obligatoire.", refusal());

        app.type(R.id.policeValue, "GA-2027-01").click(R.id.validateUpdate);
        app.waitFor(() -> app.fragment() instanceof MyFolderFragment_);
        assertEquals("Garonne Assurances", app.backend.state.at("/pending/501/updateInsurance/insuranceName").asText());
        assertEquals("GA-2027-01", app.backend.state.at("/pending/501/updateInsurance/policy").asText());
        // The stored attachment bytes, read as ASCII, equal the attestation's content.
        assertEquals("%PDF-1.4 attestation", new String(app.backend.files.get("file:attestation.pdf"), "US-ASCII"));
    }
}
