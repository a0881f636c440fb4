/*
 * Takes the carrier suggestions for an order number. When at least one exists, it asks the
 * activity to query tracking with the first suggestion's carrier code, and an empty list shows no
 * tracking. Errors are only logged.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import com.sollalix.wuaizhuishu.entity.Suggestion;

import java.util.List;

class CarrierSuggestionSubscriber implements rx.Observer {
    final OrderDetailActivity activity;
    final String orderNumber;

    CarrierSuggestionSubscriber(OrderDetailActivity activity, String orderNumber) {
        this.activity = activity;
        this.orderNumber = orderNumber;
    }

    public void onSuggestions(List<Suggestion> result) {
        if (!result.isEmpty()) {
            // Only the first suggestion is used, and any others are ignored.
            Suggestion suggestion = result.get(0);
            activity.queryTracking(orderNumber, suggestion.carrierCode());
        } else {
            activity.showTracking(null);
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable error) {
        timber.log.Timber.tag(activity.tag).d(error, "Search suggestion");
    }

    @Override
    public void onNext(Object result) {
        onSuggestions((List<Suggestion>) result);
    }
}
