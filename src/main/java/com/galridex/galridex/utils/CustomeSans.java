/*
 * Loads the app's fonts from assets once and keeps them in static fields shared by every caller,
 * reached through a single instance. The first getInstance call does the loading, and the size
 * multiplier and line spacings keep their defaults until then. A failure while loading stops the
 * remaining loads, puts Typeface.DEFAULT in the regular slot and leaves the multiplier at 1. Style
 * getters can therefore return null before loading or after a failure.
 */
package com.galridex.galridex.utils;

import android.content.Context;
import android.graphics.Typeface;

public class CustomeSans {

    /**
     * These are the defaults until getInstance succeeds. The shown code never changes the
     * extra-bold spacing from 1.0.
     */
    public static float fontLineSpacingRegular = 1.0f;
    public static float fontLineSpacingMedium = 1.0f;
    public static float fontLineSpacingBold = 1.0f;
    public static float fontLineSpacingExtraBold = 1.0f;
    public static Typeface typeface = null;
    public static Typeface typefaceMedium = null;
    public static Typeface typefaceExtraBold = null;
    public static Typeface typefaceBold = null;
    public static CustomeSans instance = null;
    /**
     * ButtonWithFont multiplies text size by this value. It is 1 until the fonts load
     * successfully, then 0.85.
     */
    public static float fontSizeMultiply = 1;

    public static CustomeSans getInstance(Context context) {

        // Locking on the class means two threads cannot both find instance null and load the fonts
        // twice. The public static fields can still be written outside the lock.
        synchronized (CustomeSans.class) {
            if (instance == null) {
                instance = new CustomeSans();
                // The files load in this order, and the first failure skips the rest. For example,
                // a missing bold file leaves regular loaded, bold, medium and extra-bold null, and
                // the multiplier at 1.
                try {

                    typeface = Typeface.createFromAsset(context
                            .getResources().getAssets(), "Montserrat-Regular.ttf");

                    typefaceBold = Typeface.createFromAsset(context
                            .getResources().getAssets(), "Montserrat-Bold.ttf");

                    typefaceMedium = Typeface.createFromAsset(context
                            .getResources().getAssets(), "Montserrat-Medium.ttf");

                    typefaceExtraBold= Typeface.createFromAsset(context
                            .getResources().getAssets(), "IntegralCF-Bold.otf");

                    fontSizeMultiply = 0.85f;
                    fontLineSpacingRegular = 1.0f;
                    fontLineSpacingMedium = 1.2f;
                    fontLineSpacingBold =  1.2f;
                } catch (Exception e) {
                    // Only the regular slot gets a fallback. The instance is already set, so later
                    // calls never retry loading.
                    typeface = Typeface.DEFAULT;
                    e.toString();
                }
            }
        }
        return instance;
    }

    /**
     * Maps the enum to the matching static typeface. The result is null for any style whose file
     * did not load or before getInstance has run.
     */
    public Typeface getTypeFace(DrawerCustomTypeface drawerCustomTypeface) {
        Typeface tf = null;
        switch (drawerCustomTypeface) {

            case regular:
                tf = getTypeFace();
                break;
            case medium:
                tf = getTypefaceMedium();
                break;
            case bold:
                tf = getTypefaceBold();
                break;
            case extraBold:
                tf = getTypefaceExtraBold();
                break;
                default: break;

        }
        return tf;
    }

    public Typeface getTypeFace() {
        return typeface;
    }
    public Typeface getTypefaceMedium() {
        return typefaceMedium;
    }
    public Typeface getTypefaceBold() {
        return typefaceBold;
    }
    public Typeface getTypefaceExtraBold() {
        return typefaceExtraBold;
    }

    public static float getFontLineSpacingMedium() {
        return fontLineSpacingMedium;
    }

    public static float getFontLineSpacingRegular() {
        return fontLineSpacingRegular;
    }

    public static float getFontLineSpacingBold() {
        return fontLineSpacingBold;
    }

    public static float getFontLineSpacingExtraBold() {
        return fontLineSpacingExtraBold;
    }

    public enum DrawerCustomTypeface {
        regular,
        medium,
        bold,
        extraBold
    }
}
