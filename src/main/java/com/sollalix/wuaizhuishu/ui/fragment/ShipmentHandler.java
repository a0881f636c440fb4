/*
 * Runs the debounced carrier search on the main thread for ShipmentFragment. The fragment is
 * referenced weakly, so queued messages cannot keep it alive, and messages are ignored once it is
 * gone.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ShipmentHandler extends Handler {

    private WeakReference<ShipmentFragment> fragmentRef;

    ShipmentHandler(ShipmentFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragmentRef.get() == null) {
            return;
        }

        ShipmentFragment fragment = fragmentRef.get();
        // TrackingNumberWatcher posts what 1 with the text as obj; other values are ignored.
        switch (msg.what) {
            // Search a carrier for the tracking number in msg.obj
            case 1:
                fragment.searchSuggestion((String) msg.obj);
                break;
        }
    }
}
