/*
 * Single-user counterpart of MembersSubscriber, used when exactly one member is missing from the
 * database: it saves the user, caches it in the adapter and redraws the list.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import com.sollalix.wuaizhuishu.entity.User;
import com.sollalix.wuaizhuishu.ui.helper.ImManager;
import com.sollalix.wuaizhuishu.util.ErrorParser;

import rx.Subscriber;

class UserSubscriber extends Subscriber<User> {

    final ConversationFragment fragment;

    UserSubscriber(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCompleted() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onError(Throwable e) {
        ErrorParser.parse(fragment.tag, e);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onNext(User user) {
        fragment.database.saveUser(user);
        // Keyed by client ID, the same form loadMembers uses for database-cached users.
        fragment.messageAdapter.cacheUser(ImManager.toClientId(user.id()), user);
        fragment.messageAdapter.notifyDataSetChanged();
    }
}
