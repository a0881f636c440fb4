/*
 * Updates the tapped item's check through updateChecked, recomputes its order's mark from the
 * item's new state, then repaints all boxes and reports select-all, so the group box already shows
 * the new mark.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;

class CartItemCheckListener
  implements View.OnClickListener
{
  final CartAdapter adapter;
  final CheckoutItemViewHolder holder;
  
  CartItemCheckListener(CartAdapter adapter, CheckoutItemViewHolder holder)
  {
    this.adapter = adapter;
    this.holder = holder;
  }
  
  @Override
  public void onClick(View view)
  {
    int position = this.holder.getAdapterPosition();
    this.adapter.updateChecked(this.holder, position);
    boolean checked = this.adapter.isItemChecked(position);
    this.adapter.updateOrderCheckState(position, checked);
    this.adapter.refreshCheckState();
  }
}
