package com.sollalix.wuaizhuishu.ui.adapter;

import com.sollalix.wuaizhuishu.entity.Product;

/**
 * One callback per tappable part of a product row; title taps use onImageClick.
 */
public interface ProductActionListener {
  void onImageClick(ProductViewHolder holder, Product item);
  void onAvatarClick(ProductViewHolder holder, Product item);
  void onFollowClick(ProductViewHolder holder, Product item);
  void onCommentClick(ProductViewHolder holder, Product item);
  void onLikeClick(ProductViewHolder holder, Product item);
}
