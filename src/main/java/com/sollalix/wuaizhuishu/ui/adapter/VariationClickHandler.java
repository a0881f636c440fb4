/*
 * Click listener attached to a variation row's delete button; it forwards the holder and the
 * variation at the holder's current position to the adapter's VariationActionListener.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;

class VariationClickHandler implements View.OnClickListener {

    final VariationEditViewHolder holder;
    final VariationEditAdapter adapter;

    VariationClickHandler(VariationEditAdapter adapter, VariationEditViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onVariationClick(holder, adapter.getItem(holder.getPosition()));
    }
}
