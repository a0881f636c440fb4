/*
 * Click listener for a favourites row that forwards the holder and the product at its current
 * adapter position to the adapter's ProductActionListener.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;

class FavoriteProductClickHandler implements View.OnClickListener {

    final ProductViewHolder holder;
    final FavoriteProductAdapter adapter;

    FavoriteProductClickHandler(FavoriteProductAdapter adapter, ProductViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onProductClick(holder, adapter.getItem(holder.getAdapterPosition()));
    }
}
