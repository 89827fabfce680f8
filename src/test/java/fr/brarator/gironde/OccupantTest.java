/*
 * Covers a lease's occupants, reached from folder row 2: the list for each contract, adding an
 * occupant, and updating one with new data or a document only. Accepted changes appear in backend
 * state under /pending/501/addOccupant or updateOccupant, after which the screen returns to
 * MyFolderFragment_. An empty add form is refused before any ManageOccupant request is sent.
 */
package fr.brarator.gironde;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import fr.brarator.gironde.fragments.AddOccupantFragment;
import fr.brarator.gironde.fragments.MyFolderFragment_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OccupantTest {

    private App app;

    @Before
    public void start() throws Exception {
        app = new App().launch().login("jean.dupont@example.fr", "loyer2024");
        app.click(R.id.myFolder).tapRow(R.id.recycler_view, 2);
    }

    @After
    public void stop() {
        app.backend.stop();
    }

    @Test
    public void listsTheContractsOccupants() {
        // The first contract lists two occupants, the second (spinner position 1) one.
        assertEquals("2 occupant(s)", app.text(R.id.occupantNumber));
        app.tapRow(R.id.recycler_view, 0);
        assertEquals("Monsieur", app.text(R.id.civilityValue));
        app.activity.onBackPressed();
        app.settle();
        ((Spinner) app.view(R.id.contratSpinner)).setSelection(1);
        app.settle();
        assertEquals("1 occupant(s)", app.text(R.id.occupantNumber));
    }

    @Test
    public void addAnOccupantSendsTheCivilityAndKinshipPicked() throws Exception {
        app.click(R.id.add_btn).waitFor(() -> app.fragment() instanceof AddOccupantFragment);
        app.type(R.id.lastName, "Dupont").type(R.id.name, "Marc");
        // The birth date is set through the date picker opened from its frame.
        app.click(R.id.birthFrameToClick).pickDate();
        ((Spinner) app.view(R.id.civility)).setSelection(1);
        ((Spinner) app.view(R.id.parente)).setSelection(2);
        // Civility position 1 "Monsieur" is sent as idCivility "1", while kinship position 2
        // "Enfant" is sent as idParentLink "11", so ids come from the data, not the positions.
        assertEquals("Monsieur", ((Spinner) app.view(R.id.civility)).getSelectedItem());
        assertEquals("Enfant", ((Spinner) app.view(R.id.parente)).getSelectedItem());
        app.pictureChosen(2).documentChosen(3);
        app.click(R.id.add);
        app.waitFor(() -> app.fragment() instanceof MyFolderFragment_);
        assertEquals("1", app.backend.state.at("/pending/501/addOccupant/idCivility").asText());
        assertEquals("11", app.backend.state.at("/pending/501/addOccupant/idParentLink").asText());
        assertEquals("Marc", app.backend.state.at("/pending/501/addOccupant/firstName").asText());
        assertEquals("%PDF-1.4 attestation", new String(app.backend.files.get("file:attestation.pdf"), "US-ASCII"));
    }

    @Test
    public void updateAnOccupant() throws Exception {
        // Row 1 is the occupant stored as 7002.
        app.tapRow(R.id.recycler_view, 1).click(R.id.updateInfo);
        app.waitFor(() -> app.view(R.id.validate_layout).getVisibility() == android.view.View.VISIBLE);
        app.type(R.id.nameValue, "Léa-Rose").pictureChosen(2).click(R.id.validateInfo);
        app.waitFor(() -> app.fragment() instanceof MyFolderFragment_);
        assertEquals("7002", app.backend.state.at("/pending/501/updateOccupant/idOccupant").asText());
        assertEquals("Léa-Rose", app.backend.state.at("/pending/501/updateOccupant/firstName").asText());
    }

    @Test
    public void updateAnOccupantWithADocumentOnly() throws Exception {
        app.tapRow(R.id.recycler_view, 1).click(R.id.updateInfo);
        app.waitFor(() -> app.view(R.id.validate_layout).getVisibility() == android.view.View.VISIBLE);
        app.documentChosen(3).click(R.id.validateInfo);
        app.waitFor(() -> app.fragment() instanceof MyFolderFragment_);
        // With only a document, the pending entry holds a key "file:attestation.pdf" whose value
        // is the file name.
        assertEquals("attestation.pdf", app.backend.state.at("/pending/501/updateOccupant/file:attestation.pdf").asText());
        assertEquals("%PDF-1.4 attestation", new String(app.backend.files.get("file:attestation.pdf"), "US-ASCII"));
    }

    @Test
    public void addAnOccupantNeedsNamesBirthDateAndADocument() {
        app.click(R.id.add_btn).waitFor(() -> app.fragment() instanceof AddOccupantFragment);
        // Submitting empty sets required errors on last name and birth date and shows the
        // documents toast, whose text starts with a space.
        app.click(R.id.add);
        String required = app.activity.getString(R.string.error_field_required);
        assertEquals(required, ((android.widget.EditText) app.view(R.id.lastName)).getError().toString());
        assertEquals(required, ((android.widget.EditText) app.view(R.id.birthDate)).getError().toString());
        assertEquals(" Pièce(s) justificative(s) obligatoire(s)", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // No ManageOccupant request was received, so the backend has no entry for that path.
        assertEquals(null, app.backend.received.get("/ws/soap/ManageOccupant"));
    }
}
