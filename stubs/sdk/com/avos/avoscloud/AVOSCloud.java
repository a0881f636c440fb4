// Stand-in for the LeanCloud SDK's AVOSCloud (not served by Maven Central): keeps the application
// context and the keys; everything else of the SDK runs in this process.
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {

    /** Set by initialize; the SDK's other classes read it. */
    public static Context applicationContext;

    private static String applicationId;
    private static String clientKey;
    private static boolean lastModifyEnabled;

    public static void initialize(Context context, String appId, String appKey) {
        applicationContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        applicationId = appId;
        clientKey = appKey;
    }

    public static void setLastModifyEnabled(boolean enabled) {
        lastModifyEnabled = enabled;
    }
}
