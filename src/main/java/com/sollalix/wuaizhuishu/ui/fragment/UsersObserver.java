package com.sollalix.wuaizhuishu.ui.fragment;

import com.sollalix.wuaizhuishu.entity.ArrayResult;
import com.sollalix.wuaizhuishu.entity.User;
import com.sollalix.wuaizhuishu.util.ErrorParser;

import java.util.Arrays;
import java.util.List;

/**
 * Receives a batch of users, caches them, then attaches them to the conversations of the page that
 * asked.
 */
class UsersObserver extends rx.Subscriber {

    final ConversationListFragment fragment;
    final List conversations;

    UsersObserver(ConversationListFragment fragment, List conversations) {
        this.fragment = fragment;
        this.conversations = conversations;
    }

    public void handleUsers(ArrayResult<User> result) {
        List<User> users = Arrays.asList(result.data());
        // Users must be saved before attachUsers, which reads them back from the local store.
        fragment.userDao.saveUsers(users);
        fragment.attachUsers(conversations);
        fragment.adapter3.notifyDataSetChanged();
    }

    @Override
    public void onCompleted() {}

    @Override
    public void onError(Throwable error) {
        ErrorParser.handle("LoadConversation", error);
    }

    @Override
    public void onNext(Object users) {
        handleUsers((ArrayResult<User>) users);
    }
}
