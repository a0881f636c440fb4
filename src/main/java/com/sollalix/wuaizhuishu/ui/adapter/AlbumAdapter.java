/*
 * Shows albums in a RecyclerView as cards, each holding the album's hero image loaded with Picasso
 * and sized to the parent's content area. createHolder, which onCreateViewHolder calls, inflates
 * the card, stretches it to the parent's inner width and attaches a click listener that reports to
 * the AlbumItemListener given at construction.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Album;
import com.sollalix.wuaizhuishu.entity.Image;

public class AlbumAdapter
  extends BaseRecyclerAdapter<Album>
{
  /**
   * Target image size, computed in createHolder while either value is still 0, so a parent not yet
   * laid out leaves them for the next holder to fill.
   */
  private int imageHeight;
  private int imageWidth;
  /**
   * Package-private so AlbumClickListener can reach it.
   */
  AlbumItemListener listener;
  
  public AlbumAdapter(AlbumItemListener listener)
  {
    this.listener = listener;
  }
  
  public AlbumHolder createHolder(ViewGroup parent, int viewType)
  {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_item, parent, false);
    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
    // the image size is taken from the parent's content area once it is known
    if ((this.imageWidth == 0) || (this.imageHeight == 0))
    {
      this.imageWidth = (parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight());
      this.imageHeight = (parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom());
    }
    // Unlike the cached image size, the card width is set from the parent for every new holder.
    layoutParams.width = (parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight());
    AlbumHolder holder = new AlbumHolder(view);
    holder.itemView.setOnClickListener(new AlbumClickListener(this, holder));
    return holder;
  }
  
  @Override
  public void onBindViewHolder(ViewHolder viewHolder, int position)
  {
    AlbumHolder holder = (AlbumHolder)viewHolder;
    Album album = getItem(position);
    if (album.getHeroImage() != null)
    {
      Image.LargeLevel level = getImageLargeLevel();
      String largePath = album.getHeroImage().getLargePath(level);
      timber.log.Timber.d("image large level: %s, image path: %s", new Object[] { level, largePath });
      // Center-cropped to the cached size; onlyScaleDown keeps small sources from being enlarged.
      Picasso.with(holder.itemView.getContext()).load(largePath).tag(getTag()).resize(this.imageWidth, this.imageHeight).centerCrop().onlyScaleDown().into(holder.image);
    }
    else
    {
      // A null path cancels any earlier load on this recycled view.
      Picasso.with(holder.itemView.getContext()).load((String)null).tag(getTag()).into(holder.image);
    }
  }
  
  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    return createHolder(parent, viewType);
  }
}
