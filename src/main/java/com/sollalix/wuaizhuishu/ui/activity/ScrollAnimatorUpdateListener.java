/*
 * On each animation frame, scrolls the edit-product scroll view vertically to the animated value
 * plus a fixed offset. For example, an animated value of 200 with an offset of 50 scrolls to y =
 * 250.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.animation.ValueAnimator;

class ScrollAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final EditProductActivity activity;
    final int offset;

    ScrollAnimatorUpdateListener(EditProductActivity activity, int offset) {
        this.activity = activity;
        this.offset = offset;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires an animator that yields Integer values, such as ValueAnimator.ofInt; a
        // float animator would throw ClassCastException.
        activity.scrollView.scrollTo(0, (Integer) animation.getAnimatedValue() + offset);
    }
}
