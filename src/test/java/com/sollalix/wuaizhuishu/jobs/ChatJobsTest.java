/*
 * Drives the private-chat and conversation-list screens end to end under Robolectric, against a
 * server started once per class. A second IM client, opened directly by the test, plays the other
 * user. Helpers create accounts through blocking ApiClient calls, sign in, and build HomeActivity
 * so the app opens its own IM client. They then walk from a user profile to ChatActivity.
 * Robolectric runs main-looper work only when asked, so every helper that clicks or reads a list
 * idles the looper first. List rows are read after measuring and laying out the RecyclerView by
 * hand.
 */
package com.sollalix.wuaizhuishu.jobs;

import static com.sollalix.wuaizhuishu.JobTestSupport.await;
import static com.sollalix.wuaizhuishu.JobTestSupport.signIn;
import static com.sollalix.wuaizhuishu.JobTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.sollalix.wuaizhuishu.JobTestSupport;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.AuthToken;
import com.sollalix.wuaizhuishu.entity.Image;
import com.sollalix.wuaizhuishu.network.ApiClient;
import com.sollalix.wuaizhuishu.ui.activity.ChatActivity;
import com.sollalix.wuaizhuishu.ui.activity.ConversationActivity;
import com.sollalix.wuaizhuishu.ui.activity.HomeActivity;
import com.sollalix.wuaizhuishu.ui.activity.PhotoChooserActivity;
import com.sollalix.wuaizhuishu.ui.activity.UserProfileActivity;
import com.sollalix.wuaizhuishu.ui.helper.ChatType;
import com.sollalix.wuaizhuishu.ui.helper.ImManager;
import com.sollalix.wuaizhuishu.util.AccountManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Jobs 46 and 47: private chat and the conversation list. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    /**
     * Every account made here shares this password, so startAs can sign in with the mail alone.
     */
    static final String PASS = "chat-pass";

    @BeforeClass
    public static void startServer() {
        // The server is shared by every test in the class; accounts are kept apart by
        // nanoTime-based mails and names rather than by a reset of the server.
        JobTestSupport.server();
    }

    /** ImManager keeps its store on the first test's context: each test starts with its own. */
    @Before
    public void freshImManager() throws Exception {
        JobTestSupport.freshImManager();
        // Logging out after the IM reset makes every test start signed out, so a test must sign in
        // itself through startAs.
        AccountManager.getInstance().logout();
    }

    /** A new account; returns its token (uid) and leaves it signed out. */
    static AuthToken account(String name, String mail) {
        // toBlocking().first() waits for the first emitted token and rethrows a request error, so
        // a failed signup stops the test at this call.
        return ApiClient.service.signUp(mail, PASS, name).toBlocking().first();
    }

    static String mail(String prefix) {
        return prefix + System.nanoTime() + "@example.com";
    }

    /** Starts the app signed in as this user: the home screen opens the chat client. */
    static HomeActivity startAs(String mail) {
        signIn(mail, PASS);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Later steps expect the app's IM client to be open, so this waits until HomeActivity has
        // opened it before returning.
        await(() -> ImManager.getInstance().isOpenClient());
        return home;
    }

    /**
     * Opens the profile for peerUid and waits until its nickname has text. It then picks the
     * private-message menu item and checks that ChatActivity was requested. Robolectric records a
     * started intent instead of launching it, so the chat screen is built from that intent by
     * hand. The method returns once the screen's list view exists.
     */
    static ChatActivity chatFromProfile(int peerUid) {
        Intent intent = new Intent().putExtra("com.sollalix.wuaizhuishu.extra.USER_ID", peerUid);
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        await(() -> text(profile.getWindow().getDecorView(), R.id.nickname).length() > 0);
        shadowOf(profile).clickMenuItem(R.id.action_private_message);
        Intent chat = shadowOf(profile).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        await(() -> list(activity) != null);
        return activity;
    }

    static RecyclerView list(Activity activity) {
        // Every list these tests read, here and in the notice tests, sits under android.R.id.list,
        // so one lookup serves chats, the inbox, feedback and comment lists.
        return (RecyclerView) activity.findViewById(android.R.id.list);
    }

    /** The texts shown in the list's rows (R.id.text, or "photo" for an image row). */
    static List<String> rows(Activity activity) {
        // Pending main-looper work, such as adapter updates posted from IM callbacks, runs first
        // so the list reflects everything received so far.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = list(activity);
        // The RecyclerView has no children until it is measured and laid out. A fixed 480 by 4000
        // pixel box is tall enough to bind every row of these short lists at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row with an R.id.image view counts as "photo" whatever else it holds. Rows with no
            // R.id.text, or an empty one, add nothing to the result.
            if (row.findViewById(R.id.image) != null) {
                rows.add("photo");
            } else if (row.findViewById(R.id.text) != null && text(row, R.id.text).length() > 0) {
                rows.add(text(row, R.id.text));
            }
        }
        return rows;
    }

    static void send(Activity chat, String message) {
        // Idling a second before typing lets the buttons' wait between two clicks pass, so
        // back-to-back sends are not dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((EditText) chat.findViewById(R.id.message)).setText(message);
        chat.findViewById(R.id.btn_send).performClick();
        // Idles after the click so the sent message's row is bound before callers read rows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void sendPhoto(Activity chat) throws Exception {
        // A real 40 by 30 PNG file backs the chosen image's Uri. The nanoTime name keeps repeated
        // calls from overwriting one another.
        File file = new File(chat.getCacheDir(), "photo" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        chat.findViewById(R.id.btn_photo).performClick();
        // The photo button asks PhotoChooserActivity for a result. The test never builds that
        // screen; it answers the recorded request directly.
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(PhotoChooserActivity.class.getName(), pick.intent.getComponent().getClassName());
        Image image = new Image();
        image.localUri = Uri.fromFile(file);
        ArrayList<Image> items = new ArrayList<>();
        items.add(image);
        // The chat receives RESULT_OK with a one-item list whose Image points at the file written
        // above, as if the chooser had returned it.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("com.sollalix.wuaizhuishu.extra.ITEMS", items));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The peer's own client: its conversation with these members. */
    static AVIMConversation peerConversation(AVIMClient peer) {
        // The query reports through a callback, so results are collected into a list and awaited.
        // With a brand-new peer, the first conversation found is the one the app's chat screen
        // made. A query error is not checked; it shows only as the await never being satisfied.
        List<AVIMConversation> found = new ArrayList<>();
        peer.getQuery().findInBackground(new com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback() {
            @Override
            public void done(List<AVIMConversation> conversations, AVIMException e) {
                found.addAll(conversations);
            }
        });
        await(() -> !found.isEmpty());
        return found.get(0);
    }

    static List<AVIMMessage> history(AVIMConversation conversation) {
        List<AVIMMessage> messages = new ArrayList<>();
        // The one-element array lets the anonymous callback flag completion, since captured locals
        // must be effectively final.
        boolean[] done = {false};
        // Asks for at most 20 messages, enough for the three this test sends.
        conversation.queryMessages(20, new com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> list, AVIMException e) {
                messages.addAll(list);
                done[0] = true;
            }
        });
        await(() -> done[0]);
        return messages;
    }

    static void peerSays(AVIMConversation conversation, String text) {
        AVIMTextMessage message = new AVIMTextMessage();
        message.setText(text);
        boolean[] done = {false};
        conversation.sendMessage(message, new com.avos.avoscloud.im.v2.callback.AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                // done stays false if sending fails, so the await below passes only after a
                // successful send.
                done[0] = e == null;
            }
        });
        await(() -> done[0]);
    }

    // job 46
    @Test
    public void textAndPhotoReachThePeerAndTheHistoryReloads() throws Exception {
        // A is the user driving the app. B acts only through its own client, opened directly and
        // never through the UI.
        String mailA = mail("chata");
        AuthToken a = account("chatter" + System.nanoTime(), mailA);
        AuthToken b = account("peer" + System.nanoTime(), mail("chatb"));
        AVIMClient peer = AVIMClient.getInstance(ImManager.toClientId(b.uid()));
        peer.open(null);
        startAs(mailA);

        ChatActivity chat = chatFromProfile(b.uid());
        // The peer's conversation is looked up only after the chat screen has opened, since that
        // screen is where the conversation comes from.
        AVIMConversation peerSide = peerConversation(peer);
        peerSays(peerSide, "hello from b");
        // B's message must appear in A's chat before A sends anything. This fixes the expected
        // order: B's text, A's text, A's photo.
        await(() -> rows(chat).contains("hello from b"));

        send(chat, "hello from a");
        sendPhoto(chat);
        assertEquals("[hello from b, hello from a, photo]", rows(chat).toString());

        peer.open(null);
        List<AVIMMessage> received = history(peerSide);
        // The peer sees all three messages in send order. Index 1 is A's text, and index 2, the
        // photo, comes from A's client id with message type -2.
        assertEquals(3, received.size());
        assertEquals("hello from a", ((AVIMTextMessage) received.get(1)).getText());
        assertEquals(ImManager.toClientId(a.uid()), received.get(2).getFrom());
        assertEquals(-2, ((AVIMTypedMessage) received.get(2)).getMessageType());

        // The old screen is finished and a new one is built for the same peer, so its three rows
        // must come from reloaded history and not from the old screen.
        chat.finish();
        ChatActivity reopened = chatFromProfile(b.uid());
        await(() -> rows(reopened).size() == 3);
        assertEquals("[hello from b, hello from a, photo]", rows(reopened).toString());
    }

    /** Shows the home screen's "me" tab. */
    static HomeActivity meTab(HomeActivity home) {
        ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTabByTag("tab_me");
        // Changing tabs commits a fragment transaction on the main looper, which runs here so the
        // tab's rows exist before callers click them.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The conversation row titled so, or null. */
    static View conversationRow(Activity activity, String title) {
        // rows is called only for its side effects: idling the looper and laying out the list so
        // there are children to search.
        rows(activity);
        RecyclerView list = list(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Matching is by exact title text, and the first match wins. A null result means the
            // row is not bound yet, which callers poll for with await.
            if (row.findViewById(R.id.title) != null && title.equals(text(row, R.id.title))) {
                return row;
            }
        }
        return null;
    }

    // job 47
    @Test
    public void conversationsShowThePeerTheLastMessageAndUnreadUntilRead() {
        // A's nickname is kept because the inbox row is later found by that title.
        String nameA = "writer" + System.nanoTime();
        AuthToken a = account(nameA, mail("inboxa"));
        String mailB = mail("inboxb");
        AuthToken b = account("reader" + System.nanoTime(), mailB);
        // A writes twice while B's app is closed.
        AVIMClient writer = AVIMClient.getInstance(ImManager.toClientId(a.uid()));
        writer.open(null);
        List<AVIMConversation> created = new ArrayList<>();
        Map<String, Object> attrs = new HashMap<>();
        // A's own client creates the one-to-one conversation, tagged with the ONE_ONE type
        // attribute, so B's inbox meets a conversation B never opened in the app.
        attrs.put("type", ChatType.ONE_ONE.getValue());
        writer.createConversation(Collections.singletonList(ImManager.toClientId(b.uid())), null, attrs, false, true,
                new AVIMConversationCreatedCallback() {
                    @Override
                    public void done(AVIMConversation conversation, AVIMException e) {
                        created.add(conversation);
                    }
                });
        await(() -> !created.isEmpty());
        // Two messages sent while B is offline set the expectations below: last message "second"
        // and unread count 2.
        peerSays(created.get(0), "first");
        peerSays(created.get(0), "second");

        HomeActivity home = meTab(startAs(mailB));
        // B chatted with two others before: users are cached, and A is not among them
        chatFromProfile(1).finish();
        chatFromProfile(2).finish();
        home.findViewById(R.id.item_messages).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), open.getComponent().getClassName());
        ConversationActivity inbox = Robolectric.buildActivity(ConversationActivity.class, open).setup().get();
        // Waits until the inbox has bound a row titled with A's nickname, which needs A's user
        // data even though A is outside the cache built above.
        await(() -> conversationRow(inbox, nameA) != null);
        View row = conversationRow(inbox, nameA);
        assertEquals("second", text(row, R.id.message));
        assertEquals("2", text(row, R.id.unread));
        assertEquals(View.VISIBLE, row.findViewById(R.id.unread).getVisibility());

        // Clicking the row's container opens the chat. Once that chat has loaded both messages,
        // the same inbox instance, not a rebuilt one, must hide its unread badge.
        row.findViewById(R.id.container).performClick();
        Intent chat = shadowOf(inbox).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        ChatActivity reading = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        await(() -> rows(reading).size() == 2);
        assertEquals(View.GONE, conversationRow(inbox, nameA).findViewById(R.id.unread).getVisibility());
    }
}
