/*
 * Takes the map of carrier codes to names and writes the name for one shipment's carrier code into
 * a text view. Load errors are only logged under the activity's tag, and the view keeps its
 * current text.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.widget.TextView;

import com.sollalix.wuaizhuishu.entity.Shipment;

import java.util.Map;

import rx.Subscriber;
import timber.log.Timber;

class CarrierSubscriber extends Subscriber {

    final TrackingDetailActivity activity;
    final TextView carrierView;
    final Shipment shipment;

    CarrierSubscriber(final TrackingDetailActivity activity, final TextView carrierView,
            final Shipment shipment) {
        this.activity = activity;
        this.carrierView = carrierView;
        this.shipment = shipment;
    }

    public void showCarrierName(Map<String, String> carriers) {
        // An unknown carrier code gives null from the map, and TextView shows null as empty text.
        carrierView.setText(carriers.get(shipment.carrierCode()));
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Timber.tag(activity.tag).e(e, "Load carriers from json asset");
    }

    @Override
    public void onNext(Object carriers) {
        showCarrierName((Map) carriers);
    }
}
