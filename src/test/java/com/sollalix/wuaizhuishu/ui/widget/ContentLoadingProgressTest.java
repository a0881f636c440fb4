/*
 * Checks that ContentLoadingProgress, which changes its visibility after a delay on the main
 * looper, keeps working when a pending show or hide is canceled by the opposite call.
 * Robolectric's paused main looper runs that delayed work only when the test advances the clock.
 */
package com.sollalix.wuaizhuishu.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContentLoadingProgressTest {

    /**
     * Advances the main looper clock by 500 ms, running any show or hide posted to fire within
     * that time.
     */
    private static void wait500() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void aCanceledShowOrHideCanBeAskedForAgain() {
        Activity host = Robolectric.setupActivity(Activity.class);
        ContentLoadingProgress progress = new ContentLoadingProgress(host);
        // The view starts hidden and attached, and the first wait lets any work posted on attach
        // finish before the sequence begins.
        progress.setVisibility(View.GONE);
        host.setContentView(progress);
        wait500();

        // A hide before the delayed show, then a second show.
        progress.show();
        progress.hide();
        progress.show();
        wait500();
        // The last show wins: the hide in between must not leave the second show blocked.
        assertEquals(View.VISIBLE, progress.getVisibility());

        // A delayed hide canceled by a show, then a second hide soon after the view shows again.
        progress.hide();
        progress.show();
        wait500();
        assertEquals(View.VISIBLE, progress.getVisibility());
        // A hide right after the view became visible again still takes effect within 500 ms.
        progress.hide();
        wait500();
        assertEquals(View.GONE, progress.getVisibility());
    }
}
