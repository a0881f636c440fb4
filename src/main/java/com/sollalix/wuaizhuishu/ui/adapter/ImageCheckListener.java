/*
 * Click handler for a chooser row's checkbox: it toggles the box, adds or removes the row's image
 * in the adapter's ordered checked set, then tells the listener.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;

class ImageCheckListener implements View.OnClickListener {

  final ImageChooserAdapter adapter;
  final ImageChooserViewHolder holder;

  ImageCheckListener(ImageChooserAdapter adapter, ImageChooserViewHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    // A CheckedTextView does not toggle itself on a click.
    holder.checkBox.toggle();
    // Unchecking and checking again moves the image to the end of the set's order.
    if (holder.checkBox.isChecked()) {
      adapter.checkedImages.add(adapter.getItem(holder.getAdapterPosition()));
    } else {
      adapter.checkedImages.remove(adapter.getItem(holder.getAdapterPosition()));
    }
    adapter.listener.onImageCheck(holder, adapter.getItem(holder.getAdapterPosition()));
  }

}
