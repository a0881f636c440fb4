/*
 * On a tap, resolves the holder's current adapter position to its product item and passes that
 * item's order to the adapter's OrderActionListener through onSendProduct.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;

import com.sollalix.wuaizhuishu.entity.ProductItem;
import com.sollalix.wuaizhuishu.ui.widget.SafeClickListener;

class SendProductClickListener extends SafeClickListener {

    final OrderActionAdapter adapter;
    final OrderActionHolder holder;

    SendProductClickListener(OrderActionAdapter paramAdapter, OrderActionHolder paramHolder) {
        this.adapter = paramAdapter;
        this.holder = paramHolder;
    }

    @Override
    protected void onSafeClick(View paramView) {
        this.adapter.listener.onSendProduct(this.holder, this.adapter.getItem(this.holder.getAdapterPosition()).order);
    }
}
