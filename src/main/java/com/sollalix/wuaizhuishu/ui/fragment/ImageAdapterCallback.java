/*
 * Ties EditImageFragment's image adapter to its drag-to-reorder container. Each bound item view is
 * registered with imageContainer and may start an upload. Each removed item has its view taken out
 * at the same position. After any change, the add button is shown or hidden to keep the image
 * count limited.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.view.View;

import com.sollalix.wuaizhuishu.entity.Image;
import com.sollalix.wuaizhuishu.ui.adapter.ImageEditAdapter;
import com.sollalix.wuaizhuishu.ui.adapter.ImageEditViewHolder;
import com.sollalix.wuaizhuishu.ui.adapter.ReorderableAdapter;

class ImageAdapterCallback extends ReorderableAdapter
{
  final EditImageFragment fragment;

  ImageAdapterCallback(EditImageFragment paramEditImageFragment, ImageEditAdapter paramImageEditAdapter)
  {
    super(paramImageEditAdapter);
    this.fragment = paramEditImageFragment;
  }

  // The add button stays visible only while fewer than nine images are present.
  private void updateButtonVisibility()
  {
    int i;
    if (this.fragment.imageAdapter.getItemCount() < 9)
      i = 1;
    else
      i = 0;
    // For example, 9 items hides the button, and 8 items shows it again.
    this.fragment.addButton.setVisibility(i == 0 ? View.GONE : View.VISIBLE);
  }

  @Override
  public void onItemBound(View paramView, int paramInt, boolean paramBoolean)
  {
    // The holder supplies the drag handle, so the container can reorder the view by that handle.
    ImageEditViewHolder localImageEditViewHolder = (ImageEditViewHolder)this.fragment.imageAdapter.getHolder(paramView);
    this.fragment.imageContainer.addItemView(paramView, localImageEditViewHolder.dragHandle, paramInt);
    // The flag marks a freshly added item, whose caption gets focus so the user can type right
    // away.
    if (paramBoolean)
      localImageEditViewHolder.caption.requestFocus();
    Image localImage = this.fragment.imageAdapter.getItem(paramInt);
    // Only images that report needUpload start an upload, so binding an item that has already been
    // uploaded does not send it again.
    if (localImage.needUpload())
      this.fragment.uploadImage(localImage, paramInt);
  }

  @Override
  public void onItemRemoved(int paramInt)
  {
    this.fragment.imageContainer.removeItemView(paramInt);
  }

  @Override
  public void onItemsChanged(int paramInt, int... paramArrayOfInt)
  {
    updateButtonVisibility();
  }
}
