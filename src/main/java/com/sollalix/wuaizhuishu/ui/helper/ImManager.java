package com.sollalix.wuaizhuishu.ui.helper;

import android.content.Context;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Picasso.Builder;
import com.sollalix.wuaizhuishu.database.DatabaseHelper;
import com.sollalix.wuaizhuishu.ui.event.MessageListEvent;
import com.sollalix.wuaizhuishu.ui.event.OnlineStatusEvent;
import com.sollalix.wuaizhuishu.util.CacheDirUtils;
import com.sollalix.wuaizhuishu.util.ClientHolder;
import com.sollalix.wuaizhuishu.util.PrefsUtils;

import java.io.File;

import timber.log.Timber;

/**
 * Holds the IM client of the current user, its online state and the unread counts.
 */
public class ImManager {
    private static ImManager instance = null;

    private boolean online = false;
    AVIMClient client;
    String clientId;
    private Picasso downloader;

    private DatabaseHelper messageStore;

    private String currentConversationId;

    private ImManager() {
        messageStore = new DatabaseHelper(AVOSCloud.applicationContext);
    }

    public static ImManager getInstance() {
        if (instance == null) {
            synchronized (ImManager.class) {
                if (instance == null) {
                    instance = new ImManager();
                }
            }
        }

        return instance;
    }

    public static String toClientId(int uid) {
        return String.valueOf(uid);
    }

    /**
     * registers the message, conversation and client handlers
     */
    public static void init(Context context) {
        AVIMMessageManager.registerDefaultMessageHandler(new MessageListener());
        AVIMMessageManager.setConversationEventHandler(new ConversationEventListener());
        AVIMClient.setClientEventHandler(new ClientEventListener());
        AVIMClient.setMessageQueryCacheEnable(true);
        AVIMClient.setOfflineMessagePush(true);
    }

    /**
     * set online status
     */
    void setOnline(boolean isOnline) {
        updateOnline(isOnline, true);
    }

    void updateOnline(boolean isOnline, boolean raiseEvent) {
        online = isOnline;

        if (raiseEvent) {
            ClientHolder.getClient().post(new OnlineStatusEvent(isOnline));
        }
    }

    final boolean closeForeignClient(AVIMClient client, String conversationId, int count,
                                     boolean hasUnread) {
        boolean isForeign = false;

        if (!client.getClientId()
                .equals(clientId)) {
            messageStore.updateUnread(client.getClientId(),
                    conversationId, count, hasUnread);
            client.close(null);
            isForeign = true;
        }

        return isForeign;
    }

    final boolean saveUnread(String conversationId, int count, boolean hasUnread) {
        return messageStore.updateUnread(clientId,
                conversationId, count, hasUnread);
    }

    public static boolean isSystemClient(String clientId) {
        return "56d46936c4c9710052550570".equals(clientId);
    }

    public static int parseIntOrMinusOne(String v) {
        int id = -1;

        try {
            id = Integer.parseInt(v);
        } catch (NumberFormatException e) {
            // do nothing here
        }

        return id;
    }

    /**
     * open a chat client using the uid
     */
    public void openByUid(int uid, AVIMClientCallback openCallback) {
        Timber.v("open client by uid: %d", uid);
        String id = toClientId(uid);

        String openedId = PrefsUtils.getString("com.sollalix.wuaizhuishu.ui.util.IM.OPEN_CLIENT_ID", null);

        if (openedId != null && !openedId.equals(id)) {
            AVIMClient.getInstance(openedId).close(null);
        }

        clientId = id;
        client = AVIMClient.getInstance(id);
        client.open(new OpenClientCallback(openCallback));
    }

    /**
     * open a chat client using the existing id
     */
    public void openCurrent(AVIMClientCallback openCallback) {
        Timber.v("open client by current client id");

        if (null == client) {
            throw new IllegalStateException("Please call IM.open(uid, callback) first");
        }

        client.open(new OpenClientCallback(openCallback));
    }

    public void setCurrentConversationId(String id) {
        currentConversationId = id;
    }

    public Picasso getDownloader() {
        if (null == downloader) {
            synchronized (ImManager.class) {
                if (null == downloader) {
                    Context context = AVOSCloud.applicationContext;
                    File cache = CacheDirUtils.getCacheDir(context, "chat");
                    downloader = new Builder(context).downloader(new OkHttp3Downloader(cache))
                            .build();
                }
            }
        }

        return downloader;
    }

    public Picasso getImageLoader() {
        return getDownloader();
    }

    public boolean isCurrentConversation(String id) {
        return id != null && id.equals(currentConversationId);
    }

    public void releaseDownloader() {
        if (null != downloader) {
            downloader.shutdown();
            downloader = null;
        }
    }

    public AVIMClient getClient() {
        if (null == client) {
            throw new IllegalStateException("Please call IM.open(uid, callback) first");
        }
        return client;
    }

    public String getClientId() {
        return clientId;
    }

    /**
     * mark as read and notify the conversation
     */
    public boolean notifyConversation(String conversationId) {
        boolean needNotify = false;

        if (saveUnread(conversationId, 0, false)) {
            ClientHolder.getClient()
                    .post(new MessageListEvent(conversationId, true));
            needNotify = true;
        }

        return needNotify;
    }

    /**
     * verify if current client is opened
     */
    public boolean isOpenClient() {
        String openClient = PrefsUtils.getString("com.sollalix.wuaizhuishu.ui.util.IM.OPEN_CLIENT_ID", null);
        return clientId != null && clientId.equals(openClient);
    }

    /**
     * close the opening client
     */
    public void closeClient() {
        if (null != client) {
            client.close(new CloseClientCallback());
        }
    }

    public boolean isOnline() {
        return online;
    }
}
