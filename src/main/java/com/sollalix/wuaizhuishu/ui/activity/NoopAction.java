/*
 * An Action0 whose call has no effect, so supplying it adds no behaviour at the hook where it is
 * used.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import rx.functions.Action0;

class NoopAction implements Action0 {

    final TrackingDetailActivity activity;

    NoopAction(TrackingDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call() {
    }
}
