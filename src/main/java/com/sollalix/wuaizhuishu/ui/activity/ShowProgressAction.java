package com.sollalix.wuaizhuishu.ui.activity;

import d.c.a_2;

/**
 * Shows the activity's progress indicator when invoked, with no arguments.
 */
class ShowProgressAction implements a_2 {

    final TrackingDetailActivity activity;

    ShowProgressAction(TrackingDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call() {
        activity.progressHelper.show();
    }
}
