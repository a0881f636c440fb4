/*
 * Click listener for an image thumbnail that toggles the item's selection and then reports the
 * holder and image to the adapter's ImageActionListener.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;

class ImageItemClickHandler implements View.OnClickListener {

    final ImageEditViewHolder holder;
    final ImageEditAdapter adapter;

    ImageItemClickHandler(ImageEditAdapter adapter, ImageEditViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The position is read at click time; toggling first means the selection has changed
        // before the listener is called.
        int position = holder.getPosition();
        adapter.toggleItem(position);
        adapter.listener.onImageClick(holder, adapter.getItem(position));
    }
}
