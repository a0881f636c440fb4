/*
 * Touch listener that records the host's current tab on the shared tab gesture listener with
 * single taps ignored, then feeds the event to the detector. Because it returns false, the touch
 * stays available to other handlers, and only a double tap leads to a scroll.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class HomeTabTouchForwarder implements View.OnTouchListener {
    final HomeActivity activity;
    final TabGestureDetector tabGesture;

    HomeTabTouchForwarder(HomeActivity activity, TabGestureDetector tabGesture) {
        this.activity = activity;
        this.tabGesture = tabGesture;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        tabGesture.listener.setCurrentTab(activity.tabHost.getCurrentTabTag(), true);
        tabGesture.onTouchEvent(event);
        return false;
    }
}
