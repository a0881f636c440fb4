/*
 * Sends a click on an order product row's info area to the adapter's listener as the secondary
 * action, with that row's item.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;

class ProductClickListener implements View.OnClickListener {

  final ProductItemAdapter adapter;
  final OrderProductViewHolder holder;

  ProductClickListener(ProductItemAdapter adapter, OrderProductViewHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    adapter.listener.onSecondaryAction(holder, adapter.getItem(holder.getAdapterPosition()));
  }

}
