/*
 * Click listener for a follower row that passes the holder and the user at its current adapter
 * position to the adapter's FollowerActionListener.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;

class FollowerClickHandler implements View.OnClickListener {

    final LabelViewHolder holder;
    final FollowerAdapter adapter;

    FollowerClickHandler(FollowerAdapter adapter, LabelViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onFollowerClick(holder, adapter.getItem(holder.getAdapterPosition()));
    }
}
