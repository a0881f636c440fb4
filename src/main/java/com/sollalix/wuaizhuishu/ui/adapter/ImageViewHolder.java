/*
 * Base holder for image rows; it looks up the view with id image once at creation, so binds skip
 * findViewById.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.ImageView;

import com.sollalix.wuaizhuishu.R;

 class ImageViewHolder extends ViewHolder {

  ImageView imageView;

  ImageViewHolder(View itemView) {
    super(itemView);
    imageView = (ImageView) itemView.findViewById(R.id.image);
  }

}
