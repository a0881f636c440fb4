/*
 * Animation listener bound to one StaggeredAnimator and one view holder; when that holder's
 * staggered add animation ends, it hands the holder back to the animator's finishAdd.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Ends one staggered add, also when it is cancelled.
 */
class StaggerEndListener extends ViewPropertyAnimatorListenerAdapter {
    final StaggeredAnimator animator;
    final RecyclerView.ViewHolder holder;

    StaggerEndListener(StaggeredAnimator animator, RecyclerView.ViewHolder holder) {
        this.animator = animator;
        this.holder = holder;
    }

    @Override
    public void onAnimationEnd(View view) {
        // The view's animator is shared with later animations, so the listener is taken off.
        ViewCompat.animate(view).setListener(null);
        // The contains check lets the finish happen once: after finishAdd has removed the holder,
        // a later end callback for it does nothing.
        if (animator.runningAdds.contains(holder)) {
            animator.finishAdd(holder);
        }
    }
}
