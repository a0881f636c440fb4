/*
 * Runnable that opens the splash screen's next screen and then finishes the splash activity, so
 * pressing back does not return to it.
 */
package com.sollalix.wuaizhuishu.ui.activity;

class SplashFinishRunnable implements Runnable {
    final SplashActivity activity;

    SplashFinishRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startNextScreen();
        activity.finish();
    }
}
