package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;

import com.sollalix.wuaizhuishu.ui.widget.SafeClickListener;

class OrderPayClickListener
  extends SafeClickListener
{
  final OrderActionAdapter2 adapter;
  final OrderActionHolder2 holder;
  
  OrderPayClickListener(OrderActionAdapter2 adapter, OrderActionHolder2 holder)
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
