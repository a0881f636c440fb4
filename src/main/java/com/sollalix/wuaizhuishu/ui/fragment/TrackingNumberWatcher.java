/*
 * Turns each edit of the tracking number into a debounced carrier search through
 * ShipmentFragment's handler.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class TrackingNumberWatcher implements TextWatcher {

    final ShipmentFragment shipmentFragment;

    TrackingNumberWatcher(ShipmentFragment fragment) {
        shipmentFragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit clears the previous match, so submitShipment cannot send a carrier found for
        // older text.
        shipmentFragment.suggestion = null;

        // Drops a search still waiting from an earlier edit, so only the text after a 500 ms pause
        // is searched. Typing digits 6 to 8 quickly queues 3 searches, but only the last one runs.
        shipmentFragment.handler.removeMessages(1);

        // Search for a carrier only once the number is long enough, debounced by 500 ms
        if (s.length() < 6) {
            shipmentFragment.showSuggestion(null);
        } else {
            shipmentFragment.handler.sendMessageDelayed(
                    shipmentFragment.handler.obtainMessage(1, s.toString()),
                    500
            );
        }

    }
}
