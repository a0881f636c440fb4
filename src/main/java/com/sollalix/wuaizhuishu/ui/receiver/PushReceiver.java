/*
 * Broadcast receiver that reads a channel name and a JSON string from the intent extras. It drops
 * the push when no user is signed in or the JSON is missing, and otherwise decodes the JSON with
 * ApiClient's shared Moshi into a PushComment or PushOrder, chosen by channel. A comment is
 * timestamped, saved locally under the user's id, and then either posted as an event or shown as a
 * notification. An order always becomes a notification that opens ManageOrderActivity. Unknown
 * channels are ignored.
 */
package com.sollalix.wuaizhuishu.ui.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.database.DatabaseHelper;
import com.sollalix.wuaizhuishu.entity.PushComment;
import com.sollalix.wuaizhuishu.entity.PushData;
import com.sollalix.wuaizhuishu.entity.PushOrder;
import com.sollalix.wuaizhuishu.entity.User;
import com.sollalix.wuaizhuishu.network.ApiClient;
import com.sollalix.wuaizhuishu.ui.activity.ManageOrderActivity;
import com.sollalix.wuaizhuishu.ui.activity.PushCommentListActivity;
import com.sollalix.wuaizhuishu.ui.event.PushCommentEvent;
import com.sollalix.wuaizhuishu.util.AccountManager;
import com.sollalix.wuaizhuishu.util.ClientHolder;
import com.sollalix.wuaizhuishu.util.PushManager;
import com.sollalix.wuaizhuishu.util.ServerClock;
import com.squareup.moshi.JsonDataException;

import java.io.IOException;

import timber.log.Timber;

/**
 * Receives the pushes of the channels PushManager subscribes. A comment is stored for the signed-in
 * user, then shown in the open comment list or notified; an order is notified.
 */
public class PushReceiver extends BroadcastReceiver {
    /** The action the server names in the push data. */
    public static final String ACTION = "com.sollalix.wuaizhuishu.action.PUSH";

    /** PushCommentFragment cancels the comment notification by this id. */
    static final int COMMENT_NOTIFICATION = 4;
    /**
     * Each push kind reuses one notification id, so a newer notification of that kind replaces the
     * one still shown.
     */
    static final int ORDER_NOTIFICATION = 5;

    @Override
    public void onReceive(Context context, Intent intent) {
        String channel = intent.getStringExtra("com.avos.avoscloud.Channel");
        String data = intent.getStringExtra("com.avos.avoscloud.Data");
        User user = AccountManager.getInstance().getCurrentUser();
        // Pushes of a signed-out device or without data are dropped.
        if (user == null || data == null) {
            return;
        }
        try {
            if ("comment".equals(channel)) {
                // Decode failures arrive as IOException or JsonDataException and are only logged,
                // so a malformed push shows nothing.
                onComment(context, user, ApiClient.moshi.adapter(PushComment.class).fromJson(data));
            } else if ("order".equals(channel)) {
                onOrder(context, ApiClient.moshi.adapter(PushOrder.class).fromJson(data));
            }
        } catch (IOException | JsonDataException e) {
            Timber.w(e, "unreadable push on %s", channel);
        }
    }

    private void onComment(Context context, User user, PushComment pushComment) throws IOException {
        // The timestamp is taken from ServerClock on arrival and set before saving, so the stored
        // row carries it.
        pushComment.setTimestamp(ServerClock.currentTime());
        DatabaseHelper store = new DatabaseHelper(context);
        // Saved before the branch, so the comment is in the database whichever way it is then
        // shown.
        store.saveComment(user.id(), pushComment);
        if (PushManager.getInstance().isPushEnabled()) {
            // The comment list is open: it shows the stored comment at once.
            ClientHolder.getClient().post(new PushCommentEvent(store.getComments(user.id(), -1, 1).get(0)));
        } else {
            notify(context, COMMENT_NOTIFICATION, pushComment, new Intent(context, PushCommentListActivity.class));
        }
    }

    private void onOrder(Context context, PushOrder pushOrder) {
        Intent intent = new Intent(context, ManageOrderActivity.class);
        // A merchant push tells the seller of an order: it opens the sales.
        intent.putExtra("com.sollalix.wuaizhuishu.extra.MERCHANT", PushOrder.TYPE_MERCHANT.equals(pushOrder.type()));
        notify(context, ORDER_NOTIFICATION, pushOrder, intent);
    }

    private void notify(Context context, int id, PushData data, Intent intent) {
        // The notification id doubles as the request code, so a new push of the same kind updates
        // that PendingIntent's extras through FLAG_UPDATE_CURRENT.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.avoscloud_feedback_notification)
                .setContentTitle(data.title())
                .setContentText(data.description())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, builder.build());
    }
}
