/*
 * Shows the tracking screen's progress helper each time it is called. ShipmentLoadObserver hides
 * the same helper when the load ends.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import rx.functions.Action0;

class ShowProgressAction implements Action0 {

    final TrackingDetailActivity activity;

    ShowProgressAction(TrackingDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call() {
        activity.progressHelper.show();
    }
}
