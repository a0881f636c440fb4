/*
 * Adds nothing to ImageViewHolder; its type alone marks the camera cell for onCameraItemClick.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;

/**
 * The camera entry of the chooser grid, at position 0.
 */
public class CameraViewHolder extends ImageViewHolder {

  CameraViewHolder(View itemView) {
    super(itemView);
  }
}
