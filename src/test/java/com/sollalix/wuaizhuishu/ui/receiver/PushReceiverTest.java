/*
 * Drives PushReceiver.onReceive with hand-built broadcast intents and checks which pushes get
 * stored and shown. Storage is read through the comment count in DatabaseHelper, and display
 * through the notifications recorded by Robolectric's NotificationManager shadow. The test first
 * signs out, then signs in as uid 9 through AccountManager. The receiver's outcome therefore
 * depends on that shared account state, set before each call.
 */
package com.sollalix.wuaizhuishu.ui.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.sollalix.wuaizhuishu.database.DatabaseHelper;
import com.sollalix.wuaizhuishu.entity.AuthToken;
import com.sollalix.wuaizhuishu.entity.User;
import com.sollalix.wuaizhuishu.network.ApiClient;
import com.sollalix.wuaizhuishu.util.AccountManager;
import com.sollalix.wuaizhuishu.util.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    /**
     * Builds the intent the receiver is expected to accept: its ACTION plus the channel and the
     * JSON payload under the two extras keys. A null data argument puts a null data extra on the
     * intent.
     */
    static Intent push(String channel, String data) {
        return new Intent(PushReceiver.ACTION).putExtra("com.avos.avoscloud.Channel", channel)
                .putExtra("com.avos.avoscloud.Data", data);
    }

    /** A signed-out device, unreadable data and unknown channels store and notify nothing. */
    @Test
    public void dropsWhatItCannotTakeForTheSignedInUser() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AccountManager.getInstance().logout();
        // Push is switched off here and is never switched back on in this test.
        PushManager.getInstance().setPushEnabled(false);
        String comment = "{\"type\":\"comment\",\"alert\":\"chen: nice\",\"comment\":{\"id\":1,\"body\":\"nice\"}}";
        // Sent while signed out, this well-formed comment must leave no stored row and no
        // notification, which the checks after the bad pushes confirm.
        new PushReceiver().onReceive(app, push("comment", comment));

        // Signs in as uid 9 by storing a token and then the matching user, so countComments(9)
        // below counts rows for this account.
        AccountManager.getInstance().saveAuthToken(ApiClient.moshi.adapter(AuthToken.class)
                .fromJson("{\"uid\":9,\"access_token\":\"t\",\"refresh_token\":\"r\"}"));
        AccountManager.getInstance().setCurrentUser(ApiClient.moshi.adapter(User.class).fromJson("{\"id\":9}"));
        // Truncated JSON, a comment that is an array instead of an object, an unknown channel and
        // absent data must each be dropped without throwing.
        new PushReceiver().onReceive(app, push("comment", "{\"comment\":"));
        new PushReceiver().onReceive(app, push("comment", "{\"comment\":[1]}"));
        new PushReceiver().onReceive(app, push("news", comment));
        new PushReceiver().onReceive(app, push("comment", null));

        assertEquals(0, new DatabaseHelper(app).countComments(9));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        // The payload that was dropped while signed out is now stored once and raises exactly one
        // notification. This shows the earlier zero counts came from rejections, not from a broken
        // setup.
        new PushReceiver().onReceive(app, push("comment", comment));
        assertEquals(1, new DatabaseHelper(app).countComments(9));
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }
}
