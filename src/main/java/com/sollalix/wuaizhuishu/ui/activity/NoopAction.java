package com.sollalix.wuaizhuishu.ui.activity;

import d.c.a_2;

/**
 * Its call does nothing, and the activity it holds is not touched.
 */
class NoopAction implements a_2 {

    final TrackingDetailActivity activity;

    NoopAction(TrackingDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call() {
    }
}
