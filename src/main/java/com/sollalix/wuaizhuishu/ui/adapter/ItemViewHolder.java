/*
 * Adds nothing to FormViewHolder beyond a distinct type that item-list code can refer to.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;

/**
 * A row of an editable item list (images or variations), with its check state and validity.
 */
public class ItemViewHolder extends FormViewHolder {

  public ItemViewHolder(View itemView) {
    super(itemView);
  }
}
