/*
 * Runs when a posted show falls due. It clears the pending flag and, unless a hide was requested
 * meanwhile, records when the progress became visible and shows it.
 */
package com.sollalix.wuaizhuishu.ui.widget;

import android.view.View;

/**
 * The delayed show of a ContentLoadingProgress; skipped when a hide came in meanwhile.
 */
class ShowRunnable implements Runnable {
    final ContentLoadingProgress progress;

    ShowRunnable(ContentLoadingProgress progress) {
        this.progress = progress;
    }

    @Override
    public void run() {
        progress.delayedShowPosted = false;
        if (!progress.hideRequested) {
            // Wall-clock time the progress became visible; HideRunnable resets it to -1.
            progress.startTime = System.currentTimeMillis();
            progress.setVisibility(View.VISIBLE);
        }
    }
}
