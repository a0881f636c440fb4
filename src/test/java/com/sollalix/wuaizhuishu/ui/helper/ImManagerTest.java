/*
 * Runs the messaging path end to end under Robolectric. ImManager logs in as user 2, and a second
 * AVIMClient logs in as user 1, creates a conversation with user 2 and sends it a text. The test
 * registers itself on the bus from ClientHolder.getClient() and collects MessageListEvent posts.
 * It then checks the event, the unread count stored through DatabaseHelper, and the conversation
 * history. Callbacks run on the main looper, so idle() must follow each asynchronous step before
 * its result is read.
 */
package com.sollalix.wuaizhuishu.ui.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.sollalix.wuaizhuishu.JobTestSupport;
import com.sollalix.wuaizhuishu.database.DatabaseHelper;
import com.sollalix.wuaizhuishu.ui.event.MessageListEvent;
import com.sollalix.wuaizhuishu.util.ClientHolder;
import com.sollalix.wuaizhuishu.util.PrefsUtils;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImManagerTest {
    /**
     * Filled by onMessages. Exactly one event is expected for the one incoming text.
     */
    private final List<MessageListEvent> events = new ArrayList<>();
    private AVIMConversation peerConversation;
    private List<AVIMMessage> history;

    @Subscribe
    public void onMessages(MessageListEvent event) {
        events.add(event);
    }

    @After
    public void tearDown() {
        // Unregistering keeps this instance from receiving events that later tests post on the
        // shared bus.
        ClientHolder.getClient().unregister(this);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void textMessageReachesTheOtherMembersListenerAndHistory() {
        Application app = RuntimeEnvironment.getApplication();
        // The SDK and PrefsUtils are initialized before ImManager.init, and the test registers on
        // the bus only after that.
        AVOSCloud.initialize(app, "app", "key");
        PrefsUtils.init(app);
        JobTestSupport.freshImManager();
        ImManager.init(app);
        ClientHolder.getClient().register(this);

        // The app's user 2 is online; user 1 writes from elsewhere.
        ImManager im = ImManager.getInstance();
        // Logs in with no callback. The isOnline check after idle() shows the login finished.
        im.openByUid(2, null);
        // Opens a second client under user 1's client id, the side that sends the text.
        AVIMClient peer = AVIMClient.getInstance(ImManager.toClientId(1));
        peer.open(null);
        idle();
        assertTrue(im.isOnline());
        // The conversation has user 2 as its member. peerConversation is set only once idle() runs
        // this callback.
        peer.createConversation(Collections.singletonList(ImManager.toClientId(2)), null, null, false, true,
                new AVIMConversationCreatedCallback() {
                    @Override
                    public void done(AVIMConversation conversation, AVIMException e) {
                        peerConversation = conversation;
                    }
                });
        idle();
        AVIMTextMessage text = new AVIMTextMessage();
        text.setText("hello");
        peerConversation.sendMessage(text, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
            }
        });
        // After this idle the message has been delivered and ImManager has posted its event.
        idle();

        String conversationId = peerConversation.getConversationId();
        assertEquals(1, events.size());
        assertEquals(conversationId, events.get(0).conversationId);
        // hasUnread is true because the conversation has not been opened yet.
        assertTrue(events.get(0).hasUnread);
        assertEquals("hello", ((AVIMTextMessage) events.get(0).messages.get(0)).getText());
        DatabaseHelper db = new DatabaseHelper(app);
        // The stored progress for this client and conversation is 1, the one unread message.
        assertEquals(1, db.findItem(im.getClientId(), conversationId).getProgress());

        // History is read through ImManager's own client, which is the receiving side.
        im.getClient().getConversation(conversationId).queryMessages(10, new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> messages, AVIMException e) {
                history = messages;
            }
        });
        idle();
        assertEquals(1, history.size());
        assertEquals("hello", ((AVIMTextMessage) history.get(0)).getText());
        // The sender recorded in the history is user 1's client id.
        assertEquals(ImManager.toClientId(1), history.get(0).getFrom());

        // Opening the conversation marks it read
        assertTrue(im.notifyConversation(conversationId));
        // notifyConversation returns true and sets the stored count back to 0.
        assertEquals(0, db.findItem(im.getClientId(), conversationId).getProgress());
    }
}
