/*
 * A background thread for the splash screen. It deletes the contents of the app cache directory,
 * and then, unless stopRunning was called meanwhile, posts a SplashLaunchTask to the activity's
 * handler. The activity is held weakly, and cache cleaning and scheduling are skipped if it is
 * gone. The launch delay is measured from the moment run starts, so the cleaning time counts
 * toward the minimum display time.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.os.Handler;
import android.os.SystemClock;

import com.sollalix.wuaizhuishu.util.CacheDirUtils;
import com.sollalix.wuaizhuishu.util.FileUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;

import timber.log.Timber;

class SplashThread extends Thread {

    /**
     * Left package-visible so that SplashLaunchTask can reach the activity through this same weak
     * reference.
     */
    WeakReference<SplashActivity> activityRef;
    /**
     * Marked volatile so that a stopRunning call from another thread is seen by run before it
     * schedules the launch.
     */
    private volatile boolean running = false;
    private long startTime;

    SplashThread(SplashActivity activity) {
        this.activityRef = new WeakReference<SplashActivity>(activity);
    }

    private void cleanCache() {
        SplashActivity activity = activityRef.get();
        if (activity != null) {
            try {
                FileUtils.deleteContents(CacheDirUtils.getCacheDir(activity));
                Timber.v("clean cache successfully");
            } catch (IOException e) {
                Timber.e(e, "clean cache error");
            }
        }
    }

    @Override
    public void run() {
        // Set at the start of run, so a stopRunning call takes effect only once run has begun.
        running = true;
        // elapsedRealtime is monotonic, so changes to the wall clock cannot distort the measured
        // delay.
        startTime = SystemClock.elapsedRealtime();
        cleanCache();
        if (running) {
            scheduleLaunch();
        }
    }

    private void scheduleLaunch() {
        if (activityRef.get() != null) {
            Handler handler = activityRef.get().handler;

            // A null token clears every pending callback and message on this handler, including
            // any earlier launch task, before the new one is posted.
            handler.removeCallbacksAndMessages(null);
            long elapsed = SystemClock.elapsedRealtime() - startTime;
            // keep the splash screen up for at least one second
            long delay = 0;
            // For example, cleaning that took 300 ms gives a delay of 700 ms, while 1500 ms gives
            // a delay of 0, so the launch is posted at once.
            if (1000 > elapsed) {
                delay = 1000 - elapsed;
            }
            Timber.d("launch delay: %d", delay);
            handler.postDelayed(new SplashLaunchTask(this), delay);
        }
    }

    /**
     * Used by another thread to cancel a launch that is not yet scheduled. It cannot remove a task
     * that has already been posted to the handler.
     */
    final void stopRunning() {
        running = false;
    }

}
