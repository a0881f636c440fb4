/*
 * Sends a tap on a managed product's share button to the adapter's ManageProductListener. This
 * listener exists only for rows whose layout has that button.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;

import com.sollalix.wuaizhuishu.entity.Product;
import com.sollalix.wuaizhuishu.ui.widget.SafeClickListener;

class ManageShareClickListener extends SafeClickListener {
    final ManageProductAdapter adapter;
    final ManageProductViewHolder holder;
    
    ManageShareClickListener(ManageProductAdapter adapter, ManageProductViewHolder holder) {
        super();
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onSafeClick(View v) {
        // The position is read when the tap happens, so the call refers to the product now bound
        // to this holder.
        Product product = adapter.getItem(holder.getAdapterPosition());
        adapter.listener.onShareClick(holder, product);
    }
}
