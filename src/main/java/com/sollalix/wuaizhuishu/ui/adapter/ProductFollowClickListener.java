/*
 * Reports a follow button tap to the feed's ProductActionListener as onFollowClick, passing the
 * product at the holder's position when clicked; the click arrives through BaseClickListener's
 * onViewClick.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;

import com.sollalix.wuaizhuishu.ui.widget.BaseClickListener;

class ProductFollowClickListener extends BaseClickListener {

  final FollowTextHelper adapter;
  final ProductViewHolder holder;

  ProductFollowClickListener(FollowTextHelper adapter,
                             ProductViewHolder holder) {
    super();
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  protected void onViewClick(View view) {
    adapter.listener.onFollowClick(holder, adapter.getItem(holder.getAdapterPosition()));
  }
}
