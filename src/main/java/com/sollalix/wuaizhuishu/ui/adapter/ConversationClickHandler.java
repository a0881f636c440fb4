/*
 * Click listener for a conversation row: it looks up the conversation at the row's current
 * position and reports it with the holder to the adapter's listener. It overrides onSingleClick,
 * the hook SafeClickListener provides.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;

import com.sollalix.wuaizhuishu.ui.widget.SafeClickListener;

class ConversationClickHandler extends SafeClickListener {

    final ConversationViewHolder holder;
    final ConversationAdapter adapter;

    ConversationClickHandler(ConversationAdapter adapter, ConversationViewHolder holder) {
        super();
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onSingleClick(View v) {
        // The position is read at click time, so it reflects moves since the row was bound.
        adapter.listener.onConversationClick(holder, adapter.getItem(holder.getAdapterPosition()));
    }
}
