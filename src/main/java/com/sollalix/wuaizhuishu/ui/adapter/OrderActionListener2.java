package com.sollalix.wuaizhuishu.ui.adapter;

import android.support.v7.widget.ev;

import com.sollalix.wuaizhuishu.entity.Order;

/**
 * Action button callbacks; each receives the clicked holder and the order of its item.
 */
public abstract interface OrderActionListener2
  extends BaseActionListener
{
  public abstract void onPay(ev holder, Order order);
  
  public abstract void onReceiveItems(ev holder, Order order);
  
  public abstract void onRemind(ev holder, Order order);
  
  public abstract void onViewTracking(ev holder, Order order);
}
