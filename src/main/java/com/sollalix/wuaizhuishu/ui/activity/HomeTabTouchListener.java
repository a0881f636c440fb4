/*
 * Touch listener for one tab, identified by tabTag. It forwards touches to the shared tab gesture
 * detector only while that tab is already selected, with single taps allowed, so a tap on the
 * active tab scrolls its list to the top.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class HomeTabTouchListener implements View.OnTouchListener {
    final HomeActivity activity;
    final String tabTag;
    final TabGestureDetector tabGesture;

    HomeTabTouchListener(HomeActivity activity, String tabTag, TabGestureDetector tabGesture) {
        this.activity = activity;
        this.tabTag = tabTag;
        this.tabGesture = tabGesture;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getCurrentTabTag must not return null here, because equals is called on its result.
        if (activity.tabHost.getCurrentTabTag().equals(tabTag)) {
            tabGesture.listener.setCurrentTab(tabTag, false);
            tabGesture.onTouchEvent(event);
        }
        return false;
    }
}
