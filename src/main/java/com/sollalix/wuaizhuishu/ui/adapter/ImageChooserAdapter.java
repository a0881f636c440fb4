/*
 * Grid adapter for picking local images: position 0 is an operation tile showing its image and
 * label, and every later position is a thumbnail that can be clicked or, when checkable, checked.
 * Checked images are kept in a LinkedHashSet shared with ImageCheckListener, so binding can
 * restore each box and getCheckedImages can return them in check order. All clicks go to one
 * ImageActionListener.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Image;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class ImageChooserAdapter extends BaseRecyclerAdapter<Image> {

  /**
   * Side length in pixels of the square thumbnails.
   */
  private int imageSize;
  private boolean checkable;
  /**
   * Insertion-ordered; ImageCheckListener writes to it when the user toggles a box.
   */
  LinkedHashSet<Image> checkedImages;
  ImageActionListener listener;

  public ImageChooserAdapter(List<Image> images, int sourceSize, boolean checkable,
                             ImageActionListener listener) {
    super(images);
    this.imageSize = sourceSize;
    this.checkable = checkable;
    checkedImages = new LinkedHashSet<>();
    this.listener = listener;
  }

  @Override
  public int getItemViewType(int position) {
    // Layout ids double as view types; only position 0 gets the op tile.
    return position < 1 ? R.layout.image_item_op : R.layout.image_item_chooser;
  }

  public ImageViewHolder createChooserHolder(ViewGroup parent, int viewType) {
    ImageViewHolder imageViewHolder;
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    if (viewType == R.layout.image_item_op) {
      View itemView = inflater.inflate(R.layout.image_item_op, parent, false);
      ImageOpViewHolder imageOpViewHolder = new ImageOpViewHolder(itemView);
      imageOpViewHolder.itemView.setOnClickListener(new ImageOpClickListener(this, imageOpViewHolder));
      imageViewHolder = imageOpViewHolder;
    } else {
      View itemView = inflater.inflate(R.layout.image_item_chooser, parent, false);
      ImageChooserViewHolder imageChooserViewHolder =
          new ImageChooserViewHolder(itemView, checkable);
      imageChooserViewHolder.checkBox.setOnClickListener(
          new ImageCheckListener(this, imageChooserViewHolder));
      imageChooserViewHolder.itemView.setOnClickListener(
          new ImageClickListener(this, imageChooserViewHolder));
      imageViewHolder = imageChooserViewHolder;
    }
    return imageViewHolder;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createChooserHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(ViewHolder viewHolder, int position) {
    Image image = getItem(position);
    if (viewHolder instanceof ImageOpViewHolder) {
      ImageOpViewHolder holder = (ImageOpViewHolder) viewHolder;
      holder.imageView.setImageURI(image.localUri);
      holder.titleView.setText(image.getLabel());
    } else {
      ImageChooserViewHolder holder = (ImageChooserViewHolder) viewHolder;
      // Thumbnails load only from local URIs (offline network policy), decoded as RGB_565 and
      // cropped to imageSize squares without scaling small images up.
      Picasso.with(viewHolder.itemView.getContext())
          .load(image.localUri)
          .tag(getTag())
          .config(Bitmap.Config.RGB_565)
          .resize(imageSize, imageSize)
          .centerCrop().onlyScaleDown()
          .networkPolicy(NetworkPolicy.OFFLINE)
          .into(holder.imageView);
      // Rebinding a recycled holder resets its box from the set, so a check follows the image, not
      // the holder.
      if (checkable) {
        holder.checkBox.setChecked(checkedImages.contains(image));
      }
    }
  }

  /**
   * A copy of the checked images, in the order they were checked.
   */
  public ArrayList<Image> getCheckedImages() {
    return new ArrayList<>(checkedImages);
  }
}
