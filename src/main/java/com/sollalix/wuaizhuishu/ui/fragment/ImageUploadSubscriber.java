package com.sollalix.wuaizhuishu.ui.fragment;

import com.sollalix.wuaizhuishu.entity.Image;
import com.sollalix.wuaizhuishu.entity.ManagedFile;
import com.sollalix.wuaizhuishu.util.ImageUtils;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;

/**
 * Observer for one image upload in EditImageFragment. It keeps the image and its adapter position
 * so an error can refresh that row. The emitted image is marked FINISHED, and completion does
 * nothing.
 */
class ImageUploadSubscriber
  implements rx.Observer
{
  final EditImageFragment fragment;
  final Image image;
  final int position;

  ImageUploadSubscriber(EditImageFragment paramEditImageFragment, Image paramImage, int paramInt)
  {
    this.fragment = paramEditImageFragment;
    this.image = paramImage;
    this.position = paramInt;
  }

  public void markFinished(Image paramImage)
  {
    // This marks the image passed to it, which is the emitted value and not the image field.
    paramImage.uploadStatus = ManagedFile.UploadStatus.FINISHED;
  }

  @Override
  public void onCompleted()
  {
  }

  @Override
  public void onError(Throwable paramThrowable)
  {
    // The status is set before isUploadFailed is checked.
    this.image.uploadStatus = ManagedFile.UploadStatus.FINISHED;
    if (this.image.isUploadFailed())
      this.fragment.imageAdapter.refreshItem(this.position);
    int messageResId = ImageUtils.handleUploadError(this.fragment.tag, paramThrowable);
    // handleUploadError returns 0 when there is no message to show, and then no toast appears.
    if (messageResId != 0)
      ToastUtils.showToast(messageResId);
  }

  @Override
  public void onNext(Object paramObject)
  {
    markFinished((Image)paramObject);
  }
}
