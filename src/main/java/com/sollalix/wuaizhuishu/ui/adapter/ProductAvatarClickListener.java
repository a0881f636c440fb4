/*
 * Reports an avatar tap to the feed's ProductActionListener with the product at the holder's
 * current position, read at click time so shifted rows still report their own product.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;

import com.sollalix.wuaizhuishu.ui.widget.BaseClickListener;

class ProductAvatarClickListener extends BaseClickListener {

  final FollowTextHelper adapter;
  final ProductViewHolder holder;

  ProductAvatarClickListener(FollowTextHelper adapter,
                             ProductViewHolder holder) {
    super();
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  protected void onViewClick(View view) {
    adapter.listener.onAvatarClick(holder, adapter.getItem(holder.getAdapterPosition()));
  }
}
