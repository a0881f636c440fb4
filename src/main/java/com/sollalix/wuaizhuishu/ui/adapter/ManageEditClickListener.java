/*
 * Sends a tap on a managed product's edit button to the adapter's ManageProductListener, with the
 * holder and the product at the holder's current adapter position.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;

import com.sollalix.wuaizhuishu.entity.Product;
import com.sollalix.wuaizhuishu.ui.widget.SafeClickListener;

class ManageEditClickListener extends SafeClickListener {
    final ManageProductAdapter adapter;
    final ManageProductViewHolder holder;
    
    ManageEditClickListener(ManageProductAdapter adapter, ManageProductViewHolder holder) {
        super();
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onSafeClick(View v) {
        // The position is read when the tap happens, so the product matches what this reused row
        // shows now, not what it showed when the listener was made.
        Product product = adapter.getItem(holder.getAdapterPosition());
        adapter.listener.onEditClick(holder, product);
    }
}
