// Stand-in for the LeanCloud SDK's PushService (not served by Maven Central): keeps the channels
// subscribed to activities, and the default one, so the app's push handling can find them; deliver
// hands a push the server sends on a channel to the app, as the SDK does.
package com.avos.avoscloud;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PushService extends Service {
    private static final Map<String, Class<? extends Activity>> channels = new HashMap<>();
    private static Class<? extends Activity> defaultActivity;

    public static synchronized void setDefaultPushCallback(Context context,
            Class<? extends Activity> activity) {
        defaultActivity = activity;
    }

    public static synchronized void subscribe(Context context, String channel,
            Class<? extends Activity> activity) {
        channels.put(channel, activity);
    }

    public static synchronized void unsubscribe(Context context, String channel) {
        channels.remove(channel);
    }

    /**
     * The activity a push on this channel opens: the subscribed one, the default one for a
     * channel without an activity, or null when the channel is not subscribed.
     */
    public static synchronized Class<? extends Activity> getPushActivity(String channel) {
        if (!channels.containsKey(channel)) {
            return null;
        }
        Class<? extends Activity> activity = channels.get(channel);
        return activity != null ? activity : defaultActivity;
    }

    /**
     * A push the server sends on a channel. Nothing happens unless the channel is subscribed.
     * Data naming an "action" reaches the app's receivers of that action as a broadcast carrying
     * the channel and the JSON data; the SDK's own notification for data without one is not stood
     * in. Returns whether the push was delivered.
     */
    public static boolean deliver(Context context, String channel, String data) throws JSONException {
        String action = new JSONObject(data).optString("action", null);
        synchronized (PushService.class) {
            if (!channels.containsKey(channel) || action == null) {
                return false;
            }
        }
        Intent intent = new Intent(action).setPackage(context.getPackageName())
                .putExtra("com.avos.avoscloud.Channel", channel)
                .putExtra("com.avos.avoscloud.Data", data);
        context.sendBroadcast(intent);
        return true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
