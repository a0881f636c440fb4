/*
 * Plain view holder type that ProductItemAdapter uses for its action rows.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;

public class ActionViewHolder extends ViewHolder {

  ActionViewHolder(View itemView) {
    super(itemView);
  }

}
