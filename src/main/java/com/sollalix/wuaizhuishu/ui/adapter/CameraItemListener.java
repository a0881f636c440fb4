/*
 * Narrows the general image listener to the chooser grid. Default methods send the operation-item
 * click to onCameraItemClick and chooser clicks to onImageClick with a PhotoViewHolder, so
 * implementers handle only camera, click and long click.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import com.sollalix.wuaizhuishu.entity.Image;

/**
 * Listener of the photo chooser grid: the camera entry at position 0 and the photos after it.
 * The chooser callbacks of ImageActionListener are routed here; checks are not reported.
 */
public interface CameraItemListener extends ImageActionListener {
  void onImageClick(PhotoViewHolder holder, Image image);

  void onImageLongClick(PhotoViewHolder holder, Image image);

  void onCameraItemClick(CameraViewHolder holder, Image image);

  @Override
  default void onOpClick(ImageOpViewHolder holder, Image item) {
    onCameraItemClick(holder, item);
  }

  @Override
  default void onImageClick(ImageChooserViewHolder holder, Image item) {
    // The widening assignment picks the PhotoViewHolder overload; passing holder directly would
    // resolve to this same method and call it again.
    PhotoViewHolder photoHolder = holder;
    onImageClick(photoHolder, item);
  }

  /**
   * The chooser has no edit rows.
   */
  @Override
  default void onImageClick(ImageEditViewHolder holder, Image image) {
  }
}
