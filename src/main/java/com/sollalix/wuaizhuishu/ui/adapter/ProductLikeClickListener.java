/*
 * Reports a like tap to the feed's ProductActionListener as onLikeClick, passing the product at
 * the holder's position when clicked; the click arrives through BaseClickListener's onViewClick.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;

import com.sollalix.wuaizhuishu.ui.widget.BaseClickListener;

class ProductLikeClickListener extends BaseClickListener {

  final FollowTextHelper adapter;
  final ProductViewHolder holder;

  ProductLikeClickListener(FollowTextHelper adapter,
                           ProductViewHolder holder) {
    super();
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  protected void onViewClick(View view) {
    adapter.listener.onLikeClick(holder, adapter.getItem(holder.getAdapterPosition()));
  }
}
