package com.sollalix.wuaizhuishu.ui.fragment;

import com.sollalix.wuaizhuishu.entity.Image;
import com.sollalix.wuaizhuishu.entity.ManagedFile;

/**
 * Action0 that marks a single image's upload status as RUNNING when it is called.
 */
class ImageUploadStartAction
  implements rx.functions.Action0
{
  final EditImageFragment fragment;
  final Image image;

  ImageUploadStartAction(EditImageFragment paramEditImageFragment, Image paramImage)
  {
    this.fragment = paramEditImageFragment;
    this.image = paramImage;
  }

  @Override
  public void call()
  {
    this.image.uploadStatus = ManagedFile.UploadStatus.RUNNING;
  }
}
