package com.sollalix.wuaizhuishu.ui.adapter.wrapper;

import android.support.v7.widget.dv;
import android.support.v7.widget.ev;

public class PrefixedLoadMoreAdapter extends LoadMoreAdapter {

    public PrefixedLoadMoreAdapter(dv<ev> adapter, LoadMoreListener l) {
        super(adapter, l);
    }

    // The load-more item sits at position 0, so wrapped positions shift by one while it is shown.
    @Override
    protected void onRangeInserted(int positionStart, int itemCount) {
        // Shown, wrapped insertion at 0 becomes position 1. Hidden, positions pass through
        // unchanged.
        a((shown ? 1 : 0) + positionStart, itemCount);
    }

    @Override
    protected void onRangeRemoved(int positionStart, int itemCount) {
        b((shown ? 1 : 0) + positionStart, itemCount);
    }

    @Override
    protected void onRangeMoved(int fromPosition, int toPosition) {
        c((shown ? 1 : 0) + fromPosition, toPosition);
    }

    @Override
    protected void onChanged() {
        d();
    }

    /**
     * The slot always comes first, whatever the item count.
     */
    @Override
    int loadMorePositionFor(int position) {
        return 0;
    }
}
