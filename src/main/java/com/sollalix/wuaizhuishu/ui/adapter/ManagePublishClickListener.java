/*
 * Sends a tap on a managed product's publish button to the adapter's ManageProductListener, with
 * the holder and the product at the holder's current position.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;

import com.sollalix.wuaizhuishu.entity.Product;
import com.sollalix.wuaizhuishu.ui.widget.SafeClickListener;

class ManagePublishClickListener extends SafeClickListener {
    final ManageProductAdapter adapter;
    final ManageProductViewHolder holder;
    
    ManagePublishClickListener(ManageProductAdapter adapter, ManageProductViewHolder holder) {
        super();
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onSafeClick(View v) {
        // The position is read when the tap happens, so the call refers to the product now bound
        // to this holder.
        Product product = adapter.getItem(holder.getAdapterPosition());
        adapter.listener.onPublishClick(holder, product);
    }
}
