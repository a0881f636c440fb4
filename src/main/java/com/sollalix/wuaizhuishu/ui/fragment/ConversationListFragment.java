package com.sollalix.wuaizhuishu.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationQuery;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.network.ApiClient;
import com.sollalix.wuaizhuishu.database.DatabaseHelper;
import com.sollalix.wuaizhuishu.entity.ArrayResult;
import com.sollalix.wuaizhuishu.entity.User;
import com.sollalix.wuaizhuishu.ui.activity.ChatActivity;
import com.sollalix.wuaizhuishu.ui.adapter.BaseRecyclerAdapter;
import com.sollalix.wuaizhuishu.ui.adapter.ConversationAdapter;
import com.sollalix.wuaizhuishu.ui.adapter.ConversationClickListener;
import com.sollalix.wuaizhuishu.ui.adapter.ConversationViewHolder;
import com.sollalix.wuaizhuishu.ui.event.ConversationMessage;
import com.sollalix.wuaizhuishu.ui.event.MessageListEvent;
import com.sollalix.wuaizhuishu.ui.event.OnlineStatusEvent;
import com.sollalix.wuaizhuishu.ui.helper.ImManager;
import com.sollalix.wuaizhuishu.ui.widget.decoration.DrawableDividerItemDecoration;
import com.sollalix.wuaizhuishu.util.ClientHolder;
import com.sollalix.wuaizhuishu.util.UploadItem;

import rx.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the current client's IM conversations in pages of 30, keeping rows, last messages, unread
 * counts and peer users current from bus events.
 */
public class ConversationListFragment extends RefreshListFragment<AVIMConversation>
        implements ConversationClickListener {

    public ConversationListFragment() {
        // Page size 30; loadPage and the hasMore check in ConversationQueryCallback use the same
        // number and must stay in step.
        super(30);
    }

    public static ConversationListFragment newInstance() {
        return new ConversationListFragment();
    }

    private View tipView;

    ConversationAdapter adapter3;

    /**
     * Local store for cached peer users and per-conversation unread records.
     */
    DatabaseHelper userDao = new DatabaseHelper(AVOSCloud.applicationContext);

    Handler handler = new Handler();

    @Override
    public BaseRecyclerAdapter<AVIMConversation> createAdapter() {
        adapter3 = new ConversationAdapter(this, 40);
        return adapter3;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registered here and unregistered in onDestroy(); the event handlers below all use adapter3, so
        // they must not fire after it is cleared.
        ClientHolder.getClient().register(this);
        // The IM client is opened if needed before the first page is queried from it.
        if (!ImManager.getInstance().isOpenClient()) {
            ImManager.getInstance().openCurrent(null);
        }
        loadPage(1);
    }

    @Override
    protected void onViewInitialized(View view, RecyclerView rv) {
        rv.addItemDecoration(new DrawableDividerItemDecoration(android.support.v4.content.ContextCompat
                .getDrawable(getActivity(),
                        R.drawable.horz_divider), true, true
        ));
        setupRefresh(view);
    }

    @Override
    public void onConversationClick(ConversationViewHolder viewHolder,AVIMConversation conversation) {
        String conversationId = conversation.getConversationId();

        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("com.sollalix.wuaizhuishu.extra.ID", conversationId);
        intent.putExtra("com.sollalix.wuaizhuishu.extra.TITLE", viewHolder.title.getText());
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_conversation_list;
    }

    @Override
    public Observable<ArrayResult<AVIMConversation>> createRequest(int page) {
        return null;
    }

    @Override
    protected void loadPage(int page) {
        // Pages are 1-based: page 3 skips 60 rows and asks for up to 30.
        onLoadStarted(page);
        AVIMConversationQuery query = ImManager.getInstance().getClient().getQuery();
        query.setLimit(30);
        query.setSkip((page - 1) * 30);
        query.findInBackground(new ConversationQueryCallback(this, page));
    }

    @com.squareup.otto.Subscribe
    public void onActiveLastMessageEvent(ConversationMessage event) {
        // Updates only a row already in the list; a message for an unlisted conversation just
        // records its last message.
        AVIMConversation conversation = ImManager.getInstance().getClient().getConversation(
                event.conversationId);
        if (event.lastMessage != null) {
            adapter3.putLastMessage(event.conversationId, event.lastMessage);
            int index = indexOfConversation(event.conversationId);
            if (index != -1) {
                adapter3.setItemAt(conversation, index);
            }
        }
    }

    @com.squareup.otto.Subscribe
    public void onConversationEvent(MessageListEvent event) {
        AVIMConversation conversation = ImManager.getInstance().getClient().getConversation(
                event.conversationId);
        // The unread count is set only when a local record exists for this client and
        // conversation.
        if (event.hasUnread) {
            UploadItem item = userDao.findItem(ImManager.getInstance()
                    .getClientId(), event.conversationId);
            if (item != null) {
                adapter3.putUnreadCount(event.conversationId, item);
            }
        }
        // The newest message is taken to be the last in the list.
        if (!event.messages.isEmpty()) {
            AVIMMessage message = event.messages.get(event.messages.size() - 1);
            adapter3.putLastMessage(event.conversationId, message);
        }
        int index = indexOfConversation(event.conversationId);
        // A conversation not yet listed goes to the top, and its peer user is fetched once the
        // adapter has no user for that peer.
        if (index == -1) {
            adapter3.addItemAt(conversation, 0);
            String peerId = getPeerId(conversation);
            boolean shouldFetchUser = (peerId != null) & !adapter3.hasUser(peerId);
            if (shouldFetchUser) {
                fetchPeerUser(conversation, peerId);
            }
        } else {
            adapter3.setItemAt(conversation, index);
        }
    }

    @com.squareup.otto.Subscribe
    public void onIMConnectionEvent(final OnlineStatusEvent event) {
        timber.log.Timber.tag(tag).v("onIMConnectionEvent");
        // Events can arrive before setupRefresh has found the tip view.
        if (null != tipView) {
            updateOfflineTip();
        }
    }

    private void updateOfflineTip() {
        // The broken-connection tip is visible exactly while the IM client is offline.
        tipView.setVisibility(com.sollalix.wuaizhuishu.ui.helper.ImManager.getInstance
                ().isOnline() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // Unregister before nulling adapter3 so no late event reaches a null adapter.
        ClientHolder.getClient().unregister(this);
        adapter3 = null;
        super.onDestroy();
    }

    /**
     * Returns the adapter position of the conversation, or -1 when it is not listed.
     */
    int indexOfConversation(String conversationId) {
        int index = -1;
        for (AVIMConversation conversation : adapter3.getItems()) {
            index++;
            if (conversation.getConversationId().equals(conversationId)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * The peer is the first member that is not the current client; null when no other member
     * exists.
     */
    private static String getPeerId(AVIMConversation conversation) {
        String currentId = com.sollalix.wuaizhuishu.ui.helper.ImManager.getInstance().getClientId();
        for (String member : conversation.getMembers()) {
            if (!member.equals(currentId)) {
                return member;
            }
        }
        return null;
    }

    /**
     * Peer ids that do not parse as integers are skipped. The local store is tried first;
     * otherwise the user is fetched and PeerUserObserver stores it.
     */
    private void fetchPeerUser(AVIMConversation conversation, String peerId) {
        timber.log.Timber.v("attemptFetchPeerUser", new Object[0]);
        final String conversationId = conversation.getConversationId();
        int userId = com.sollalix.wuaizhuishu.ui.helper.ImManager.parseIntOrMinusOne(peerId);
        if (userId != -1) {
            if (userDao.containsUser(userId)) {
                User user = userDao.getUser(userId);
                adapter3.putUser(conversationId, user);
                adapter3.notifyItemChanged(indexOfConversation(conversationId));
            } else {
                ApiClient.service.getUser(userId)
                        .compose(bindUntilEvent(com.trello.rxlifecycle.FragmentEvent.DESTROY))
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new PeerUserObserver(this, conversationId));
            }
        }
    }

    /**
     * Each query is asynchronous; results arrive through LastMessageCallback in any order.
     */
    void fetchLastMessages(List<AVIMConversation> conversations) {
        for (AVIMConversation conversation : conversations) {
            conversation.getLastMessage(new LastMessageCallback(this, conversation));
        }
    }

    private void setupRefresh(View view) {
        tipView = view.findViewById(R.id.tip_broken);
        updateOfflineTip();
    }

    /**
     * Matches cached users to each conversation's peer by client id; a peer not cached is fetched.
     */
    void attachUsers(List<AVIMConversation> conversations) {
        List<User> users = userDao.getUsers(collectUserIds(conversations));
        for (AVIMConversation conversation : conversations) {
            String peerId = getPeerId(conversation);
            if (peerId != null) {
                for (User user : users) {
                    if (com.sollalix.wuaizhuishu.ui.helper.ImManager.toClientId(user.id())
                            .equals(peerId)) {
                        adapter3.putUser(conversation.getConversationId(), user);
                        break;
                    }
                }
                if (!adapter3.hasUser(conversation.getConversationId())) {
                    fetchPeerUser(conversation, peerId);
                }
            }
        }
    }

    /**
     * Fills unread counts from local records for these conversations under the current client id.
     */
    void loadUnreadCounts(List<AVIMConversation> conversations) {
        String currentId = com.sollalix.wuaizhuishu.ui.helper.ImManager.getInstance().getClientId();
        List<String> conversationIds = collectConversationIds(conversations);
        for (UploadItem item : userDao.findItems(currentId, conversationIds)) {
            adapter3.putUnreadCount(item.getConversationId(), item);
        }
    }

    void fetchUsers(List<AVIMConversation> conversations) {
        timber.log.Timber.v("fetchUsers", new Object[0]);
        List<Integer> userIds = collectUserIds(conversations);
        // The current user's own id counts toward the two, so one id alone is not sent.
        if (userIds.size() >= 2) {
            ApiClient.service.getUserByUid(TextUtils.join(",", userIds))
                    .compose(bindUntilEvent(com.trello.rxlifecycle.FragmentEvent.DESTROY))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new UsersObserver(this, conversations));
        }
    }

    /**
     * The current user's id comes first when numeric; non-numeric member ids are dropped and
     * duplicates are kept.
     */
    private static List<Integer> collectUserIds(List<AVIMConversation> conversations) {
        String currentId = com.sollalix.wuaizhuishu.ui.helper.ImManager.getInstance().getClientId();
        List<Integer> userIds = new ArrayList<>(conversations.size() + 4);
        int currentUserId = com.sollalix.wuaizhuishu.ui.helper.ImManager.parseIntOrMinusOne
                (currentId);
        if (currentUserId != -1) {
            userIds.add(currentUserId);
        }
        for (AVIMConversation conversation : conversations) {
            for (String member : conversation.getMembers()) {
                if (member.equals(currentId)) {
                    continue;
                }
                int userId = com.sollalix.wuaizhuishu.ui.helper.ImManager.parseIntOrMinusOne(member);
                if (userId != -1) {
                    userIds.add(userId);
                }
            }
        }
        return userIds;
    }

    private static List<String> collectConversationIds(List<AVIMConversation> conversations) {
        List<String> conversationIds = new ArrayList<>(conversations.size());
        for (AVIMConversation conversation : conversations) {
            conversationIds.add(conversation.getConversationId());
        }
        return conversationIds;
    }
}
