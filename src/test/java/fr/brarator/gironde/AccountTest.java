package fr.brarator.gironde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.EditText;

import fr.brarator.gironde.activities.DashboardActivity;
import fr.brarator.gironde.fragments.DashboardFragment_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private App app;

    @Before
    public void start() throws Exception {
        app = new App().launch();
    }

    @After
    public void stop() {
        app.backend.stop();
    }

    @Test
    public void loginOpensTheDashboard() {
        app.login("jean.dupont@example.fr", "loyer2024");
        assertEquals(DashboardActivity.class, app.activity.getClass());
        assertEquals(DashboardFragment_.class, app.fragment().getClass());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndEmptyFieldsAreRequired() {
        app.click(R.id.email_sign_in_button);
        assertNotNull(((EditText) app.view(R.id.email)).getError());
        app.type(R.id.email, "jean.dupont@example.fr").type(R.id.password, "faux").click(R.id.email_sign_in_button);
        app.waitFor(() -> app.view(R.id.show_error_text).getVisibility() == View.VISIBLE);
        assertEquals(MainActivity.class, app.activity.getClass());
    }
}
