/*
 * Holder for an order's header row: userInfo is the clickable area, and userLabel shows the text
 * from getItemLabel.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.TextView;

import com.sollalix.wuaizhuishu.R;

public class OrderUserViewHolder extends ViewHolder {

  public TextView userLabel;
  public View userInfo;

  OrderUserViewHolder(View itemView) {
    super(itemView);
    userInfo = itemView.findViewById(R.id.user_info);
    userLabel = (TextView) itemView.findViewById(R.id.user_label);
  }

}
