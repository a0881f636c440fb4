/*
 * Forwards a tap on a tag row to the adapter's listener with the holder and the tag at the
 * holder's current adapter position, read when the tap happens so that moves since binding are
 * taken into account.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;

class TagItemClickListener implements View.OnClickListener {
    final TagAdapter adapter;
    final TagViewHolder holder;

    TagItemClickListener(TagAdapter adapter, TagViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        this.adapter.listener.onTagSelected(this.holder, this.adapter.getItem(this.holder.getAdapterPosition()));
    }
}
