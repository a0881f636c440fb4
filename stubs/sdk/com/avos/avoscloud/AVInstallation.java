// Stand-in for the LeanCloud SDK's AVInstallation (not served by Maven Central): the installation
// of this app, with an id kept in the app's preferences.
package com.avos.avoscloud;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AVInstallation extends AVObject {
    private static AVInstallation current;

    private final String installationId;

    private AVInstallation(String installationId) {
        this.installationId = installationId;
    }

    public static synchronized AVInstallation getCurrentInstallation() {
        if (current == null) {
            current = new AVInstallation(loadInstallationId());
        }
        return current;
    }

    private static String loadInstallationId() {
        if (AVOSCloud.applicationContext == null) {
            return UUID.randomUUID().toString();
        }
        SharedPreferences prefs = AVOSCloud.applicationContext
                .getSharedPreferences("avoscloud_installation", Context.MODE_PRIVATE);
        String id = prefs.getString("installationId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("installationId", id).apply();
        }
        return id;
    }

    public String getInstallationId() {
        return installationId;
    }
}
