// Stand-in for the LeanCloud SDK's feedback Resources helper (not served by Maven Central): looks
// the feedback resources up by name in the app's resources.
package com.avos.avoscloud.feedback;

import android.content.Context;

public class Resources {

    private static int find(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static class drawable {
        public static int avoscloud_feedback_notification(Context context) {
            return find(context, "drawable", "avoscloud_feedback_notification");
        }
    }

    public static class string {
        public static int avoscloud_feedback_new_item(Context context) {
            return find(context, "string", "avoscloud_feedback_new_item");
        }
    }
}
