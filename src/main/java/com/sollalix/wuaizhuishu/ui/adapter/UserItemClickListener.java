/*
 * Hands the tapped row's holder, and the user at its current adapter position, to the adapter's
 * listener. Unlike the other row listeners here, it is a plain View.OnClickListener.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;

class UserItemClickListener implements View.OnClickListener {
    final UserAdapter adapter;

    final UserViewHolder holder;

    UserItemClickListener(UserAdapter paramAdapter, UserViewHolder paramHolder) {
        this.adapter = paramAdapter;
        this.holder = paramHolder;
    }

    @Override
    public void onClick(View paramView) {
        this.adapter.listener.onUserClick(this.holder, this.adapter.getItem(this.holder.getAdapterPosition()));
    }
}
