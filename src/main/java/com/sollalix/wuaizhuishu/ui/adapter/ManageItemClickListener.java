/*
 * Sends a tap on a managed product row's container to the adapter's ManageProductListener, with
 * the holder and the product the row currently shows.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;

import com.sollalix.wuaizhuishu.entity.Product;
import com.sollalix.wuaizhuishu.ui.widget.SafeClickListener;

class ManageItemClickListener extends SafeClickListener {
    final ManageProductAdapter adapter;
    final ManageProductViewHolder holder;
    
    ManageItemClickListener(ManageProductAdapter adapter, ManageProductViewHolder holder) {
        super();
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onSafeClick(View v) {
        // getAdapterPosition is read on each tap because one listener instance serves this holder
        // across every product it is rebound to.
        Product product = adapter.getItem(holder.getAdapterPosition());
        adapter.listener.onItemClick(holder, product);
    }
}
