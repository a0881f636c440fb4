/*
 * Sync callback for a feedback thread that posts a system notification when the fetched comment
 * list is larger than a threshold given at construction. The notification shows the last comment's
 * text and opens FeedbackActivity when tapped. The activity is held through a weak reference, so
 * this callback does not keep HomeActivity in memory, and once that activity is collected no
 * notification is shown.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.feedback.Comment;
import com.avos.avoscloud.feedback.FeedbackThread;
import com.avos.avoscloud.feedback.Resources;

import java.lang.ref.WeakReference;
import java.util.List;

class FeedbackNotifier implements FeedbackThread.SyncCallback {
    private WeakReference<HomeActivity> activityRef;
    private int unreadThreshold;

    FeedbackNotifier(HomeActivity activity, int threshold) {
        this.activityRef = new WeakReference<>(activity);
        this.unreadThreshold = threshold;
    }

    @Override
    public void onCommentsFetch(List<Comment> list, AVException exception) {
        // The comparison is strict: with a threshold of 3, four comments notify and three do not.
        if (list.size() > unreadThreshold && activityRef.get() != null) {
            HomeActivity activity = activityRef.get();
            Intent intent = new Intent(activity, FeedbackActivity.class);
            // FLAG_IMMUTABLE prevents whoever receives the PendingIntent from filling in or
            // changing the wrapped intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(activity)
                    .setSmallIcon(Resources.drawable.avoscloud_feedback_notification(activity))
                    .setContentTitle(activity.getString(Resources.string.avoscloud_feedback_new_item(activity)))
                    .setContentText(list.get(list.size() - 1).getContent())
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);
            NotificationManager notificationManager =
                    (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification id is fixed at 1, so each new notification replaces the previous
            // one instead of stacking.
            notificationManager.notify(1, builder.build());
        }
    }

    @Override public void onCommentsSend(List<Comment> list, AVException exception) {

    }
}
