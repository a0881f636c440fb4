/*
 * Covers feedback replies, comment notifications with their list, and push delivery per channel
 * under Robolectric, using the same server setup as the chat tests. It reuses ChatJobsTest's
 * account, sign-in, tab and list-reading helpers. Comment pushes are built as JSON strings that
 * PushService.deliver hands to the app as if sent on a channel. Notifications are read back by id
 * from the shadow NotificationManager, and their content intents are built into the activities
 * they would open. IM, account and push state live in singletons, so they are reset before every
 * test.
 */
package com.sollalix.wuaizhuishu.jobs;

import static com.sollalix.wuaizhuishu.JobTestSupport.await;
import static com.sollalix.wuaizhuishu.JobTestSupport.text;
import static com.sollalix.wuaizhuishu.jobs.ChatJobsTest.account;
import static com.sollalix.wuaizhuishu.jobs.ChatJobsTest.mail;
import static com.sollalix.wuaizhuishu.jobs.ChatJobsTest.meTab;
import static com.sollalix.wuaizhuishu.jobs.ChatJobsTest.rows;
import static com.sollalix.wuaizhuishu.jobs.ChatJobsTest.startAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.avos.avoscloud.PushService;
import com.avos.avoscloud.feedback.FeedbackThread;
import com.sollalix.wuaizhuishu.JobTestSupport;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.database.DatabaseHelper;
import com.sollalix.wuaizhuishu.entity.AuthToken;
import com.sollalix.wuaizhuishu.ui.activity.AboutActivity;
import com.sollalix.wuaizhuishu.ui.activity.FeedbackActivity;
import com.sollalix.wuaizhuishu.ui.activity.HomeActivity;
import com.sollalix.wuaizhuishu.ui.activity.ManageOrderActivity;
import com.sollalix.wuaizhuishu.ui.activity.ProductDetailActivity;
import com.sollalix.wuaizhuishu.ui.activity.PushCommentListActivity;
import com.sollalix.wuaizhuishu.ui.receiver.PushReceiver;
import com.sollalix.wuaizhuishu.util.AccountManager;
import com.sollalix.wuaizhuishu.util.PushManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 49, 50 and 51: feedback, comment notifications and pushes. */
@RunWith(RobolectricTestRunner.class)
public class NoticeJobsTest {

    @BeforeClass
    public static void startServer() {
        JobTestSupport.server();
    }

    @Before
    public void freshState() throws Exception {
        // Reuses the chat tests' reset: a fresh IM manager and a signed-out account.
        new ChatJobsTest().freshImManager();
        // No comment list is open: an earlier test's screens are gone.
        PushManager.getInstance().setPushEnabled(false);
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static Notification notification(int id) {
        // Returns null when no notification with that id is showing. Tests rely on this both to
        // wait for a notification and to check that one was cancelled.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /** A comment push as the server sends it on the "comment" channel. */
    static String commentPush(String body) throws JSONException {
        // The push names its content, an art item with id 7, and the comment, id 70, with its
        // author. The alert is the author's label and the body, which is what the comment
        // notification shows.
        return new JSONObject().put("action", PushReceiver.ACTION).put("type", "comment")
                .put("title", "New comment").put("alert", "chen: " + body)
                .put("content", new JSONObject().put("type", "art").put("id", 7).put("label", "Blue hills"))
                .put("comment", new JSONObject().put("id", 70).put("body", body).put("created_at", "2026-12-01T10:00:00Z")
                        .put("user", new JSONObject().put("id", 3).put("label", "chen")))
                .toString();
    }

    static PushCommentListActivity commentList(Intent intent) {
        // Checks that the intent targets the comment list before building it, then idles so its
        // first load is bound.
        assertEquals(PushCommentListActivity.class.getName(), intent.getComponent().getClassName());
        PushCommentListActivity list = Robolectric.buildActivity(PushCommentListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /** The comment bodies the list shows. */
    static String bodies(PushCommentListActivity activity) {
        // rows is called only to idle and lay out the list. Each body is followed by a semicolon:
        // two comments give "How big is it?;Lovely light;", and none gives an empty string.
        rows(activity);
        RecyclerView list = ChatJobsTest.list(activity);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.content) != null) {
                shown.append(text(list.getChildAt(i), R.id.content)).append(';');
            }
        }
        return shown.toString();
    }

    // job 49
    @Test
    public void feedbackIsSentAndAReplyIsNotifiedAndShown() {
        String mail = mail("feedback");
        account("asker" + System.nanoTime(), mail);
        HomeActivity home = meTab(startAs(mail));
        home.findViewById(R.id.item_about).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        about.findViewById(R.id.item_feedback).performClick();
        Intent open = shadowOf(about).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), open.getComponent().getClassName());
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, open).setup().get();
        // Sending only spaces must add no row, so the count before and after is compared.
        int before = rows(feedback).size();
        ChatJobsTest.send(feedback, "   ");
        assertEquals(before, rows(feedback).size());

        String question = "When do you ship? " + System.nanoTime();
        ChatJobsTest.send(feedback, question);
        await(() -> rows(feedback).contains(question));

        String answer = "Next week. " + System.nanoTime();
        // The server answers the thread. A new HomeActivity is then set up, after which the answer
        // is expected as the text of notification 1.
        FeedbackThread.reply(answer);
        Robolectric.buildActivity(HomeActivity.class).setup();
        await(() -> notification(1) != null);
        assertEquals(answer, shadowOf(notification(1)).getContentText());
        // The notification's saved content intent opens the feedback thread, which must then show
        // the answer.
        Intent reading = shadowOf(notification(1).contentIntent).getSavedIntent();
        FeedbackActivity thread = Robolectric.buildActivity(FeedbackActivity.class, reading).setup().get();
        await(() -> rows(thread).contains(answer));
    }

    // job 50
    @Test
    public void commentNotificationsAreListedAndClearedAll() throws Exception {
        String mail = mail("comments");
        AuthToken token = account("author" + System.nanoTime(), mail);
        HomeActivity home = meTab(startAs(mail));
        // Two comments arrive on the comment channel; the list is expected to show the newer one
        // first.
        PushService.deliver(app(), "comment", commentPush("Lovely light"));
        PushService.deliver(app(), "comment", commentPush("How big is it?"));
        shadowOf(Looper.getMainLooper()).idle();

        home.findViewById(R.id.item_comments).performClick();
        PushCommentListActivity list = commentList(shadowOf(home).getNextStartedActivity());
        await(() -> bodies(list).equals("How big is it?;Lovely light;"));
        // Tapping the top row opens the product from the push's content id 7, pointed at comment
        // id 70.
        ChatJobsTest.list(list).getChildAt(0).findViewById(R.id.container).performClick();
        Intent product = shadowOf(list).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(7, product.getIntExtra("com.sollalix.wuaizhuishu.extra.PRODUCT_ID", 0));
        assertEquals(70, product.getIntExtra("com.sollalix.wuaizhuishu.extra.COMMENT_ID", 0));

        // Clear-all first asks for confirmation. Only after the positive button do the rows
        // disappear and this user's stored comments drop to 0.
        shadowOf(list).clickMenuItem(R.id.action_clear_all);
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(list.getString(R.string.prompt_clear_all_items), text(confirm.getWindow().getDecorView(), android.R.id.message));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> bodies(list).isEmpty());
        assertEquals(0, new DatabaseHelper(app()).countComments(token.uid()));
    }

    // job 51
    @Test
    public void pushesOnSubscribedChannelsNotifyOrShowAtOnce() throws Exception {
        String mail = mail("pushed");
        AuthToken token = account("seller" + System.nanoTime(), mail);
        startAs(mail);

        // deliver returns true while signed in and subscribed: both the merchant order push and
        // the comment push are accepted.
        assertTrue(PushService.deliver(app(), "order", new JSONObject().put("action", PushReceiver.ACTION)
                .put("type", "merchant").put("title", "New order").put("alert", "su bought Blue hills").toString()));
        assertTrue(PushService.deliver(app(), "comment", commentPush("Is it framed?")));
        shadowOf(Looper.getMainLooper()).idle();
        // Each kind has its own id: 5 for the order push, whose intent opens ManageOrderActivity
        // in merchant mode, and 4 for comments.
        assertEquals("su bought Blue hills", shadowOf(notification(5)).getContentText());
        Intent order = shadowOf(notification(5).contentIntent).getSavedIntent();
        assertEquals(ManageOrderActivity.class.getName(), order.getComponent().getClassName());
        assertTrue(order.getBooleanExtra("com.sollalix.wuaizhuishu.extra.MERCHANT", false));
        assertEquals("chen: Is it framed?", shadowOf(notification(4)).getContentText());
        // Besides notifying, the comment is stored once for this user.
        assertEquals(1, new DatabaseHelper(app()).countComments(token.uid()));

        // With the list open, a comment shows at once and its notification is gone.
        PushCommentListActivity list = commentList(shadowOf(notification(4).contentIntent).getSavedIntent());
        await(() -> bodies(list).equals("Is it framed?;"));
        assertNull(notification(4));
        // While the list is open, a new comment is added to it at the top and notification 4 stays
        // absent.
        PushService.deliver(app(), "comment", commentPush("Still for sale?"));
        await(() -> bodies(list).equals("Still for sale?;Is it framed?;"));
        assertNull(notification(4));

        // Signed out, the channels are left and nothing is delivered.
        AccountManager.getInstance().signOut();
        // signOut leaves the channels, so deliver returns false and the stored count stays at 2.
        assertFalse(PushService.deliver(app(), "comment", commentPush("Hello?")));
        assertEquals(2, new DatabaseHelper(app()).countComments(token.uid()));
    }
}
