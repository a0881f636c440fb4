package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;

class CartItemClickListener
  implements View.OnClickListener
{
  final CartAdapter adapter;
  final CheckoutItemViewHolder holder;
  
  CartItemClickListener(CartAdapter adapter, CheckoutItemViewHolder holder)
  {
    this.adapter = adapter;
    this.holder = holder;
  }
  
  @Override
  public void onClick(View view)
  {
    // The item is resolved at click time from holder.getAdapterPosition(), so a rebound holder reports its current
    // item.
    this.adapter.listener.onItemClick(this.holder, this.adapter.getItem(this.holder.getAdapterPosition()));
  }
}
