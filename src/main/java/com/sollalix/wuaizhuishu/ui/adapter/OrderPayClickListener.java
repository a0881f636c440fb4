package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;

import com.sollalix.wuaizhuishu.ui.widget.SafeClickListener;

class OrderPayClickListener
  extends SafeClickListener
{
  final BuyerOrderActionAdapter adapter;
  final BuyerOrderActionHolder holder;
  
  OrderPayClickListener(BuyerOrderActionAdapter adapter, BuyerOrderActionHolder holder)
  {
    this.adapter = adapter;
    this.holder = holder;
  }
  
  @Override
  protected void onSingleClick(View view)
  {
    // The order is looked up when clicked, not when the listener is built, so it follows
    // holder.getAdapterPosition() at that moment.
    this.adapter.listener.onPay(this.holder, this.adapter.getItem(this.holder.getAdapterPosition()).order);
  }
}
