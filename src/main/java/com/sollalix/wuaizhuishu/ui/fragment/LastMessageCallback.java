package com.sollalix.wuaizhuishu.ui.fragment;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMSingleMessageQueryCallback;

/**
 * Stores a conversation's last message once the asynchronous query returns.
 */
class LastMessageCallback extends AVIMSingleMessageQueryCallback {

    final ConversationListFragment fragment;
    final AVIMConversation conversation;

    LastMessageCallback(ConversationListFragment fragment, AVIMConversation conversation) {
        this.fragment = fragment;
        this.conversation = conversation;
    }

    @Override
    public void done(AVIMMessage message, AVIMException e) {
        // On failure or no message, any last message already held stays.
        if (e == null && message != null) {
            fragment.adapter3.putLastMessage(conversation.getConversationId(), message);
        }
    }
}
