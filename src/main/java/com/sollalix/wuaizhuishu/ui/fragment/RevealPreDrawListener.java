/*
 * Starts the reveal background from the fragment's reveal point on the first pre-draw pass, once
 * the view is measured, and removes itself so it runs only once.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.view.ViewTreeObserver;

class RevealPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final UserProfileFragment profile;

    RevealPreDrawListener(UserProfileFragment profile) {
        this.profile = profile;
    }

    @Override
    public boolean onPreDraw() {
        profile.revealBackground.getViewTreeObserver().removeOnPreDrawListener(this);
        profile.revealBackground.startFromLocation(profile.revealLocation);
        return true;
    }
}
