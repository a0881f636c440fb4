package com.sollalix.wuaizhuishu.ui.fragment;

import android.view.View;

import com.sollalix.wuaizhuishu.ui.widget.SafeClickListener;

/**
 * Photo button click; opens the photo chooser through openPhotoChooser.
 */
class PhotoClickListener extends SafeClickListener {
  private final MessageListFragment owner;

  PhotoClickListener(MessageListFragment owner) {
    this.owner = owner;
  }

  @Override
  protected void onSafeClick(View v) {
    owner.openPhotoChooser();
  }
}
