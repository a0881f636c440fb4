package com.sollalix.wuaizhuishu.ui.fragment;

import com.sollalix.wuaizhuishu.entity.ArrayResult;

/**
 * Delivers a finished page to the fragment on the Handler's thread.
 */
class UpdateConversationsRunnable implements Runnable {

    final ConversationQueryCallback query;
    final ConversationListFragment fragment;
    final ArrayResult result;

    UpdateConversationsRunnable(ConversationQueryCallback query,
                                ConversationListFragment fragment,
                                ArrayResult result) {
        this.query = query;
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void run() {
        // The page number comes from the callback that ran the query.
        fragment.onLoadCompleted(query.page, result);
    }
}
