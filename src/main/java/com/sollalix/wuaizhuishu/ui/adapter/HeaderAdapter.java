/*
 * Adapter that shows a fixed set of ready-made holders before the regular items. With n holders,
 * positions 0 to n-1 belong to them and use their position as view type. Later positions use
 * Integer.MAX_VALUE, are created by createWrappedHolder and bound by bindWrappedItem, and getItem
 * shifts them back by n. Count, view types, create and bind are final, so subclasses change only
 * the wrapped parts.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.ViewGroup;

public abstract class HeaderAdapter<T> extends BaseRecyclerAdapter<T> {
    // Fixed holders shown before the items; each uses its own position as view type
    private final ViewHolder[] headerHolders;

    /**
     * The array is kept as given; with no arguments the adapter acts as a plain item list.
     */
    public HeaderAdapter(ViewHolder... paramVarArgs) {
        this.headerHolders = paramVarArgs;
    }

    /**
     * Strict comparison: position n, the first regular item, is not a fixed holder.
     */
    public static boolean isLess(int paramInt1, int paramInt2) {
        return paramInt1 < paramInt2;
    }

    private int headerIndex(int paramInt) {
        // Offset 0, so a fixed holder's view type and its index are the same number.
        return paramInt + 0;
    }

    private boolean isHeaderPosition(int paramInt) {
        return isLess(paramInt, this.headerHolders.length);
    }

    private int toItemIndex(int paramInt) {
        return paramInt - this.headerHolders.length;
    }

    private int wrappedIndex(int paramInt) {
        return paramInt + 0;
    }

    public abstract void bindWrappedItem(ViewHolder holder, int position);

    /**
     * Called only for the regular view type.
     */
    public abstract ViewHolder createWrappedHolder(ViewGroup paramViewGroup, int paramInt);

    @Override
    public final int getItemCount() {
        // Counting the fixed holders makes positions below headerHolders.length never map to
        // regular items.
        return super.getItemCount() + this.headerHolders.length;
    }

    // Regular items share the view type Integer.MAX_VALUE
    @Override
    public final int getItemViewType(int paramInt) {
        if (isHeaderPosition(paramInt)) {
            return headerIndex(paramInt);
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        // Fixed holders are never bound here; bindWrappedItem gets the adapter position, which the
        // overridden getItem already shifts.
        if (!isHeaderPosition(position)) {
            bindWrappedItem(holder, position);
        }
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt) {
        if (paramInt != Integer.MAX_VALUE) {
            // A fixed holder's view type is its position, so it indexes headerHolders directly and
            // the same instance is returned each time.
            return this.headerHolders[wrappedIndex(paramInt)];
        }
        // Here paramInt is always Integer.MAX_VALUE.
        return createWrappedHolder(paramViewGroup, paramInt);
    }

    @Override
    public T getItem(int paramInt) {
        // Fixed positions have no item and give null; with two fixed holders, position 5 reads
        // item 3.
        return isHeaderPosition(paramInt) ? null : super.getItem(toItemIndex(paramInt));
    }
}
