/*
 * Holder for the first row of each cart order, adding to the item views the order-level check, the
 * seller area that reports seller clicks, and its label.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.sollalix.wuaizhuishu.R;

public class CartGroupHolder
  extends CheckoutItemViewHolder
{
  public CheckedTextView groupCheck;
  public View userInfo;
  public TextView userLabel;
  
  CartGroupHolder(View view)
  {
    super(view);
    this.userInfo = view.findViewById(R.id.user_info);
    this.userLabel = ((TextView)view.findViewById(R.id.user_label));
    this.groupCheck = ((CheckedTextView)view.findViewById(R.id.check_group));
  }
}
