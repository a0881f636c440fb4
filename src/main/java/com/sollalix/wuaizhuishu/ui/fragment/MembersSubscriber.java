/*
 * Receives a batch of user profiles fetched for a conversation's members. It saves them to the
 * local database, caches each under its client ID in the message adapter, and then redraws the
 * list. Errors go to ErrorParser with the fragment's tag.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import com.sollalix.wuaizhuishu.entity.ArrayResult;
import com.sollalix.wuaizhuishu.entity.User;
import com.sollalix.wuaizhuishu.ui.helper.ImManager;
import com.sollalix.wuaizhuishu.util.ErrorParser;

import rx.Subscriber;

import java.util.Arrays;
import java.util.List;

class MembersSubscriber extends Subscriber<ArrayResult<User>> {

    final ConversationFragment fragment;

    MembersSubscriber(ConversationFragment fragment) {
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
    public void onNext(ArrayResult<User> result) {
        List<User> users = Arrays.asList(result.data());
        fragment.database.saveUsers(users);
        for (User u : users) {
            fragment.messageAdapter.cacheUser(ImManager.toClientId(u.id()), u);
        }
        // Redraws the whole list once, after every user in the batch has been cached.
        fragment.messageAdapter.notifyDataSetChanged();
    }
}
