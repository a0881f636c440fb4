/*
 * Adds long clicks to the image chooser grid. After the base adapter creates a holder, photo
 * holders get a long-click listener that reports to the camera listener; camera holders get none.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.ViewGroup;

import com.sollalix.wuaizhuishu.entity.Image;

import java.util.List;

/**
 * The photo chooser grid: an ImageChooserAdapter whose listener is a CameraItemListener, which
 * also hears long clicks on the photos.
 */
public class PhotoChooserAdapter extends ImageChooserAdapter {

  /**
   * The same object passed to super, kept with its narrower type so that long clicks can call
   * onImageLongClick.
   */
  final CameraItemListener cameraListener;

  public PhotoChooserAdapter(List<Image> images, int itemWidth, boolean multiSelect,
                             CameraItemListener listener) {
    super(images, itemWidth, multiSelect, listener);
    this.cameraListener = listener;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    ViewHolder holder = super.onCreateViewHolder(parent, viewType);
    if (holder instanceof PhotoViewHolder) {
      holder.itemView.setOnLongClickListener(new PhotoLongClickListener(this, (PhotoViewHolder) holder));
    }
    return holder;
  }
}
