package com.sollalix.wuaizhuishu.ui.fragment;

import android.view.View;

import com.sollalix.wuaizhuishu.ui.widget.SafeClickListener;

/**
 * Send button click; sends the typed text through sendTypedText.
 */
class SendClickListener extends SafeClickListener {
  private final MessageListFragment owner;

  SendClickListener(MessageListFragment owner) {
    this.owner = owner;
  }

  @Override
  protected void onSafeClick(View v) {
    owner.sendTypedText();
  }
}
