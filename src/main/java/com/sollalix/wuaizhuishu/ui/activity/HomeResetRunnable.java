/*
 * Runnable that resets HomeActivity's backPressedOnce flag to false when it runs.
 */
package com.sollalix.wuaizhuishu.ui.activity;

class HomeResetRunnable implements Runnable {
    final HomeActivity activity;

    HomeResetRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.backPressedOnce = false;
    }
}
