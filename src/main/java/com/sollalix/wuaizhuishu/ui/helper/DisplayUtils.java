/*
 * Two static pixel lookups: the status bar height from the system resources, and the action bar
 * height from a theme attribute read through the application context.
 */
package com.sollalix.wuaizhuishu.ui.helper;

import android.content.res.Resources;
import android.content.res.TypedArray;

/**
 * System bar heights in pixels; the action bar needs FormUtils.init to have run.
 */
public class DisplayUtils {

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        // Looked up by name at run time; an id of 0 means the platform has no such dimension, and
        // the height is then reported as 0.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int getActionBarHeight() {
        if (FormUtils.appContext == null) {
            return 0;
        }
        TypedArray a = FormUtils.appContext.obtainStyledAttributes(new int[]{android.support.v7.appcompat.R.attr.actionBarSize});
        try {
            return a.getDimensionPixelSize(0, 0);
        } finally {
            a.recycle();
        }
    }
}
