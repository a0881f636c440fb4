/*
 * Callbacks from CartAdapter for a tapped product item, a tapped seller of an order group, and
 * whether every selectable item is now checked.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.support.v7.widget.RecyclerView.ViewHolder;

import com.sollalix.wuaizhuishu.entity.ProductItem;
import com.sollalix.wuaizhuishu.entity.User;

public abstract interface CartActionListener
{
  public abstract void onItemClick(ViewHolder holder, ProductItem item);
  
  public abstract void onSellerClick(ViewHolder holder, User seller);
  
  public abstract void onSelectAllChanged(boolean allChecked);
}
