/*
 * Sends a long press on a photo cell to the chooser's camera listener, with the item at the
 * holder's current adapter position, and consumes the event by returning true.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;

class PhotoLongClickListener implements View.OnLongClickListener {

  final PhotoChooserAdapter adapter;
  final PhotoViewHolder holder;

  PhotoLongClickListener(PhotoChooserAdapter adapter, PhotoViewHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public boolean onLongClick(View view) {
    adapter.cameraListener.onImageLongClick(holder, adapter.getItem(holder.getAdapterPosition()));
    return true;
  }

}
