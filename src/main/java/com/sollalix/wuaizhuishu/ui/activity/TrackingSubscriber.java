package com.sollalix.wuaizhuishu.ui.activity;

import com.sollalix.wuaizhuishu.entity.RecentTracking;
import com.sollalix.wuaizhuishu.util.ArrayUtils;

class TrackingSubscriber extends d.z {
    final OrderDetailActivity activity;

    TrackingSubscriber(OrderDetailActivity activity) {
        this.activity = activity;
    }

    public void onTracking(RecentTracking tracking) {
        // Null is passed when the response failed, carried no data, or errored, so the activity
        // has a single empty case.
        if (tracking.isSuccess() && !ArrayUtils.isEmpty(tracking.data())) {
            OrderDetailActivity.access$3300(activity, tracking);
        } else {
            OrderDetailActivity.access$3300(activity, null);
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable error) {
        e.a.a_2.a(activity.tag).b(error, "Load simple tracking");
        OrderDetailActivity.access$3300(activity, null);
    }

    @Override
    public void onNext(Object tracking) {
        onTracking((RecentTracking) tracking);
    }
}
