/*
 * Supplies the carrier map to a subscriber. On subscription it loads the map synchronously on the
 * subscribing thread through ShipmentFragment.loadCarriers. It then emits the map once and
 * completes, or passes the IOException on as an error.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import com.sollalix.wuaizhuishu.ui.fragment.ShipmentFragment;

import java.io.IOException;
import java.util.Map;

import rx.Observable.OnSubscribe;
import rx.Subscriber;

class CarriersOnSubscribe implements OnSubscribe {

    final TrackingDetailActivity activity;

    CarriersOnSubscribe(TrackingDetailActivity activity) {
        this.activity = activity;
    }

    public void loadCarriers(Subscriber<? super Map<String, String>> s) {
        try {
            final Map<String, String> carriers = ShipmentFragment.loadCarriers(activity);
            // Nothing is delivered to a subscriber that has already unsubscribed, so it gets no
            // further callbacks.
            if (!s.isUnsubscribed()) {
                s.onNext(carriers);
                s.onCompleted();
            }
        } catch (IOException e) {
            if (!s.isUnsubscribed()) {
                s.onError(e);
            }
        }
    }

    @Override
    public void call(Object t) {
        loadCarriers((Subscriber) t);
    }
}
