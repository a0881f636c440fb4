package com.sollalix.wuaizhuishu.ui.adapter;

import com.sollalix.wuaizhuishu.entity.Product;

/**
 * Receives clicks on a product row, together with its product.
 */
public interface ProductActionListener {
    void onProductClick(ProductViewHolder holder, Product product);

  /**
   * One callback per tappable part of a product row; title taps use onImageClick.
   * By default the image stands for the whole row and the other parts do nothing;
   * ProductListListener makes a listener handle every part.
   */
  default void onImageClick(ProductViewHolder holder, Product item) {
    onProductClick(holder, item);
  }

  default void onAvatarClick(ProductViewHolder holder, Product item) {
  }

  default void onFollowClick(ProductViewHolder holder, Product item) {
  }

  default void onCommentClick(ProductViewHolder holder, Product item) {
  }

  default void onLikeClick(ProductViewHolder holder, Product item) {
  }
}
