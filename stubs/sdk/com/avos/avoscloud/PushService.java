// Stand-in for the LeanCloud SDK's PushService (not served by Maven Central): keeps the channels
// subscribed to activities, and the default one, so the app's push handling can find them.
package com.avos.avoscloud;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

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

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
