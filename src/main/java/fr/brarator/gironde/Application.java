package fr.brarator.gironde;

import android.content.Context;
import android.graphics.Typeface;
import android.os.StrictMode;

import java.util.Timer;

/**
 * Application class giving global access to the application instance and context.
 */
public class Application extends android.app.Application {


    private Timer timer;
    /**
     * Instance declaration of this class
     */
    private static Application APPLICATION = null;
    private Typeface variableBoldFont;

    /**
     * Method used to retrieving the context of the device
     *
     * @return the application context
     */
    public static Context getContext() {
        // APPLICATION is set only in onCreate, so calling this before the application is created
        // throws a NullPointerException.
        return APPLICATION.getApplicationContext();
    }

    /**
     * Getter of the application instance
     *
     * @return the application
     */
    public static Application getInstance() {
        return APPLICATION;
    }

    @Override
    public void onCreate() {

        super.onCreate();
        // This must run before anything calls getContext or getInstance, since both read this
        // static field.
        APPLICATION = this;
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

    }


    public Typeface getVariableBoldFont() {
        // The font is loaded once and cached; if loading fails the exception is swallowed, the
        // field stays null and the next call retries.
        if (variableBoldFont == null) {
            try {
                variableBoldFont = Typeface.createFromAsset(getAssets(), "fonts/Variable Bold.ttf");
            } catch (Exception e) {

            }
        }
        return variableBoldFont;
    }

}
