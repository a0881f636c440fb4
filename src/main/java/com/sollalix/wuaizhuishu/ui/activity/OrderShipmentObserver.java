/*
 * The shipment-request observer from OrderDetailActivity.showOrder, the second link of the
 * tracking chain.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import com.sollalix.wuaizhuishu.entity.Shipment;

import rx.Observer;

/**
 * Takes the tracking number of a shipped order to the carrier lookup; without a shipment the
 * tracking row shows its prompt.
 */
class OrderShipmentObserver implements Observer<Shipment> {
    final OrderDetailActivity activity;

    OrderShipmentObserver(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Shipment shipment) {
        activity.searchCarrier(shipment.number());
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        timber.log.Timber.tag(activity.tag).w(e, "Load shipment");
        // A failure here ends the chain the same way as a missing shipment, by showing the prompt.
        activity.showTracking(null);
    }
}
