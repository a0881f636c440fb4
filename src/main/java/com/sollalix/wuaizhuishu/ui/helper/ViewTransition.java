package com.sollalix.wuaizhuishu.ui.helper;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

/**
 * Fades one view in while fading another one out.
 */
public class ViewTransition {

    public static void crossFade(View in, View out) {
        ViewCompat.setAlpha(in, 0f);
        in.setVisibility(View.VISIBLE);
        ViewCompat.animate(in)
                .alpha(1f)
                .setDuration(200)
                .setListener((ViewPropertyAnimatorListener) null);

        ViewCompat.animate(out)
                .alpha(0f)
                .setDuration(200)
                .setListener(new ProgressHideListener(out));
    }
}
