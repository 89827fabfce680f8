package fr.brarator.gironde;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Spinner;

import fr.brarator.gironde.fragments.AddOccupantFragment;
import fr.brarator.gironde.fragments.MyFolderFragment_;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
        assertEquals("2 occupant(s)", app.text(R.id.occupantNumber));
    }

    @Test
    public void addAnOccupantSendsTheCivilityAndKinshipPicked() throws Exception {
        app.click(R.id.add_btn).waitFor(() -> app.fragment() instanceof AddOccupantFragment);
        app.type(R.id.lastName, "Dupont").type(R.id.name, "Marc");
        app.click(R.id.birthFrameToClick);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle();
        ((Spinner) app.view(R.id.civility)).setSelection(1);
        ((Spinner) app.view(R.id.parente)).setSelection(2);
        assertEquals("Monsieur", ((Spinner) app.view(R.id.civility)).getSelectedItem());
        assertEquals("Enfant", ((Spinner) app.view(R.id.parente)).getSelectedItem());
        File picture = new File(app.activity.getCacheDir(), "justificatif.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        app.fragment().onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        app.click(R.id.add);
        app.waitFor(() -> app.fragment() instanceof MyFolderFragment_);
        assertEquals("1", app.backend.state.at("/pending/501/addOccupant/idCivility").asText());
        assertEquals("11", app.backend.state.at("/pending/501/addOccupant/idParentLink").asText());
        assertEquals("Marc", app.backend.state.at("/pending/501/addOccupant/firstName").asText());
    }
}
