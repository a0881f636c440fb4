/*
 * Holds the application context and the screen size in static fields filled by init, which must
 * run before the getters or DisplayUtils.getActionBarHeight give real values; until then the sizes
 * are 0. It also clears inline errors from EditTexts and their TextInputLayouts.
 */
package com.sollalix.wuaizhuishu.ui.helper;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.util.DisplayMetrics;
import android.view.ViewParent;
import android.widget.EditText;

/**
 * Screen sizes taken once at start, and form helpers.
 */
public class FormUtils {
    /**
     * Widest image width loaded for full-width detail images.
     */
    private static final int MAX_IMAGE_WIDTH = 1080;

    static Context appContext;
    private static int screenWidth;
    private static int screenHeight;

    public static void init(Context context) {
        // Keeps the application context, not the given one, so an Activity passed in is not held
        // by this static field.
        appContext = context.getApplicationContext();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Sizes are assigned only here, so they stay as they were at the last init call.
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getImageWidth() {
        // Example: a 1440 px screen gives 1080, a 720 px screen gives 720, and before init the
        // result is 0.
        return Math.min(screenWidth, MAX_IMAGE_WIDTH);
    }

    /**
     * Clears each field's previous inline error before validation runs again.
     */
    public static void prepareForValidation(EditText... inputs) {
        for (EditText input : inputs) {
            input.setError(null);
            ViewParent parent = input.getParent();
            // TextInputLayout wraps its EditText in a FrameLayout
            if (parent != null && !(parent instanceof TextInputLayout)) {
                parent = parent.getParent();
            }
            // Only a parent or grandparent that is a TextInputLayout has its error cleared; any
            // other layout is left alone.
            if (parent instanceof TextInputLayout) {
                ((TextInputLayout) parent).setError(null);
            }
        }
    }

    public static void prepareInputs(EditText... inputs) {
        prepareForValidation(inputs);
    }
}
