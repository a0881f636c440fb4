// Stand-in for the LeanCloud SDK's AVIMClient (not served by Maven Central): one client per client
// id, talking to the in-process LocalImServer; callbacks arrive on the main thread, connection
// events follow the device's connectivity.
package com.avos.avoscloud.im.v2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVUtils;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AVIMClient {
    private static final Map<String, AVIMClient> clients = new HashMap<>();
    private static AVIMClientEventHandler clientEventHandler;
    private static boolean messageQueryCacheEnabled;
    private static boolean offlineMessagePush;
    private static Context watchedContext;
    private static boolean connected;

    private final String clientId;
    private final Map<String, AVIMConversation> conversations = new HashMap<>();

    private AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    public static synchronized AVIMClient getInstance(String clientId) {
        AVIMClient client = clients.get(clientId);
        if (client == null) {
            client = new AVIMClient(clientId);
            clients.put(clientId, client);
        }
        return client;
    }

    public static synchronized void setClientEventHandler(AVIMClientEventHandler handler) {
        clientEventHandler = handler;
    }

    public static synchronized void setMessageQueryCacheEnable(boolean enable) {
        messageQueryCacheEnabled = enable;
    }

    public static synchronized void setOfflineMessagePush(boolean enable) {
        offlineMessagePush = enable;
    }

    /**
     * Follows the device's connectivity once a client opens: the client event handler hears of
     * each loss and return of the connection for every open client.
     */
    private static synchronized void watchConnectivity() {
        Context context = AVOSCloud.applicationContext;
        if (context == null || context == watchedContext) {
            return;
        }
        watchedContext = context;
        connected = AVUtils.isConnected(context);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onConnectivity(AVUtils.isConnected(context));
            }
        };
        context.registerReceiver(receiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static void onConnectivity(boolean nowConnected) {
        AVIMClientEventHandler handler;
        List<AVIMClient> open = new ArrayList<>();
        synchronized (AVIMClient.class) {
            if (nowConnected == connected) {
                return;
            }
            connected = nowConnected;
            handler = clientEventHandler;
            for (AVIMClient client : clients.values()) {
                if (client.isOpen()) {
                    open.add(client);
                }
            }
        }
        if (handler == null) {
            return;
        }
        for (AVIMClient client : open) {
            if (nowConnected) {
                handler.onConnectionResume(client);
            } else {
                handler.onConnectionPaused(client);
            }
        }
    }

    /**
     * Opens the client. After the callback, the conversation handler hears of the messages that
     * arrived while the client was closed, one conversation at a time.
     */
    public void open(final AVIMClientCallback callback) {
        watchConnectivity();
        LocalImServer.setOpen(clientId, true);
        final Map<String, Integer> unread = LocalImServer.takeUnread(clientId);
        LocalImServer.post(new Runnable() {
            @Override
            public void run() {
                // The callback always gets a null exception, so opening never fails here, unlike
                // the SDK's open, which logs in to the server and can report an error.
                if (callback != null) {
                    callback.done(AVIMClient.this, null);
                }
                AVIMConversationEventHandler handler = AVIMMessageManager.getConversationHandler();
                if (handler == null) {
                    return;
                }
                for (Map.Entry<String, Integer> entry : unread.entrySet()) {
                    handler.onOfflineMessagesUnread(AVIMClient.this,
                            getConversation(entry.getKey()), entry.getValue());
                }
            }
        });
    }

    /** Closes the client; messages sent to it meanwhile are counted as unread. */
    public void close(final AVIMClientCallback callback) {
        LocalImServer.setOpen(clientId, false);
        if (callback != null) {
            LocalImServer.post(new Runnable() {
                @Override
                public void run() {
                    callback.done(AVIMClient.this, null);
                }
            });
        }
    }

    public String getClientId() {
        return clientId;
    }

    public AVIMConversationQuery getQuery() {
        return new AVIMConversationQuery(this);
    }

    /** The conversation with this id as seen by this client; never null for a non-null id. */
    public synchronized AVIMConversation getConversation(String conversationId) {
        AVIMConversation conversation = conversations.get(conversationId);
        if (conversation == null) {
            conversation = new AVIMConversation(this, conversationId);
            conversations.put(conversationId, conversation);
        }
        return conversation;
    }

    /**
     * Creates a conversation of the given members and this client. A unique one is the existing
     * conversation of the same members when there is one.
     */
    public void createConversation(List<String> members, String name,
            Map<String, Object> attributes, boolean isTransient, boolean isUnique,
            final AVIMConversationCreatedCallback callback) {
        if (!LocalImServer.isOpen(clientId)) {
            final AVIMException error = notOpen();
            LocalImServer.post(new Runnable() {
                @Override
                public void run() {
                    callback.done(null, error);
                }
            });
            return;
        }
        List<String> all = new ArrayList<>(members);
        if (!all.contains(clientId)) {
            all.add(clientId);
        }
        LocalImServer.Record record = null;
        boolean created = false;
        synchronized (LocalImServer.class) {
            if (isUnique && !isTransient) {
                record = LocalImServer.findByMembers(all);
            }
            if (record == null) {
                record = LocalImServer.create(name, all, attributes, isTransient);
                created = true;
            }
        }
        final AVIMConversation conversation = getConversation(record.id);
        LocalImServer.post(new Runnable() {
            @Override
            public void run() {
                callback.done(conversation, null);
            }
        });
        if (created) {
            notifyInvited(record);
        }
    }

    /** Tells the other open members that they were added to the new conversation. */
    private void notifyInvited(LocalImServer.Record record) {
        final AVIMConversationEventHandler handler = AVIMMessageManager.getConversationHandler();
        if (handler == null) {
            return;
        }
        for (String member : record.members) {
            if (member.equals(clientId) || !LocalImServer.isOpen(member)) {
                continue;
            }
            final AVIMClient other = getInstance(member);
            final AVIMConversation conversation = other.getConversation(record.id);
            LocalImServer.post(new Runnable() {
                @Override
                public void run() {
                    handler.onInvited(other, conversation, clientId);
                }
            });
        }
    }

    boolean isOpen() {
        return LocalImServer.isOpen(clientId);
    }

    AVIMException notOpen() {
        return new AVIMException(119, "client " + clientId + " is not open");
    }
}
