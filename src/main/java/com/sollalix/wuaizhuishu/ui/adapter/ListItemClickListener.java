/*
 * Forwards a tap on a row to the owning adapter's listener. The item is looked up from the
 * holder's position at click time, so a row that moved since binding reports its current item.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;

import com.sollalix.wuaizhuishu.ui.widget.SafeClickListener;

class ListItemClickListener extends SafeClickListener {
    final AddressViewHolder holder;

    final AddressAdapter owner;

    ListItemClickListener(AddressAdapter paramAdapter, AddressViewHolder paramHolder) {
        this.owner = paramAdapter;
        this.holder = paramHolder;
    }

    @Override
    protected void onSafeClick(View paramView) {
        this.owner.listener.onItemSelected(this.holder, this.owner.getItem(this.holder.getAdapterPosition()));
    }
}
