/*
 * Gesture listener shared by the home tabs. Touch handlers first record which tab is being touched
 * and whether single taps count, then feed events through the detector. A double tap, or a
 * confirmed single tap when allowed, on the feed, album or exhibition tab scrolls that tab's list
 * fragment to the top, and other tabs are left alone.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.support.v4.app.FragmentManager;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.sollalix.wuaizhuishu.ui.fragment.BaseListFragment;

class TabGestureListener extends GestureDetector.SimpleOnGestureListener {
    private String currentTab;
    private boolean ignoreSingleTap;
    private final FragmentManager fragmentManager;

    public TabGestureListener(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setCurrentTab(String currentTab, boolean ignoreSingle) {
        this.currentTab = currentTab;
        this.ignoreSingleTap = ignoreSingle;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // currentTab must be set before any gesture arrives, because a switch on a null string
        // throws NullPointerException.
        switch (currentTab) {
            case "tab_feed":
            case "tab_album":
            case "tab_exhibition":
                ((BaseListFragment) fragmentManager.findFragmentByTag(currentTab)).scrollToTop();
                break;
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Returns true only when single taps are allowed, even for tabs that have no scroll
        // action.
        boolean result = false;
        if (!ignoreSingleTap) {
            result = true;
            switch (currentTab) {
                case "tab_feed":
                case "tab_album":
                case "tab_exhibition":
                    ((BaseListFragment) fragmentManager.findFragmentByTag(currentTab)).scrollToTop();
                    break;
            }
        }
        return result;
    }
}
