/*
 * Fallback ScreenLifecycle that MessageDialogFragment uses when nothing else listens; both
 * onResult forms discard the result.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

class NoOpDialogListener implements ScreenLifecycle {
  private final MessageDialogFragment owner;

  NoOpDialogListener(MessageDialogFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onResult(String tag) {
    // Ignore
  }

  @Override
  public void onResult(String tag, int requestCode) {
    // Ignore
  }

}
