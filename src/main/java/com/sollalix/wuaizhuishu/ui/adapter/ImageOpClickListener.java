/*
 * Forwards a click on the op tile to the chooser's listener as onOpClick, with the image at that
 * position.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;

class ImageOpClickListener implements View.OnClickListener {

  final ImageChooserAdapter adapter;
  final ImageOpViewHolder holder;

  ImageOpClickListener(ImageChooserAdapter adapter, ImageOpViewHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    adapter.listener.onOpClick(holder, adapter.getItem(holder.getAdapterPosition()));
  }
}
