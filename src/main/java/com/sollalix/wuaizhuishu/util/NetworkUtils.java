/*
 * Reports whether the device is online and whether its active connection counts as fast, meaning
 * Wi-Fi or a mobile network of 3G or 4G class. isConnectedFast reads the type and subtype of the
 * active NetworkInfo, and isFastNetwork maps the subtype through getNetworkGeneration.
 */
package com.sollalix.wuaizhuishu.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import timber.log.Timber;

public class NetworkUtils {
    /**
     * Network class of a telephony network type: 1 = 2G, 2 = 3G, 3 = 4G, 0 = unknown.
     */
    public static int getNetworkGeneration(int networkType) {
        // Any code outside the three groups falls to 0.
        switch (networkType) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
            case 16:
                return 1;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
                return 2;
            case 13:
                return 3;
            default:
                return 0;
        }
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when there is no active network; both callers check for that.
        return cm.getActiveNetworkInfo();
    }

    private static boolean isFastNetwork(int networkType, int tmType) {
        boolean fastType = false;
        if (networkType == ConnectivityManager.TYPE_WIFI) {
        	Timber.d("network class: %s", "wifi");
            fastType = true;
        } else if (networkType == ConnectivityManager.TYPE_MOBILE) {
            int generation = getNetworkGeneration(tmType);
            Timber.d("network class: %dG", generation + 1);
            // Only generations 2 and 3 count as fast, so 2G and unknown subtypes do not; a
            // connection that is neither Wi-Fi nor mobile is never fast.
            if (generation == 2 || generation == 3) {
                fastType = true;
            }
        }

        return fastType;
    }

    public static boolean isConnected(Context context) {
        NetworkInfo ni = getActiveNetworkInfo(context);
        return ni != null && ni.isConnected();
    }

    public static boolean isConnectedFast(Context context) {
        NetworkInfo ni = getActiveNetworkInfo(context);
        boolean result = ni != null && ni.isConnected() && isFastNetwork(ni.getType(), ni.getSubtype());
        return result;
    }
}
