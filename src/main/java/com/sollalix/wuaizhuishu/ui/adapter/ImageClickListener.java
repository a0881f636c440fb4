/*
 * Forwards a thumbnail click to the chooser's listener with the image at the holder's current
 * adapter position.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;

class ImageClickListener implements View.OnClickListener {

  final ImageChooserAdapter adapter;
  final ImageChooserViewHolder holder;

  ImageClickListener(ImageChooserAdapter adapter, ImageChooserViewHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    adapter.listener.onImageClick(holder, adapter.getItem(holder.getAdapterPosition()));
  }

}
