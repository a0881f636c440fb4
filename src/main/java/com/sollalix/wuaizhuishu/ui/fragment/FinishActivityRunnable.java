package com.sollalix.wuaizhuishu.ui.fragment;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Finishes an activity when run. The activity is held only weakly, so a pending runnable doesn't
 * keep it alive, and nothing happens if it has been collected.
 */
class FinishActivityRunnable implements Runnable {

    private WeakReference<Activity> activityRef;

    FinishActivityRunnable(Activity activity) {
        this.activityRef = new WeakReference<Activity>(activity);
    }

    @Override
    public void run() {
        if(activityRef.get() != null) {
            activityRef.get().finish();
        }
    }
}
