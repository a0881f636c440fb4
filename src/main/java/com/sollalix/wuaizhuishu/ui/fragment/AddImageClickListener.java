/*
 * Handles the add-image button of EditImageFragment. Through SafeClickListener's onSafeClick it
 * enables the container's layout transition if none is set, then opens the photo chooser.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.view.View;

import com.sollalix.wuaizhuishu.ui.widget.SafeClickListener;

class AddImageClickListener extends SafeClickListener
{
  final EditImageFragment fragment;

  AddImageClickListener(EditImageFragment paramEditImageFragment)
  {
    this.fragment = paramEditImageFragment;
  }

  @Override
  protected void onSafeClick(View paramView)
  {
    // The layout transition is turned on lazily at the first click and then left in place.
    if (this.fragment.imageContainer.getLayoutTransition() == null)
      this.fragment.enableLayoutTransition();
    this.fragment.launchPhotoChooser();
  }
}
