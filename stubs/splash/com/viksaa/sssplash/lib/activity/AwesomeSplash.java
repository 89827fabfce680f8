/*
 * Stand-in for the AwesomeSplash library's activity (com.viksaa.sssplash), which no registry
 * serves. onCreate asks the subclass for its configuration (initSplash), shows the logo on the
 * configured background colour, reveals it over the configured duration, then calls
 * animationsFinished().
 */
package com.viksaa.sssplash.lib.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.viksaa.sssplash.lib.model.ConfigSplash;

public abstract class AwesomeSplash extends AppCompatActivity {

    public abstract void initSplash(ConfigSplash configSplash);

    public abstract void animationsFinished();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConfigSplash config = new ConfigSplash();
        initSplash(config);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(ContextCompat.getColor(this, config.getBackgroundColor()));
        ImageView logo = new ImageView(this);
        logo.setImageResource(config.getLogoSplash());
        logo.setAlpha(0f);
        root.addView(logo, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);

        // Unlike the library, this only fades and scales the logo: no title and no circular
        // reveal.
        logo.animate().alpha(1f).scaleX(1.5f).scaleY(1.5f)
                .setDuration(config.getAnimCircularRevealDuration())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        animationsFinished();
                    }
                });
    }
}
