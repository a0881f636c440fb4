/*
 * Handles the dialog's cancel button by passing the dialog's tag to the owner's listener through
 * the one-argument onResult.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
  private final MessageDialogFragment owner;

  CancelClickListener(MessageDialogFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    owner.listener.onResult(owner.getTag());
  }
}
