/*
 * Receives the holder and album of a tapped album card.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import com.sollalix.wuaizhuishu.entity.Album;

public abstract interface AlbumItemListener
{
  public abstract void onItemClick(AlbumHolder holder, Album album);
}
