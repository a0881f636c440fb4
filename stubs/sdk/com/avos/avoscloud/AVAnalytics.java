// Stand-in for the LeanCloud SDK's AVAnalytics (not served by Maven Central): analytics calls are
// only logged.
package com.avos.avoscloud;

import android.content.Context;
import android.util.Log;

/**
 * Nothing is recorded or reported here: each call writes one debug log line under the AVAnalytics
 * tag, unlike the SDK's analytics service.
 */
public class AVAnalytics {
    private static final String TAG = "AVAnalytics";

    public static void enableCrashReport(Context context, boolean enabled) {
        Log.d(TAG, "crash report " + (enabled ? "enabled" : "disabled"));
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void onFragmentStart(String pageName) {
        Log.d(TAG, "page start " + pageName);
    }

    public static void onFragmentEnd(String pageName) {
        Log.d(TAG, "page end " + pageName);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, "event " + eventId + ": " + label);
    }
}
