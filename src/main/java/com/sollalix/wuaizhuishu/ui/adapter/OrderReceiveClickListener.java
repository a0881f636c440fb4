package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;

import com.sollalix.wuaizhuishu.ui.widget.SafeClickListener;

class OrderReceiveClickListener
  extends SafeClickListener
{
  final BuyerOrderActionAdapter adapter;
  final BuyerOrderActionHolder holder;
  
  OrderReceiveClickListener(BuyerOrderActionAdapter adapter, BuyerOrderActionHolder holder)
  {
    this.adapter = adapter;
    this.holder = holder;
  }
  
  @Override
  protected void onSingleClick(View view)
  {
    // Looked up at click time through holder.getAdapterPosition(), so the order matches the holder's current
    // binding.
    this.adapter.listener.onReceiveItems(this.holder, this.adapter.getItem(this.holder.getAdapterPosition()).order);
  }
}
