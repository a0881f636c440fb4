/*
 * Adds one extra slot to a wrapped RecyclerView adapter that requests more data when bound. The
 * slot is a ViewSwitcher: child 0 shows while loading and child 1 holds the retry button. Binding
 * the slot calls onLoadMore once, and it is not called again until onLoadFinished or
 * retryLoad(true) clears the loading flag. getItemCount refreshes loadMorePosition, which the
 * position shifts in getItemViewType and onBindViewHolder depend on. The slot appears only while
 * the wrapped BaseRecyclerAdapter has items.
 */
package com.sollalix.wuaizhuishu.ui.adapter.wrapper;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.Adapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.ui.adapter.BaseRecyclerAdapter;

/**
 * Wrap an Adapter and append a load-more item
 */
public class LoadMoreAdapter extends WrapperAdapter<RecyclerView.ViewHolder> {
    /**
     * View type reported for the slot. The default constructor uses the layout id, so it must not
     * collide with any of the wrapped adapter's view types.
     */
    private final int loadMoreType;
    /**
     * The slot's adapter position, refreshed in getItemCount; the click listener reads it to
     * rebind the slot.
     */
    int loadMorePosition;
    boolean shown;
    private boolean loading;
    private LoadMoreListener listener;
    private int layoutId;
    /**
     * Set by retryLoad(true) so the next bind shows the retry child instead of loading; that bind
     * clears it.
     */
    private boolean retrying;

    public LoadMoreAdapter(Adapter<RecyclerView.ViewHolder> adapter, LoadMoreListener l) {
        this(adapter, l, R.layout.list_item_loadmore);
    }

    public LoadMoreAdapter(Adapter<RecyclerView.ViewHolder> adapter, LoadMoreListener l, int loadMoreType) {
        super(adapter);
        this.loadMoreType = loadMoreType;
        this.listener = l;
        // The view type doubles as the layout to inflate.
        this.layoutId = loadMoreType;
        // Starts hidden over an empty list.
        this.shown = hasItems();
        this.loading = false;
    }

    /**
     * Returns early when nothing changes. The slot's position follows from the wrapped count.
     */
    private void setLoadMoreShown(boolean isShown) {
        if (shown == isShown) {
            return;
        }
        shown = isShown;
        // Uses the wrapped count: 10 wrapped items put the slot at 10, while the prefixed subclass
        // always gives 0.
        int position = loadMorePositionFor(super.getItemCount());
        if (!shown) {
            notifyItemRemoved(position);
        } else {
            notifyItemInserted(position);
        }
    }

    private boolean hasItems() {
        // Casts the wrapped adapter, so only a BaseRecyclerAdapter may be wrapped.
        return !((BaseRecyclerAdapter) getWrapped()).getItems().isEmpty();
    }

    @Override
    public final int getItemCount() {
        int count = super.getItemCount();
        if (shown) {
            loadMorePosition = loadMorePositionFor(count);
            count += 1;
        }
        return count;
    }

    @Override
    public final int getItemViewType(int position) {
        if (shown && position == loadMorePosition) {
            return loadMoreType;
        }
        // Positions after the slot shift back by one. With the slot at 0, position 3 maps to
        // wrapped position 2; with the slot last, no position shifts.
        return super.getItemViewType(shown && position > loadMorePosition ? position - 1 : position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == loadMoreType) {
            View root = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            LoadMoreViewHolder holder = new LoadMoreViewHolder(root);
            // Child 1 is the retry button; clicking it rebinds the slot so a new load starts.
            View button = holder.switcher.getChildAt(1);
            button.setOnClickListener(new LoadMoreClickListener(this));
            return holder;
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoadMoreViewHolder) {
            LoadMoreViewHolder lmvh = ((LoadMoreViewHolder) holder);
            // A pending retry takes priority: it shows the button and clears the flag without
            // loading.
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
            super.onBindViewHolder(holder, shown && position > loadMorePosition ? position - 1 : position);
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

    /**
     * Hides the slot when there is no more data or the list is empty, and lets the next bind load
     * again.
     */
    public void onLoadFinished(boolean hasMore) {
        setLoadMoreShown(hasMore && hasItems());
        loading = false;
    }

    /**
     * Only errors act. A visible slot rebinds to show the retry button, and clearing loading lets
     * the bind after a click request again.
     */
    public void retryLoad(boolean error) {
        if (error) {
            if (shown) {
                retrying = true;
                notifyItemChanged(loadMorePosition);
            }
            loading = false;
        }
    }

    /**
     * Hook giving the slot's position for a wrapped count; this class appends the slot at the end.
     */
    int loadMorePositionFor(int position) {
        return position;
    }

    public boolean isLoadMoreShown() {
        return shown;
    }
}
