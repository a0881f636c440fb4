/*
 * Declares the row callbacks of ProductActionListener again, so any default bodies there stop
 * applying and every implementer must handle avatar, follow, comment and like taps.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import com.sollalix.wuaizhuishu.entity.Product;

/**
 * Listener of the feed rows, which handles every tappable part of a row; image and title taps
 * reach onProductClick.
 */
public interface ProductListListener extends ProductActionListener {
  @Override
  void onAvatarClick(ProductViewHolder holder, Product item);

  @Override
  void onFollowClick(ProductViewHolder holder, Product item);

  @Override
  void onCommentClick(ProductViewHolder holder, Product item);

  @Override
  void onLikeClick(ProductViewHolder holder, Product item);
}
