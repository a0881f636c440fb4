package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;

import com.sollalix.wuaizhuishu.ui.widget.SafeClickListener;

class OrderRemindClickListener
  extends SafeClickListener
{
  final BuyerOrderActionAdapter adapter;
  final BuyerOrderActionHolder holder;
  
  OrderRemindClickListener(BuyerOrderActionAdapter adapter, BuyerOrderActionHolder holder)
  {
    this.adapter = adapter;
    this.holder = holder;
  }
  
  @Override
  protected void onSingleClick(View view)
  {
    // The item is resolved at click time from holder.getAdapterPosition(), so a reused holder reports its current
    // order.
    this.adapter.listener.onRemind(this.holder, this.adapter.getItem(this.holder.getAdapterPosition()).order);
  }
}
