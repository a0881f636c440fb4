package com.sollalix.wuaizhuishu.ui.activity;

class OrderDetailLoadingStartAction implements d.c.a_2 {
    final OrderDetailActivity activity;

    OrderDetailLoadingStartAction(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call() {
        // Shown when the request starts; the subscriber hides it when the request ends.
        activity.loadingView.show();
    }
}
