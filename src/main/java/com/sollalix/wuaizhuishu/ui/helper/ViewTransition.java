package com.sollalix.wuaizhuishu.ui.helper;

import android.support.v4.view.bv;
import android.support.v4.view.eq;
import android.view.View;

/**
 * Fades one view in while fading another one out.
 */
public class ViewTransition {

    public static void crossFade(View in, View out) {
        bv.c(in, 0f);
        in.setVisibility(View.VISIBLE);
        bv.p(in)
                .a(1f)
                .a(200)
                .a((eq) null);

        bv.p(out)
                .a(0f)
                .a(200)
                .a(new ProgressHideListener(out));
    }
}
