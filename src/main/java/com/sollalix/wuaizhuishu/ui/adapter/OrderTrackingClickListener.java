package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;

import com.sollalix.wuaizhuishu.ui.widget.SafeClickListener;

class OrderTrackingClickListener
  extends SafeClickListener
{
  final BuyerOrderActionAdapter adapter;
  final BuyerOrderActionHolder holder;
  
  OrderTrackingClickListener(BuyerOrderActionAdapter adapter, BuyerOrderActionHolder holder)
  {
    this.adapter = adapter;
    this.holder = holder;
  }
  
  @Override
  protected void onSingleClick(View view)
  {
    // The order comes from holder.getAdapterPosition() when clicked rather than being stored, so reused holders
    // stay correct.
    this.adapter.listener.onViewTracking(this.holder, this.adapter.getItem(this.holder.getAdapterPosition()).order);
  }
}
