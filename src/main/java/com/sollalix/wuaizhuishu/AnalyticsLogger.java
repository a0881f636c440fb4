/*
 * Reports Timber log calls to AVAnalytics as events, keeping only info, warn and error priorities
 * and skipping any call made after the context has been collected. Without a throwable the event
 * title comes from the priority. With one, the title is the throwable's class name, and the
 * message is cut to its first line with the tag appended.
 */
package com.sollalix.wuaizhuishu;

import android.content.Context;
import android.util.Log;

import com.avos.avoscloud.AVAnalytics;

import java.lang.ref.WeakReference;

class AnalyticsLogger extends timber.log.Timber.Tree {
    /**
     * Held weakly so the planted tree does not keep the context alive.
     */
    private WeakReference<Context> contextRef;

    AnalyticsLogger(Context context) {
        contextRef = new WeakReference<Context>(context);
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        // Verbose and debug logs are not reported
        if (priority == Log.VERBOSE || priority == Log.DEBUG) {
            return;
        }

        Context context = contextRef.get();
        if (context == null) {
            return;
        }

        String title;

        if (t == null) {
            switch (priority) {
                case Log.WARN:
                    title = "WARN_LOG";
                    break;
                case Log.ERROR:
                    title = "ERROR_LOG";
                    break;
                case Log.INFO:
                default:
                    title = "INFO_LOG";
                    break;
            }
        } else {
            title = t.getClass().getName();

            // For example, message "boom\nat x" with tag "Net" becomes "boom. Net". Because the
            // test is eol > 0, a message that starts with a newline is kept whole.
            int eol = message.indexOf('\n');
            StringBuilder buf = new StringBuilder();
            if (eol > 0) {
                message = message.substring(0, eol);
            }
            buf.append(message).append(". ").append(tag);
            message = buf.toString();

        }

        // A priority outside these three, such as ASSERT, gets "INFO_LOG" from the default branch
        // above but is never sent.
        switch (priority) {
            case Log.INFO:
            case Log.WARN:
            case Log.ERROR:
                AVAnalytics.onEvent(contextRef.get(), title, message);
                break;
        }
    }
}
