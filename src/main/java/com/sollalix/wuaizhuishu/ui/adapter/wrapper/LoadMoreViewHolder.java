/*
 * Holds the load-more slot; its inflated root must be a ViewSwitcher, since the constructor casts
 * it.
 */
package com.sollalix.wuaizhuishu.ui.adapter.wrapper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ViewSwitcher;

class LoadMoreViewHolder extends RecyclerView.ViewHolder {
    ViewSwitcher switcher;

    public LoadMoreViewHolder(View itemView) {
        super(itemView);
        switcher = (ViewSwitcher) itemView;
    }
}
