/*
 * Reports a title tap through onImageClick, the same callback the hero image uses, passing the
 * product at the holder's position at click time.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;

import com.sollalix.wuaizhuishu.ui.widget.BaseClickListener;

class ProductTitleClickListener extends BaseClickListener {

  final FollowTextHelper adapter;
  final ProductViewHolder holder;

  ProductTitleClickListener(FollowTextHelper adapter,
                            ProductViewHolder holder) {
    super();
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  protected void onViewClick(View view) {
    adapter.listener.onImageClick(holder, adapter.getItem(holder.getAdapterPosition()));
  }
}
