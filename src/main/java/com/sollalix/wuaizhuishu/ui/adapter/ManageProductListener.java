/*
 * Callbacks from managed product rows, one method for each tappable view; each receives the tapped
 * row's holder and the product at its position.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import com.sollalix.wuaizhuishu.entity.Product;

public interface ManageProductListener {
    public void onItemClick(ManageProductViewHolder holder, Product product);
    public void onEditClick(ManageProductViewHolder holder, Product product);
    public void onPublishClick(ManageProductViewHolder holder, Product product);
    public void onShareClick(ManageProductViewHolder holder, Product product);
}
