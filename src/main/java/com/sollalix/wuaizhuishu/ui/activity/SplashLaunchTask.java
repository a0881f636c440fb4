/*
 * Runs on the splash activity's handler after SplashThread's delay. If the activity still exists,
 * it launches the main screen and then finishes the splash activity; otherwise it does nothing.
 */
package com.sollalix.wuaizhuishu.ui.activity;

class SplashLaunchTask implements Runnable {

    final SplashThread thread;

    SplashLaunchTask(SplashThread thread) {
        this.thread = thread;
    }

    public void run() {
        SplashActivity activity = thread.activityRef.get();
        if (activity != null) {
            activity.launchMain();
            activity.finish();
        }
    }

}
