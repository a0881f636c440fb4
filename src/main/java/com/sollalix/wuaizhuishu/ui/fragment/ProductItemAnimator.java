package com.sollalix.wuaizhuishu.ui.fragment;

import android.support.v4.view.ViewPropertyAnimatorCompat;

import com.sollalix.wuaizhuishu.ui.animator.BaseItemAnimator;

import timber.log.Timber;

/**
 * Staggers item add animations after the profile reveal, using delay state kept on the fragment.
 */
class ProductItemAnimator extends BaseItemAnimator {
    final UserProfileFragment profile;

    ProductItemAnimator(UserProfileFragment profile) {
        this.profile = profile;
    }

    @Override
    protected void animateAdd(ViewPropertyAnimatorCompat animator, int position) {
        super.animateAdd(animator, position);
        // The base delay is computed once, reduced by the time elapsed since animStartTime
        if (profile.animDelay == -1) {
            profile.animDelay = 400;
            if (profile.animStartTime != 0) {
                profile.animDelay = profile.animDelay - (System.currentTimeMillis() - profile.animStartTime);
            }
            // Clamped at 0: started 150 ms ago gives 250, started 500 ms ago gives 0.
            profile.animDelay = profile.animDelay >= 0 ? profile.animDelay : 0;
            Timber.d("animator, delay: %d", profile.animDelay);
        }

        // Each item runs 200 ms and starts position * getAddDuration() / 10 after the shared delay.
        animator.setDuration(200)
                .setStartDelay(profile.animDelay + position * getAddDuration() / 10)
                .setInterpolator(UserProfileFragment.decelerateInterpolator);
    }
}
