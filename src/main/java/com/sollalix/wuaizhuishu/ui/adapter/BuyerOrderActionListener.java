/*
 * Callbacks for a buyer's order list. Each of the four order actions (pay, confirm receipt,
 * remind, view tracking) gets the clicked holder and its Order. Default methods send the two
 * generic BaseActionListener actions on to header taps and product-info taps.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.support.v7.widget.RecyclerView.ViewHolder;

import com.sollalix.wuaizhuishu.entity.Order;
import com.sollalix.wuaizhuishu.entity.ProductItem;

/**
 * Action button callbacks; each receives the clicked holder and the order of its item.
 */
public abstract interface BuyerOrderActionListener
  extends BaseActionListener
{
  public abstract void onPay(ViewHolder holder, Order order);
  
  public abstract void onReceiveItems(ViewHolder holder, Order order);
  
  public abstract void onRemind(ViewHolder holder, Order order);
  
  public abstract void onViewTracking(ViewHolder holder, Order order);

  /**
   * A tap on a user header.
   */
  void onDetailClicked(ViewHolder holder, ProductItem item);

  /**
   * A tap on a product's info.
   */
  void onProductPicked(ViewHolder holder, ProductItem item);

  /**
   * Implementers supply onDetailClicked, and the primary action needs no override of its own.
   */
  @Override
  default void onPrimaryAction(ViewHolder holder, ProductItem item) {
    onDetailClicked(holder, item);
  }

  @Override
  default void onSecondaryAction(ViewHolder holder, ProductItem item) {
    onProductPicked(holder, item);
  }
}
