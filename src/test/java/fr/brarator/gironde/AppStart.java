package fr.brarator.gironde;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: the app from its launcher, against the backend stand-in, as a user
 * starts it. Prints the screen shown and writes its picture to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        // launch() returns only once the splash has passed; if it has not passed after 15 s, it
        // throws an AssertionError.
        App app = new App().launch();
        // The path is relative to the working directory. Native graphics mode is what gives the
        // picture real pixels.
        app.picture("target/screen.png");
        System.out.println("Screen shown: " + app.screen() + " (picture: target/screen.png)");
        app.backend.stop();
    }
}
