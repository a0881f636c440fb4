/*
 * Order callbacks for the action row plus product taps. The default methods route the primary
 * action to onProductDetailClick and the secondary action to onProductClick, so implementers need
 * not override those two actions.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.support.v7.widget.RecyclerView.ViewHolder;

import com.sollalix.wuaizhuishu.entity.Order;
import com.sollalix.wuaizhuishu.entity.ProductItem;

public abstract interface OrderActionListener extends BaseActionListener {

    public abstract void onSendProduct(ViewHolder holder, Order order);

    public abstract void onViewTracking(ViewHolder holder, Order order);

    /**
     * A tap on a user header.
     */
    void onProductDetailClick(ViewHolder holder, ProductItem item);

    /**
     * A tap on a product's info.
     */
    void onProductClick(ViewHolder holder, ProductItem item);

    @Override
    default void onPrimaryAction(ViewHolder holder, ProductItem item) {
        onProductDetailClick(holder, item);
    }

    @Override
    default void onSecondaryAction(ViewHolder holder, ProductItem item) {
        onProductClick(holder, item);
    }
}
