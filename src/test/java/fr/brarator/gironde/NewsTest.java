/*
 * Opens the news page by posting a ChangeFragment event with NewsFragment.newInstance() on the
 * default EventBus, then waits until the first news title is shown. Tests then check the card's
 * detail, the case with no news, and the login and register buttons.
 */
package fr.brarator.gironde;

import static org.junit.Assert.assertEquals;

import fr.brarator.gironde.activities.DetailNewsActivity_;
import fr.brarator.gironde.events.ApplicationEvents;
import fr.brarator.gironde.fragments.LoginFragment_;
import fr.brarator.gironde.fragments.NewsFragment;
import fr.brarator.gironde.fragments.RegistrationFragment_;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Nothing of the app opens the news page; a caller opens it as the code sets out.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    private App app;

    @Before
    public void start() throws Exception {
        app = new App().launch();
        // NewsFragment is compared by instanceof, so the wait does not depend on its exact class.
        EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(NewsFragment.newInstance()));
        app.waitFor(() -> app.fragment() instanceof NewsFragment && app.text(R.id.info_text).length() > 0);
    }

    @After
    public void stop() {
        app.backend.stop();
    }

    @Test
    public void newsCardOpensItsDetail() {
        assertEquals("Travaux de ravalement", app.text(R.id.info_text));
        app.click(R.id.card_view);
        // The card starts DetailNewsActivity_, which app.activity then refers to.
        assertEquals(DetailNewsActivity_.class, app.activity.getClass());
        assertEquals("Travaux de ravalement", app.text(R.id.titleNews));
        assertEquals("Le ravalement de la résidence des Vignes commence en janvier.", app.text(R.id.descriptionNews));
    }

    @Test
    public void noNewsStopsTheWaitAndShowsNone() {
        // Replaces news in backend state with an empty object; coming back from registration
        // redraws the page, which must hide the progress and leave the title empty.
        app.backend.state.putObject("news");
        app.click(R.id.register);
        app.activity.onBackPressed();
        app.settle();
        assertEquals(android.view.View.GONE, app.view(R.id.news_progress).getVisibility());
        assertEquals("", app.text(R.id.info_text));
    }

    @Test
    public void loginAndRegisterButtons() {
        app.click(R.id.register);
        assertEquals(RegistrationFragment_.class, app.fragment().getClass());
        app.activity.onBackPressed();
        app.settle().click(R.id.login);
        assertEquals(LoginFragment_.class, app.fragment().getClass());
    }
}
