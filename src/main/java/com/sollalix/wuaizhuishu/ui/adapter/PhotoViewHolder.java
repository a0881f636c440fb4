/*
 * Adds nothing to ImageViewHolder; its type marks photo cells, the only ones that get long clicks.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;

/**
 * A photo row of the chooser grid.
 */
public class PhotoViewHolder extends ImageViewHolder {

  PhotoViewHolder(View itemView) {
    super(itemView);
  }
}
