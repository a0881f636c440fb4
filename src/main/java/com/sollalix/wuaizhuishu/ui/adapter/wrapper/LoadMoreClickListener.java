package com.sollalix.wuaizhuishu.ui.adapter.wrapper;

import android.view.View;

import com.sollalix.wuaizhuishu.ui.widget.SafeClickListener;

class LoadMoreClickListener extends SafeClickListener {
    final LoadMoreAdapter adapter;

    LoadMoreClickListener(LoadMoreAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Passes the slot position to notifyItemChanged. Because retrying is already cleared and loading is false, the
     * next bind of the slot calls onLoadMore again.
     */
    @Override
    protected void onSafeClick(View v) {
        adapter.notifyItemChanged(adapter.loadMorePosition);
    }
}
