/*
 * Splash screen built on the AwesomeSplash library: initSplash sets the colours, the logo and a
 * 1000 ms circular reveal, and once the animations end animationsFinished opens MainActivity.
 */
package fr.brarator.gironde.activities;

import android.content.Intent;
import android.content.res.Resources;

import com.viksaa.sssplash.lib.activity.AwesomeSplash;
import com.viksaa.sssplash.lib.model.ConfigSplash;

import fr.brarator.gironde.MainActivity;
import fr.brarator.gironde.R;

public class FirstAnimation extends AwesomeSplash {

    public static Resources appResources;




    @Override
    public void initSplash(ConfigSplash configSplash) {

        //Customize Circular Reveal
        configSplash.setBackgroundColor(R.color.color_white);
        configSplash.setAnimCircularRevealDuration(1000); //int ms

        //Customize Title
        configSplash.setTitleTextColor(R.color.color_white);
        configSplash.setPathSplashStrokeColor(R.color.app_colorPrimary_custom);
        configSplash.setPathSplashFillColor(R.color.app_colorPrimary_custom);
        configSplash.setLogoSplash(R.drawable.icone_app);

        // Exposes this activity's Resources through a static field, which is only set once
        // initSplash has run.
        appResources = getResources();
    }

    @Override
    public void animationsFinished() {

        Intent intent = new Intent(FirstAnimation.this, MainActivity.class);
        startActivity(intent);

    }

}
