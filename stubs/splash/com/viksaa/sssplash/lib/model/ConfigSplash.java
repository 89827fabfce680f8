/*
 * Stand-in for the AwesomeSplash library's ConfigSplash (com.viksaa.sssplash), which no
 * registry serves: it keeps the values that FirstAnimation sets. Only those members are here.
 */
package com.viksaa.sssplash.lib.model;

/**
 * Stores splash settings as plain ints; reveal duration starts at 1000, and three colours can be
 * set but not read back.
 */
public class ConfigSplash {

    private int backgroundColor;
    private int animCircularRevealDuration = 1000;
    private int titleTextColor;
    private int pathSplashStrokeColor;
    private int pathSplashFillColor;
    private int logoSplash;

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getAnimCircularRevealDuration() {
        return animCircularRevealDuration;
    }

    public void setAnimCircularRevealDuration(int animCircularRevealDuration) {
        this.animCircularRevealDuration = animCircularRevealDuration;
    }

    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public void setPathSplashStrokeColor(int pathSplashStrokeColor) {
        this.pathSplashStrokeColor = pathSplashStrokeColor;
    }

    public void setPathSplashFillColor(int pathSplashFillColor) {
        this.pathSplashFillColor = pathSplashFillColor;
    }

    public int getLogoSplash() {
        return logoSplash;
    }

    public void setLogoSplash(int logoSplash) {
        this.logoSplash = logoSplash;
    }
}
