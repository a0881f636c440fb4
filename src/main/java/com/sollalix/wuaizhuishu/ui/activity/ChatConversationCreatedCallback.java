/*
 * Handles the result of creating a chat conversation. On failure it logs the error and shows an
 * initialization-failure toast. On success it opens the new conversation in the chat activity. The
 * activity is held through a weak reference, so a pending callback does not keep it alive.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;

import java.lang.ref.WeakReference;

import timber.log.Timber;

class ChatConversationCreatedCallback extends AVIMConversationCreatedCallback {

    private WeakReference<ChatActivity> activityRef;

    public ChatConversationCreatedCallback(ChatActivity activity) {
        this.activityRef = new WeakReference<ChatActivity>(activity);
    }

    @Override
    public void done(AVIMConversation conversation, AVIMException e) {
        if (e != null) {
            Timber.tag("Conversation").e(e, "create conversation failure");
            ToastUtils.showToast(R.string.prompt_init_failure);
        } else {
            Timber.v("create conversation successfully");
            // A null result means the activity has been collected, and the new conversation is
            // then dropped.
            ChatActivity activity = activityRef.get();
            if (activity != null) {
                // Only a screen with no conversation yet takes the new one, so a conversation
                // already shown is not replaced.
                if (activity.getConversationId() == null) {
                    activity.showConversation(conversation.getConversationId());
                }
            }
        }
    }
}
