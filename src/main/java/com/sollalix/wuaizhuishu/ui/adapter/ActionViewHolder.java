package com.sollalix.wuaizhuishu.ui.adapter;

import android.support.v7.widget.ev;
import android.view.View;

/**
 * Holder for rows whose layout the subclass supplies through createActionViewHolder.
 */
public class ActionViewHolder extends ev {

  ActionViewHolder(View itemView) {
    super(itemView);
  }

}
