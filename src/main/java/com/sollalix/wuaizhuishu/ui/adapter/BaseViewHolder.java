/*
 * Base holder for ViewHolderAdapter, wrapping a required item view; position and viewType stay -1
 * until that adapter creates and binds it.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;

public abstract class BaseViewHolder
{
  public final View itemView;
  protected int position = -1;
  protected int viewType = -1;
  
  public BaseViewHolder(View itemView)
  {
    if (itemView == null) {
      throw new IllegalArgumentException("itemView may not be null");
    }
    this.itemView = itemView;
  }
  
  public final int getPosition()
  {
    return this.position;
  }
}
