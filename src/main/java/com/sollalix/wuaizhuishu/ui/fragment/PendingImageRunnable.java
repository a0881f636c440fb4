/*
 * Delivers an image picked in an earlier step to EditImageFragment when it is run.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.content.Intent;

import com.sollalix.wuaizhuishu.entity.Image;

import java.util.List;

class PendingImageRunnable
  implements Runnable
{
  final EditImageFragment fragment;
  final Intent intent;

  PendingImageRunnable(EditImageFragment paramEditImageFragment, Intent paramIntent)
  {
    this.fragment = paramEditImageFragment;
    this.intent = paramIntent;
  }

  @Override
  public void run()
  {
    List images = this.intent.getParcelableArrayListExtra("com.sollalix.wuaizhuishu.extra.ITEMS");
    // Only the first image of the list is added; a missing or empty list adds nothing.
    if ((images != null) && (!images.isEmpty()))
      this.fragment.addImage((Image)images.get(0));
  }
}
