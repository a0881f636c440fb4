// Stand-in for the LeanCloud SDK's AVIMConversation (not served by Maven Central): a conversation
// as one client sees it. Sending stores the message in the in-process history and hands it to the
// other members: an open member's message handler gets it on the main thread, a closed member
// counts it as unread.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.callback.AVIMSingleMessageQueryCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class AVIMConversation {
    private final AVIMClient client;
    private final String conversationId;

    AVIMConversation(AVIMClient client, String conversationId) {
        this.client = client;
        this.conversationId = conversationId;
    }

    public String getConversationId() {
        return conversationId;
    }

    /** The members; empty for a conversation the server does not know. */
    public List<String> getMembers() {
        LocalImServer.Record record = LocalImServer.find(conversationId);
        return record != null ? new ArrayList<>(record.members)
                : Collections.<String>emptyList();
    }

    public String getName() {
        LocalImServer.Record record = LocalImServer.find(conversationId);
        return record != null ? record.name : null;
    }

    public Object getAttribute(String key) {
        LocalImServer.Record record = LocalImServer.find(conversationId);
        synchronized (LocalImServer.class) {
            return record != null ? record.attributes.get(key) : null;
        }
    }

    public Date getLastMessageAt() {
        LocalImServer.Record record = LocalImServer.find(conversationId);
        synchronized (LocalImServer.class) {
            return record != null && record.lastMessageAt != null
                    ? new Date(record.lastMessageAt.getTime()) : null;
        }
    }

    public void sendMessage(final AVIMMessage message, final AVIMConversationCallback callback) {
        final LocalImServer.Record record = LocalImServer.find(conversationId);
        AVIMException checked = check();
        if (checked == null && record == null) {
            checked = new AVIMException(4401, "conversation " + conversationId + " not found");
        }
        final AVIMException error = checked;
        if (error != null) {
            LocalImServer.post(new Runnable() {
                @Override
                public void run() {
                    callback.done(error);
                }
            });
            return;
        }
        List<String> receivers = LocalImServer.store(record, message, client.getClientId());
        LocalImServer.post(new Runnable() {
            @Override
            public void run() {
                callback.done(null);
            }
        });
        for (String receiver : receivers) {
            deliver(receiver, message);
        }
    }

    private void deliver(String receiver, final AVIMMessage message) {
        if (!LocalImServer.isOpen(receiver)) {
            LocalImServer.addUnread(receiver, conversationId);
            return;
        }
        final AVIMClient other = AVIMClient.getInstance(receiver);
        final AVIMConversation conversation = other.getConversation(conversationId);
        LocalImServer.post(new Runnable() {
            @Override
            public void run() {
                AVIMMessageHandler handler = AVIMMessageManager.getDefaultHandler();
                if (handler != null) {
                    handler.onMessage(message, conversation, other);
                }
            }
        });
    }

    /** The newest messages, oldest first; none for a conversation the server does not know. */
    public void queryMessages(int limit, AVIMMessagesQueryCallback callback) {
        query(null, 0L, false, limit, callback);
    }

    /** The newest messages sent before the given one, oldest first. */
    public void queryMessages(String messageId, long timestamp, int limit,
            AVIMMessagesQueryCallback callback) {
        query(messageId, timestamp, true, limit, callback);
    }

    private void query(String messageId, long timestamp, boolean bounded, int limit,
            final AVIMMessagesQueryCallback callback) {
        final AVIMException error = check();
        LocalImServer.Record record = LocalImServer.find(conversationId);
        final List<AVIMMessage> messages = error != null ? null
                : record != null
                ? LocalImServer.history(record, messageId, timestamp, bounded, limit)
                : new ArrayList<AVIMMessage>();
        LocalImServer.post(new Runnable() {
            @Override
            public void run() {
                callback.done(messages, error);
            }
        });
    }

    /** The newest message, or null when there is none. */
    public void getLastMessage(final AVIMSingleMessageQueryCallback callback) {
        final AVIMException error = check();
        LocalImServer.Record record = LocalImServer.find(conversationId);
        final AVIMMessage message =
                error == null && record != null ? LocalImServer.lastMessage(record) : null;
        LocalImServer.post(new Runnable() {
            @Override
            public void run() {
                callback.done(message, error);
            }
        });
    }

    /** The error for an operation on this conversation, or null when it can go ahead. */
    private AVIMException check() {
        if (!client.isOpen()) {
            return client.notOpen();
        }
        LocalImServer.Record record = LocalImServer.find(conversationId);
        if (record != null && !record.members.contains(client.getClientId())) {
            return new AVIMException(4401, client.getClientId() + " is not a member of "
                    + conversationId);
        }
        return null;
    }
}
