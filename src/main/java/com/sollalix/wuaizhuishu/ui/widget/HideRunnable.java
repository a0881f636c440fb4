/*
 * Runs when a posted hide falls due. It clears the pending flag, resets the shown time to -1,
 * which means not shown, and hides the ContentLoadingProgress.
 */
package com.sollalix.wuaizhuishu.ui.widget;

import android.view.View;

/**
 * The delayed hide of a ContentLoadingProgress.
 */
class HideRunnable implements Runnable {
    final ContentLoadingProgress progress;

    HideRunnable(ContentLoadingProgress progress) {
        this.progress = progress;
    }

    @Override
    public void run() {
        progress.delayedHidePosted = false;
        progress.startTime = -1L;
        progress.setVisibility(View.GONE);
    }
}
