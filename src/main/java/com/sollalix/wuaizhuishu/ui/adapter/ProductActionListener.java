package com.sollalix.wuaizhuishu.ui.adapter;

import com.sollalix.wuaizhuishu.entity.Product;

/**
 * Receives clicks on a product row, together with its product.
 */
public interface ProductActionListener {
    void onProductClick(ProductViewHolder holder, Product product);
}
