/*
 * Action that shows OrderDetailActivity's loading view. OrderDetailSubscriber hides it again on
 * completion or on error.
 */
package com.sollalix.wuaizhuishu.ui.activity;

class OrderDetailLoadingStartAction implements rx.functions.Action0 {
    final OrderDetailActivity activity;

    OrderDetailLoadingStartAction(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call() {
        activity.loadingView.show();
    }
}
