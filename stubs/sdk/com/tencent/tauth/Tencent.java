// Stand-in for the QQ open SDK's Tencent (not served by Maven Central). QQ cannot be reached from
// here, so a share is taken and reported as not sent: the listener's onError runs on the main
// thread, and a share result handed back later is reported as cancelled or not sent.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Tencent {
    private static final String TAG = "Tencent";
    private static final int REQUEST_QQ_SHARE = 10103;
    private static final int REQUEST_QZONE_SHARE = 10104;
    private static final int ERROR_NOT_SENT = -6;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        Log.i(TAG, "QQ share for " + appId + " not sent: " + params);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(notSent());
            }
        });
    }

    /** Handles the result of a share request; false for any other request. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
            IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else {
            // The data intent is never read, so every result except a cancel reaches onError; the
            // QQ SDK reads the data and calls onComplete when the share succeeded.
            listener.onError(notSent());
        }
        return true;
    }

    private static UiError notSent() {
        return new UiError(ERROR_NOT_SENT, "QQ is not available, the share was not sent", null);
    }
}
