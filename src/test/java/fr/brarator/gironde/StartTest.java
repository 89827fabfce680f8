/*
 * Robolectric test that launching the app without logging in ends on MainActivity showing
 * LoginFragment_. The backend is stopped after the test.
 */
package fr.brarator.gironde;

import static org.junit.Assert.assertEquals;

import fr.brarator.gironde.fragments.LoginFragment_;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private App app;

    @After
    public void stop() {
        app.backend.stop();
    }

    @Test
    public void launcherPassesTheSplashToTheLoginPage() throws Exception {
        app = new App().launch();
        assertEquals(MainActivity.class, app.activity.getClass());
        assertEquals(LoginFragment_.class, app.fragment().getClass());
    }
}
