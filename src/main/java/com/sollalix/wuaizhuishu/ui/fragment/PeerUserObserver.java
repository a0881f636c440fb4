package com.sollalix.wuaizhuishu.ui.fragment;

import com.sollalix.wuaizhuishu.entity.User;
import com.sollalix.wuaizhuishu.util.ErrorParser;

/**
 * Receives one fetched peer user, caches it locally and shows it on that conversation's row.
 */
class PeerUserObserver extends rx.Subscriber {

    final ConversationListFragment fragment;
    final String conversationId;

    PeerUserObserver(ConversationListFragment fragment, String conversationId) {
        this.fragment = fragment;
        this.conversationId = conversationId;
    }

    public void handleUser(User user) {
        // Saved so later fetchPeerUser calls find the user without a request.
        fragment.userDao.saveUser(user);
        fragment.adapter3.putUser(conversationId, user);
        fragment.adapter3.notifyItemChanged(fragment.indexOfConversation(conversationId));
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable error) {
        ErrorParser.handle(fragment.tag, error);
    }

    @Override
    public void onNext(Object user) {
        handleUser((User) user);
    }

}
