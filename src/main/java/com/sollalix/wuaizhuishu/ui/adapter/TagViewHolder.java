/*
 * Holds a tag row's clickable container, image and label views, each looked up once by ID in the
 * constructor. The fields are package-private so that TagAdapter and its click listener in this
 * package can use them directly.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollalix.wuaizhuishu.R;

public class TagViewHolder extends RecyclerView.ViewHolder {
  View container;
  ImageView image;
  TextView label;

  TagViewHolder(View view) {
    super(view);
    this.container = view.findViewById(R.id.container);
    this.image = ((ImageView) view.findViewById(R.id.image));
    this.label = ((TextView) view.findViewById(R.id.label));
  }
}
