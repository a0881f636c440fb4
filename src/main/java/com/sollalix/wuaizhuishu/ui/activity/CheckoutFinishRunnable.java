/*
 * Finishes the checkout activity when run, so closing the screen can be scheduled like any other
 * Runnable.
 */
package com.sollalix.wuaizhuishu.ui.activity;

class CheckoutFinishRunnable implements Runnable {

    final CheckoutActivity activity;

    CheckoutFinishRunnable(CheckoutActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.finish();
    }
}
