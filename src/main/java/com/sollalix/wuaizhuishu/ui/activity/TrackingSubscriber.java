/*
 * Subscriber for a tracking query. A successful result with non-empty data is shown by the
 * activity, while an unsuccessful or empty result, or an error, shows null tracking instead.
 * Errors are also logged as warnings.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import com.sollalix.wuaizhuishu.entity.RecentTracking;
import com.sollalix.wuaizhuishu.util.ArrayUtils;

class TrackingSubscriber extends rx.Subscriber {
    final OrderDetailActivity activity;

    TrackingSubscriber(OrderDetailActivity activity) {
        this.activity = activity;
    }

    public void onTracking(RecentTracking tracking) {
        if (tracking.isSuccess() && !ArrayUtils.isEmpty(tracking.data())) {
            activity.showTracking(tracking);
        } else {
            activity.showTracking(null);
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable error) {
        timber.log.Timber.tag(activity.tag).w(error, "Load simple tracking");
        activity.showTracking(null);
    }

    @Override
    public void onNext(Object tracking) {
        onTracking((RecentTracking) tracking);
    }
}
