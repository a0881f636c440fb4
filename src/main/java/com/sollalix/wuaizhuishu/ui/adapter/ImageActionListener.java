package com.sollalix.wuaizhuishu.ui.adapter;

import com.sollalix.wuaizhuishu.entity.Image;

/**
 * Receives taps on an image thumbnail, together with its image.
 */
public interface ImageActionListener {
    void onImageClick(ImageEditViewHolder holder, Image image);

  /**
   * onOpClick serves the first row; onImageCheck fires after the selection set has changed.
   * These chooser callbacks do nothing unless a listener overrides them.
   */
  default void onOpClick(ImageOpViewHolder holder, Image item) {
  }

  default void onImageClick(ImageChooserViewHolder holder, Image item) {
  }

  default void onImageCheck(ImageChooserViewHolder holder, Image item) {
  }
}
