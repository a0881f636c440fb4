/*
 * A lazily created singleton that registers the device for the "order" and "comment" push
 * channels, each opening its own activity, and tags the installation with the user's IM client id.
 * subscribe and unsubscribe both save the installation in the background. pushEnabled is only an
 * in-memory flag: subscribe does not read it, and it starts as false in every new process.
 */
package com.sollalix.wuaizhuishu.util;

import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.PushService;
import com.sollalix.wuaizhuishu.ui.activity.ManageOrderActivity;
import com.sollalix.wuaizhuishu.ui.activity.PushCommentListActivity;
import com.sollalix.wuaizhuishu.ui.helper.ImManager;

public class PushManager {
    private static PushManager instance = null;
    private boolean pushEnabled = false;

    public static PushManager getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads from both constructing one.
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }

    private PushManager() {
    }

    public void subscribe(int userId) {
        PushService.subscribe(AVOSCloud.applicationContext, "order", ManageOrderActivity.class);
        PushService.subscribe(AVOSCloud.applicationContext, "comment", PushCommentListActivity.class);

        AVInstallation installation = AVInstallation.getCurrentInstallation();
        // The owner field ties this device to the user's IM client id, as given by
        // ImManager.toClientId.
        installation.put("owner", ImManager.toClientId(userId));
        installation.saveInBackground();
    }

    public void setPushEnabled(boolean enabled) {
        this.pushEnabled = enabled;
    }

    public void unsubscribe() {
        PushService.unsubscribe(AVOSCloud.applicationContext, "order");
        PushService.unsubscribe(AVOSCloud.applicationContext, "comment");

        // The owner set by subscribe is left in place; only the channel removals are saved.
        AVInstallation.getCurrentInstallation().saveInBackground();
    }

    public boolean isPushEnabled() {
        return pushEnabled;
    }
}
