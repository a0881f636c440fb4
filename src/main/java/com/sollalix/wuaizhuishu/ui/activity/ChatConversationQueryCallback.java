/*
 * Handles a query for conversations with a given member list. If any match, the first result is
 * shown in the chat activity. If none match, a one-to-one conversation is created for the same
 * members, and its result goes to ChatConversationCreatedCallback. Query errors are logged and
 * shown as an initialization-failure toast. The activity is held weakly, and the work stops if it
 * is gone.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.ui.helper.ChatType;
import com.sollalix.wuaizhuishu.ui.helper.ImManager;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

class ChatConversationQueryCallback extends AVIMConversationQueryCallback {

    private WeakReference<ChatActivity> activityRef;
    private List<String> memberIds;

    public ChatConversationQueryCallback(ChatActivity activity, List<String> memberIds) {
        this.activityRef = new WeakReference<ChatActivity>(activity);
        this.memberIds = memberIds;
    }

    /**
     * Marks the conversation with a "type" attribute set to the one-to-one chat value, then asks
     * the shared IM client to create it with these members.
     */
    private void createConversation(ChatActivity activity, List<String> members) {
        Map<String, Object> attrs = new HashMap<String, Object>();
        attrs.put("type", ChatType.ONE_ONE.getValue());
        ImManager.getInstance().getClient()
                .createConversation(members, null, attrs, false, true,
                        new ChatConversationCreatedCallback(activity));

    }

    @Override
    public void done(List<AVIMConversation> conversations, AVIMException e) {
        if (e != null) {
            Timber.tag("Conversation").e(e, "query conversation with members failure");
            ToastUtils.showToast(R.string.prompt_init_failure);
        } else {
            Timber.v("query conversation success");
            if (activityRef.get() == null) return;
            // When several conversations have these members, only the first is used.
            if (!conversations.isEmpty()) {
                AVIMConversation conversation = conversations.get(0);
                // The found conversation is shown only if the screen has none yet, which matches
                // the rule used after creation.
                if (activityRef.get().getConversationId() == null) {
                    activityRef.get().showConversation(conversation.getConversationId());
                }
            } else {
                Timber.tag("Conversation").v("create a new conversation for specified members");
                // The stored member list is reused, so the new conversation has exactly the
                // members that the query searched for.
                createConversation(activityRef.get(), memberIds);
            }
        }
    }
}
