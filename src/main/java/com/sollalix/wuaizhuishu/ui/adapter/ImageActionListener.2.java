package com.sollalix.wuaizhuishu.ui.adapter;

import com.sollalix.wuaizhuishu.entity.Image;

/**
 * onOpClick serves the first row; onImageCheck fires after the selection set has changed.
 */
public interface ImageActionListener {
  void onOpClick(ImageOpViewHolder holder, Image item);
  void onImageClick(ImageChooserViewHolder holder, Image item);
  void onImageCheck(ImageChooserViewHolder holder, Image item);
}
