/*
 * Checks that SafeClickListener passes a click on to onSafeClick only when at least the given
 * interval has passed since the last click that went through. Time is the main looper's clock,
 * advanced by Robolectric.
 */
package com.sollalix.wuaizhuishu.ui.widget;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SafeClickListenerTest {

    /**
     * Counts the clicks that get through to onSafeClick.
     */
    static class CountingListener extends SafeClickListener {
        int clicks;

        CountingListener(long interval) {
            super(interval);
        }

        @Override
        protected void onSafeClick(View v) {
            clicks++;
        }
    }

    @Test
    public void dropsClicksWithinTheInterval() {
        View view = new View(RuntimeEnvironment.getApplication());
        CountingListener listener = new CountingListener(500);
        view.setOnClickListener(listener);

        // Two clicks at the same instant: the first passes and the second is dropped.
        view.performClick();
        view.performClick();
        assertEquals(1, listener.clicks);

        // At 400 ms the 500 ms interval has not passed, so this click is dropped. A dropped click
        // does not restart the interval, as the next step shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        view.performClick();
        assertEquals(1, listener.clicks);

        // 500 ms after the click that went through, the next one goes through again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        view.performClick();
        assertEquals(2, listener.clicks);
    }
}
