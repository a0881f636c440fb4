/*
 * Reports a tap on a profile photo to the adapter's ProfileProductListener, with the holder and
 * the product at the holder's position when tapped. It implements View.OnClickListener directly,
 * not SafeClickListener.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;

class ProfileProductClickListener implements View.OnClickListener {
    final ProfileProductAdapter adapter;
    final ProfileProductViewHolder holder;
    
    ProfileProductClickListener(ProfileProductAdapter adapter, ProfileProductViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(holder, adapter.getItem(holder.getAdapterPosition()));
    }
}
