package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;

import com.sollalix.wuaizhuishu.ui.widget.SafeClickListener;

class AlbumClickListener
  extends SafeClickListener
{
  final AlbumAdapter adapter;
  final AlbumHolder holder;
  
  AlbumClickListener(AlbumAdapter adapter, AlbumHolder holder)
  {
    this.adapter = adapter;
    this.holder = holder;
  }
  
  @Override
  protected void onSingleClick(View view)
  {
    // The album is fetched at click time from holder.getAdapterPosition(), so it follows the holder's current
    // binding.
    this.adapter.listener.onItemClick(this.holder, this.adapter.getItem(this.holder.getAdapterPosition()));
  }
}
