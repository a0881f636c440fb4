package com.sollalix.wuaizhuishu.ui.adapter.wrapper;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.Adapter;

public class PrefixedLoadMoreAdapter extends LoadMoreAdapter {

    public PrefixedLoadMoreAdapter(Adapter<RecyclerView.ViewHolder> adapter, LoadMoreListener l) {
        super(adapter, l);
    }

    // The load-more item sits at position 0, so wrapped positions shift by one while it is shown.
    @Override
    protected void onRangeChanged(int positionStart, int itemCount) {
        // Shown, wrapped position 0 becomes position 1. Hidden, positions pass through
        // unchanged.
        notifyItemRangeChanged((shown ? 1 : 0) + positionStart, itemCount);
    }

    @Override
    protected void onRangeInserted(int positionStart, int itemCount) {
        notifyItemRangeInserted((shown ? 1 : 0) + positionStart, itemCount);
    }

    @Override
    protected void onRangeRemoved(int positionStart, int itemCount) {
        notifyItemRangeRemoved((shown ? 1 : 0) + positionStart, itemCount);
    }

    @Override
    protected void onRangeChangedWithPayload(int positionStart, int itemCount, Object payload) {
        notifyItemRangeChanged((shown ? 1 : 0) + positionStart, itemCount, payload);
    }

    @Override
    protected void onChanged() {
        notifyDataSetChanged();
    }

    /**
     * The slot always comes first, whatever the item count.
     */
    @Override
    int loadMorePositionFor(int position) {
        return 0;
    }
}
