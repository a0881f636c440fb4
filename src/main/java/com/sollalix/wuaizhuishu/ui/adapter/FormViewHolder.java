package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;

public class FormViewHolder extends BaseViewHolder {

  /**
   * Starts false, so a holder is invalid until package code sets it.
   */
  boolean valid = false;
  /**
   * The row's check state, which moves with the holder when rows shift.
   */
  boolean checked;

  public FormViewHolder(View itemView) {
    super(itemView);
  }

  protected boolean isValid() {
    return valid;
  }

}
