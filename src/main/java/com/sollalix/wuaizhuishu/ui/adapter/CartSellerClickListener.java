/*
 * Reports a tap on an order group's seller area with that order's seller, found from the holder's
 * position at click time; a null seller is passed on as is.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;

class CartSellerClickListener
  implements View.OnClickListener
{
  final CartAdapter adapter;
  final CartGroupHolder holder;
  
  CartSellerClickListener(CartAdapter adapter, CartGroupHolder holder)
  {
    this.adapter = adapter;
    this.holder = holder;
  }
  
  @Override
  public void onClick(View view)
  {
    this.adapter.listener.onSellerClick(this.holder, this.adapter.getItem(this.holder.getAdapterPosition()).order.getSeller());
  }
}
