/*
 * Callback for a tapped product photo in the profile list, with its holder.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import com.sollalix.wuaizhuishu.entity.Product;

public interface ProfileProductListener {
    public void onItemClick(ProfileProductViewHolder holder, Product product);

}
