/*
 * Sends a click on an order's user header to the adapter's listener as the primary action, with
 * the item at the current position.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;

class OrderUserClickListener implements View.OnClickListener {

  final ProductItemAdapter adapter;
  final OrderUserViewHolder holder;

  OrderUserClickListener(ProductItemAdapter adapter, OrderUserViewHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    adapter.listener.onPrimaryAction(holder, adapter.getItem(holder.getAdapterPosition()));
  }

}
