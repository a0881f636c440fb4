/*
 * Callback that receives the tapped row's holder together with its Tag.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import com.sollalix.wuaizhuishu.entity.Tag;

public interface TagSelectionListener {
  public abstract void onTagSelected(TagViewHolder holder, Tag tag);
}
