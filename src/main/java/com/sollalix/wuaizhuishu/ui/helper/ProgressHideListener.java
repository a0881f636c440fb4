package com.sollalix.wuaizhuishu.ui.helper;

import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.View;

import com.sollalix.wuaizhuishu.ui.widget.ContentLoadingProgress;

/**
 * Hides the faded-out view once its animation ends.
 */
final class ProgressHideListener extends ViewPropertyAnimatorListenerAdapter {

    final View view;

    ProgressHideListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(View v) {
        if (view instanceof ContentLoadingProgress) {
            ((ContentLoadingProgress) view).hide();
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
