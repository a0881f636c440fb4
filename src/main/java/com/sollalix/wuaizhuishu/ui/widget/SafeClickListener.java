/*
 * Debounces clicks: a click is let through only when no earlier accepted click lies within the
 * interval. Accepted clicks go through onSafeClick and then, by default, onSingleClick.
 */
package com.sollalix.wuaizhuishu.ui.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that drops clicks arriving within an interval of the last one it let through, so
 * a double tap does not run an action twice.
 */
public abstract class SafeClickListener implements View.OnClickListener {
    private static final long DEFAULT_INTERVAL = 500L;

    private final long interval;
    /**
     * -1 means no click has been accepted yet, so the first click always passes.
     */
    private long lastClickTime = -1L;

    public SafeClickListener() {
        this(DEFAULT_INTERVAL);
    }

    public SafeClickListener(long intervalMillis) {
        this.interval = intervalMillis;
    }

    @Override
    public final void onClick(View v) {
        // elapsedRealtime keeps counting steadily and is not moved by changes to the wall clock.
        long now = SystemClock.elapsedRealtime();
        // Measured from the last accepted click. Example with 500 ms: clicks at 1000, 1300 and
        // 1600 run at 1000 and 1600, and 1300 is dropped.
        if (lastClickTime >= 0 && now - lastClickTime < interval) {
            return;
        }
        lastClickTime = now;
        onSafeClick(v);
    }

    /**
     * Runs for each click let through. Subclasses override this or onSingleClick.
     */
    protected void onSafeClick(View v) {
        onSingleClick(v);
    }

    protected void onSingleClick(View v) {
    }
}
