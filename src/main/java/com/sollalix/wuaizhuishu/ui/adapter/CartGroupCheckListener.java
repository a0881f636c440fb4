/*
 * Flips an order group's mark in checkedItems2, an absent key counting as unchecked, applies the
 * new state to each selectable item of that order, then repaints the check boxes; the order number
 * is read at click time from the holder's current position.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;

class CartGroupCheckListener
  implements View.OnClickListener
{
  final CartAdapter adapter;
  final CartGroupHolder holder;
  
  CartGroupCheckListener(CartAdapter adapter, CartGroupHolder holder)
  {
    this.adapter = adapter;
    this.holder = holder;
  }
  
  @Override
  public void onClick(View view)
  {
    String number = this.adapter.getItem(this.holder.getAdapterPosition()).order.number();
    boolean checked = !this.adapter.checkedItems2.get(number.hashCode(), false);
    this.adapter.checkedItems2.put(number.hashCode(), checked);
    this.adapter.setOrderChecked(number, checked);
    this.adapter.refreshCheckState();
  }
}
