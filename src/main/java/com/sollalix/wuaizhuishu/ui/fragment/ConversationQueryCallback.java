package com.sollalix.wuaizhuishu.ui.fragment;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVUtils;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.sollalix.wuaizhuishu.entity.ArrayResult;
import com.sollalix.wuaizhuishu.ui.helper.ImManager;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

/**
 * Turns one page of conversation query results into a load result for the fragment.
 */
class ConversationQueryCallback extends AVIMConversationQueryCallback {

    /**
     * Weak so a pending query does not keep a closed fragment alive; results for it are dropped.
     */
    private WeakReference<ConversationListFragment> fragmentRef;

    final int page;

    public ConversationQueryCallback(ConversationListFragment fragment, int page) {
        fragmentRef = new WeakReference<>(fragment);
        this.page = page;
    }

    @Override
    public void done(List<AVIMConversation> avimConversations, AVIMException exception) {
        if (fragmentRef.get() == null) {
            return;
        }

        if (exception != null) {
            timber.log.Timber.e(exception, "query conversations");
            fragmentRef.get().onLoadFailed(page, true);
            return;
        }

        ConversationListFragment fragment = fragmentRef.get();
        int size = avimConversations.size();
        // Sorted before the fixed conversation is inserted so that one stays first.
        sort(avimConversations);

        // Page 1 always begins with this one conversation, ahead of the sorted rows.
        if (page == 1) {
            AVIMConversation conversation = ImManager.getInstance().getClient().
                    getConversation("56d46936c4c9710052550570");
            avimConversations.add(0,conversation);
        }
        fragment.fetchLastMessages(avimConversations);
        fragment.attachUsers(avimConversations);
        fragment.loadUnreadCounts(avimConversations);

        if (AVUtils.isConnected(AVOSCloud.applicationContext)) {
            // Users are fetched from the server only when online and fewer than two are cached.
            if (fragment.userDao.getUserCount() < 2) {
                fragment.fetchUsers(avimConversations);
            }
        }

        // Counted before the insertion above: 30 rows means another page may exist, 12 means none.
        boolean hasMore = (size >= 30);
        AVIMConversation[] conversations = avimConversations.toArray(
                new AVIMConversation[avimConversations.size()]);
        ArrayResult<AVIMConversation> result = new ArrayResult<>(
                conversations, 10000, false, hasMore);
        // Posted through the fragment's Handler so the list update runs on that Handler's thread.
        fragment.handler.post(new UpdateConversationsRunnable(this, fragment, result));
    }

    private void sort(List<AVIMConversation> mConversationList) {
        Collections.sort(mConversationList, new ConversationTimeComparator());
    }
}
