/*
 * Finishes the given activity when SafeClickListener reports a click; PaySuccessActivity attaches
 * it to its done button.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.app.Activity;
import android.view.View;

import com.sollalix.wuaizhuishu.ui.widget.SafeClickListener;

/**
 * Closes the activity (the "done" buttons of the success screens).
 */
class FinishClickListener extends SafeClickListener {
    /**
     * The listener keeps a reference to the activity for as long as the view holds the listener.
     */
    final Activity activity;

    FinishClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSafeClick(View v) {
        activity.finish();
    }
}
