/*
 * Holds an album card's ImageView, into which AlbumAdapter loads the hero image.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.ImageView;

import com.sollalix.wuaizhuishu.R;

public class AlbumHolder
  extends ViewHolder
{
  ImageView image;
  
  AlbumHolder(View view)
  {
    super(view);
    this.image = ((ImageView)view.findViewById(R.id.image));
  }
}
