/*
 * Shows one instant-messaging conversation, whose ID comes from the arguments, and sends text and
 * image messages into it. onCreate marks the ID as current in ImManager, looks up the
 * AVIMConversation, opens the client if needed, loads page 1 and registers on the event bus;
 * onDestroy unregisters and clears the current ID. Message history is queried through
 * MessagesQueryCallback. Member profiles are read from the local database first, and the rest are
 * fetched from the API into MembersSubscriber or UserSubscriber. Incoming messages arrive as
 * MessageListEvent and are appended, while connection changes schedule delayed messages on
 * ChatHandler.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVUtils;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.squareup.otto.Subscribe;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.database.DatabaseHelper;
import com.sollalix.wuaizhuishu.entity.ArrayResult;
import com.sollalix.wuaizhuishu.entity.Image;
import com.sollalix.wuaizhuishu.entity.User;
import com.sollalix.wuaizhuishu.network.ApiClient;
import com.sollalix.wuaizhuishu.ui.adapter.BaseRecyclerAdapter;
import com.sollalix.wuaizhuishu.ui.adapter.ChatMessageAdapter;
import com.sollalix.wuaizhuishu.ui.event.ConversationMessage;
import com.sollalix.wuaizhuishu.ui.event.MessageListEvent;
import com.sollalix.wuaizhuishu.ui.event.OnlineStatusEvent;
import com.sollalix.wuaizhuishu.ui.helper.ImManager;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;
import com.sollalix.wuaizhuishu.util.ClientHolder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConversationFragment extends MessageListFragment<AVIMMessage> {

    public static ConversationFragment newInstance(String conversationId) {
        ConversationFragment instance = new ConversationFragment();
        Bundle args = new Bundle();
        args.putString("com.sollalix.wuaizhuishu.extra.ID", conversationId);
        instance.setArguments(args);
        return instance;
    }

    /**
     * Built at field initialisation on AVOSCloud's application context; MembersSubscriber and
     * UserSubscriber write fetched users back through it.
     */
    DatabaseHelper database = new DatabaseHelper(AVOSCloud.applicationContext);
    ChatMessageAdapter messageAdapter;
    /**
     * Set only when a load starts from the newest messages, and read by onIMConnectionEvent to
     * decide whether to schedule handler message 1.
     */
    boolean connected;
    /**
     * Stamped on every load and handed to each MessagesQueryCallback along with the page.
     */
    long lastQueryTime;
    ChatHandler handler = new ChatHandler(this);
    private AVIMConversation conversation;
    /**
     * When non-null, loadPage asks for the 20 messages before this message's ID and timestamp
     * instead of the newest 20.
     */
    AVIMMessage lastMessage;

    /**
     * Set by addMessages for both sent and incoming messages; onPause then posts the last list
     * item.
     */
    private boolean hasSentMessages = false;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the fragment (e.g.
     * upon screen orientation changes).
     */
    public ConversationFragment() {
        super(-20);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected BaseRecyclerAdapter<AVIMMessage> createAdapter() {
        messageAdapter = new ChatMessageAdapter(this);
        return messageAdapter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing ID gives null, which still goes to ImManager; the conversation lookup may then
        // yield null, which sendText, onImageSelected and loadPage check for.
        String id = getArguments().getString("com.sollalix.wuaizhuishu.extra.ID", null);
        ImManager.getInstance().setCurrentConversationId(id);
        ImManager.getInstance().notifyConversation(id);
        conversation = ImManager.getInstance().getClient().getConversation(id);

        if (!ImManager.getInstance().isOpenClient()) {
            ImManager.getInstance().openCurrent(null);
        }

        loadPage(1);
        ClientHolder.getClient().register(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void sendText(String text) {
        if (conversation == null) {
            ToastUtils.showToast(R.string.prompt_init_failure);
            return;
        }
        AVIMTextMessage message = new AVIMTextMessage();
        message.setText(text);
        sendMessage(message);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onImageSelected(Image image) {
        if (conversation == null) {
            ToastUtils.showToast(R.string.prompt_init_failure);
            return;
        }

        try {
            // The AVIMImageMessage constructor can throw IOException for the local file, which is
            // logged and reported with a toast instead of sending.
            File file = new File(image.localUri.getPath());
            AVIMImageMessage message = new AVIMImageMessage(file);
            sendMessage(message);
        } catch (IOException ex) {
            timber.log.Timber.tag(tag).e(ex, "send downscaled image message");
            ToastUtils.showToast(R.string.photo_invalid);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    void loadPage(int page) {
        // A conversation that could not be looked up has no messages or members to load.
        if (conversation == null) {
            return;
        }
        onLoadStarted(page);

        // Members are loaded only with the first page, so paging back through history does not
        // repeat the lookup.
        if (page == 1) {
            loadMembers();
        }

        lastQueryTime = System.currentTimeMillis();
        if (lastMessage == null) {
            connected = AVUtils.isConnected(AVOSCloud.applicationContext);
            conversation.queryMessages(20,
                    new MessagesQueryCallback(this, page, lastQueryTime));
        } else {
            conversation.queryMessages(lastMessage.getMessageId(), lastMessage.getTimestamp(),
                    20, new MessagesQueryCallback(this, page, lastQueryTime));
        }
    }

    @Subscribe
    public void onConversationEvent(MessageListEvent event) {
        // Events for other conversations and empty message lists are ignored.
        if (ImManager.getInstance().isCurrentConversation(event.conversationId)) {
            if (!event.messages.isEmpty()) {
                addMessages(event.messages);
            }
        }
    }

    @Subscribe
    public void onIMConnectionEvent(OnlineStatusEvent event) {
        // Removing before sending collapses a burst of events into one message one second after
        // the last event; message 2 is rescheduled on every event, message 1 only when online and
        // connected.
        if (event.online && connected) {
            handler.removeMessages(1);
            handler.sendMessageDelayed(handler.obtainMessage(1), 1000L);
        }

        handler.removeMessages(2);
        handler.sendMessageDelayed(handler.obtainMessage(2), 1000L);
    }

    @Override
    public void onPause() {
        if (hasSentMessages) {
            // The newest list item, sent or received, is posted on the bus under this
            // conversation's ID.
            AVIMMessage last = (AVIMMessage) messageAdapter.getItem(messageAdapter.getItemCount() - 1);
            ClientHolder.getClient().post(
                    new ConversationMessage(conversation.getConversationId(), last));
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Unregistering and clearing all pending handler messages before nulling the adapter and
        // handler keeps bus events and delayed messages from reaching them afterwards.
        ClientHolder.getClient().unregister(this);
        ImManager.getInstance().setCurrentConversationId(null);

        messageAdapter = null;
        handler.removeCallbacksAndMessages(null);
        handler = null;
        connected = false;
        lastQueryTime = 0L;
        super.onDestroy();
    }

    private void loadMembers() {
        // For a system client only the current client ID is looked up, its cached user becomes the
        // adapter's current user, and nothing is fetched from the network.
        boolean isSpecial = ImManager.isSystemClient(conversation.getConversationId());
        List<String> allMembers =
                isSpecial ? Collections.singletonList(ImManager.getInstance().getClientId())
                        : conversation.getMembers();

        List<Integer> ids = new ArrayList<>(allMembers.size());
        for (String m : allMembers) {
            // IDs that do not parse come back as -1 and are dropped, so members "12", "abc" and
            // "7" give ids 12 and 7.
            int tmp = ImManager.parseIntOrMinusOne(m);
            if (tmp != -1) {
                ids.add(tmp);
            }
        }

        List<User> cachedUsers = database.queryUsers(ids);
        if (isSpecial) {
            if (!cachedUsers.isEmpty()) {
                messageAdapter.setCurrentUser(cachedUsers.get(0));
            }
        } else {
            for (User user : cachedUsers) {
                messageAdapter.cacheUser(ImManager.toClientId(user.id()), user);
            }
            // With ids 12, 7 and 30 and only 12 cached, stillNeeded is 7 and 30, so fetchUsers
            // requests "7,30"; a single leftover goes to fetchUser.
            if (ids.size() > cachedUsers.size()) {
                List<Integer> stillNeeded = new ArrayList<>(ids);
                for (User u : cachedUsers) {
                    // The cast picks remove(Object) so the user ID is removed by value, not used
                    // as a list index.
                    stillNeeded.remove((Integer) u.id());
                }
                if (stillNeeded.size() > 1) {
                    fetchUsers(stillNeeded);
                } else {
                    fetchUser(stillNeeded.get(0));
                }
            }
        }
    }

    private void sendMessage(AVIMMessage message) {
        timber.log.Timber.v("sendMessage", new Object[0]);

        // The message is shown before the send completes, and SendMessageCallback receives the
        // same object.
        addMessages(Collections.singletonList(message));
        conversation.sendMessage(message, new SendMessageCallback(message));
    }

    private void addMessages(List<AVIMMessage> messages) {
        hasSentMessages = true;
        messageAdapter.addItems(messages);
        scrollToLastItem();
    }

    private void fetchUsers(List<Integer> ids) {
        timber.log.Timber.v("fetchUsers", new Object[0]);

        // The request runs on the io scheduler, delivers on the main thread where the subscriber
        // touches the adapter, and stops delivering once the fragment is destroyed.
        ApiClient.service.getUserByUid(TextUtils.join(",", ids))
                .compose(this.<ArrayResult<User>>bindUntilEvent(com.trello.rxlifecycle.FragmentEvent.DESTROY))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new MembersSubscriber(this));
    }

    private void fetchUser(int id) {
        timber.log.Timber.v("fetchUser", new Object[0]);

        ApiClient.service.getUser(id)
                .compose(this.<User>bindUntilEvent(com.trello.rxlifecycle.FragmentEvent.DESTROY))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new UserSubscriber(this));
    }

    /**
     * Reloads the chat from the given page; ChatHandler's name for loadPage.
     */
    void loadChat(int page) {
        loadPage(page);
    }

    /**
     * Package-private forwarders to the base class's load hooks, callable from other classes in
     * this package.
     */
    void onMessagesLoaded(int page, ArrayResult<AVIMMessage> result) {
        onLoadCompleted(page, result);
    }

    void onQueryFailed(int page, boolean showError) {
        onLoadFailed(page, showError);
    }
}
