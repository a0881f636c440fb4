package com.sollalix.wuaizhuishu.ui.adapter.wrapper;

import android.support.v7.widget.dv;
import android.support.v7.widget.ev;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.ui.adapter.BaseRecyclerAdapter;

/**
 * Wrap an Adapter and append a load-more item
 */
public class LoadMoreAdapter extends WrapperAdapter<ev> {
    /**
     * Serves as both the view type and the layout id. It must not equal any view type of the
     * wrapped adapter, or wrapped rows would get the load-more layout.
     */
    private final int loadMoreType;
    int loadMorePosition;
    boolean shown;
    private boolean loading;
    private LoadMoreListener listener;
    private int layoutId;
    private boolean retrying;

    public LoadMoreAdapter(dv<ev> adapter, LoadMoreListener l) {
        this(adapter, l, R.layout.list_item_loadmore);
    }

    public LoadMoreAdapter(dv<ev> adapter, LoadMoreListener l, int loadMoreType) {
        super(adapter);
        this.loadMoreType = loadMoreType;
        this.listener = l;
        this.layoutId = loadMoreType;
        // An empty wrapped adapter starts without the load-more slot.
        this.shown = hasItems();
        this.loading = false;
    }

    /**
     * Returns early when nothing changes. Only hiding calls e, using the last known slot position.
     */
    private void setLoadMoreShown(boolean isShown) {
        if (shown == isShown) {
            return;
        }
        shown = isShown;
        if (!shown) {
            e(loadMorePosition);
        }
    }

    /**
     * Requires the wrapped adapter to be a BaseRecyclerAdapter. Any other type throws
     * ClassCastException.
     */
    private boolean hasItems() {
        return !((BaseRecyclerAdapter) getWrapped()).getItems().isEmpty();
    }

    @Override
    public final int a() {
        // Counting also refreshes loadMorePosition, so the slot position is only current after a
        // count. With 10 wrapped items it is 10, and the count is 11.
        int count = super.a();
        if (shown) {
            loadMorePosition = loadMorePositionFor(count);
            count += 1;
        }
        return count;
    }

    @Override
    public final int a(int position) {
        if (shown && position == loadMorePosition) {
            return loadMoreType;
        }
        // Positions after the slot shift down by one. With the slot at 0, position 3 maps to
        // wrapped position 2.
        return super.a(shown && position > loadMorePosition ? position - 1 : position);
    }

    @Override
    public final ev a(ViewGroup parent, int viewType) {
        if (viewType == loadMoreType) {
            View root = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            LoadMoreViewHolder holder = new LoadMoreViewHolder(root);
            // Child 1 of the switcher is the retry button. Child 0 is shown while loading.
            View button = holder.switcher.getChildAt(1);
            button.setOnClickListener(new LoadMoreClickListener(this));
            return holder;
        }
        return super.a(parent, viewType);
    }

    @Override
    public final void a(ev holder, int position) {
        if (holder instanceof LoadMoreViewHolder) {
            LoadMoreViewHolder lmvh = ((LoadMoreViewHolder) holder);
            // A retry bind shows the button once and clears the flag. Otherwise, binding the slot
            // while not loading shows the loading child and calls onLoadMore exactly once, until
            // loading is reset.
            if (retrying) {
                if (lmvh.switcher.getDisplayedChild() != 1) {
                    lmvh.switcher.setDisplayedChild(1);
                }
                retrying = false;
            } else if (!loading) {
                if (lmvh.switcher.getDisplayedChild() != 0) {
                    lmvh.switcher.setDisplayedChild(0);
                }
                loading = true;
                listener.onLoadMore();
            }
        } else {
            super.a(holder, shown && position > loadMorePosition ? position - 1 : position);
        }
    }

    /**
     * Enable or disable auto load more.
     *
     * @param enabled whether auto loading more
     */
    public void setLoadMoreEnabled(boolean enabled) {
        setLoadMoreShown(enabled && hasItems());
    }

    public void onLoadFinished(boolean hasMore) {
        // Hides the slot when there is nothing more to load or the wrapped list is empty. Clearing
        // loading lets the next bind of the slot request again.
        setLoadMoreShown(hasMore && hasItems());
        loading = false;
    }

    /**
     * A false argument does nothing. With no slot shown, only loading is cleared.
     */
    public void retryLoad(boolean error) {
        if (error) {
            if (shown) {
                retrying = true;
                c(loadMorePosition);
            }
            loading = false;
        }
    }

    int loadMorePositionFor(int position) {
        return position;
    }

    public boolean isLoadMoreShown() {
        return shown;
    }
}
