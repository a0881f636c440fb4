/*
 * Keeps the items for rows that are children of parentView, where each child's FormViewHolder
 * records whether that row is checked. Changes to the list are made under lock and then reported
 * through an ObserverRegistry to registered DataObservers; registering an Android DataSetObserver
 * throws. Check queries and toggles index parentView's children, so an item's position and its
 * child index are taken to be the same. Before items are removed, returned in bulk or have their
 * checks changed, syncItemsFromViews runs so a subclass can copy edits out of the views first.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.database.DataSetObserver;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.sollalix.wuaizhuishu.util.ArrayUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class SelectableArrayAdapter<T, VH extends FormViewHolder> extends ViewHolderAdapter<VH> {
    /**
     * Read without the lock by getItem and getItemCount; getItems and selectAll return it live.
     */
    private final ArrayList<T> items;
    /**
     * Held around each change to items; notifications go out only after it is released.
     */
    private final Object lock = new Object();
    private final ObserverRegistry observers = new ObserverRegistry();

    /**
     * Container whose children are the rows; check state is read from their holders.
     */
    protected ViewGroup parentView;

    /**
     * Fixed at construction; getTag refuses a null one.
     */
    private final Object tag;

    public SelectableArrayAdapter(ViewGroup paramViewGroup, Object paramObject) {
        this(paramViewGroup, paramObject, null);
    }

    public SelectableArrayAdapter(ViewGroup paramViewGroup, Object paramObject, T[] paramArrayOfT) {
        super(paramViewGroup.getContext());
        this.parentView = paramViewGroup;
        this.tag = paramObject;
        this.items = new ArrayList();
        if (paramArrayOfT != null) {
            Collections.addAll(this.items, paramArrayOfT);
        }
    }

    /**
     * Keys are read in SparseArray order, which is ascending, and each key is an index into the
     * list as it stands after the earlier inserts. With [a, b] and {0: x, 2: y}, x goes in first
     * to give [x, a, b], then y at 2 gives [x, a, y, b]. Observers get the keys in the same order.
     */
    public final void addItemsAt(SparseArray<T> paramSparseArray) {
        int[] arrayOfInt = new int[paramSparseArray.size()];
        synchronized (this.lock) {
            int size = paramSparseArray.size();
            for (int i = 0; i < size; i++) {
                int j = paramSparseArray.keyAt(i);
                T item = paramSparseArray.valueAt(i);
                this.items.add(j, item);
                arrayOfInt[i] = j;
            }
        }
        notifyItemsInserted(arrayOfInt);
    }

    /**
     * Copies what the rows' views hold back into the items at these positions. Nothing here.
     */
    public void syncItemsFromViews(int... positions) {
    }

    public void registerObserver(DataObserver paramDataObserver) {
        this.observers.registerObserver(paramDataObserver);
    }

    /**
     * The new position is the size before the add, so a list of 3 items reports position 3.
     */
    public final void addItem(T paramT) {
        int i = this.items.size();
        synchronized (this.lock) {
            this.items.add(paramT);
        }
        notifyItemsInserted(new int[]{i});
    }

    /**
     * Replaces everything and sends a full change rather than per-item reports.
     */
    public void setItems(List<T> paramList) {
        synchronized (this.lock) {
            this.items.clear();
            this.items.addAll(paramList);
        }
        notifyDataSetChanged();
    }

    public void unregisterObserver(DataObserver paramDataObserver) {
        this.observers.unregisterObserver(paramDataObserver);
    }

    /**
     * Puts the items back at the positions they are keyed by, as addItemsAt does.
     */
    public final void addItems(SparseArray<T> paramSparseArray) {
        addItemsAt(paramSparseArray);
    }

    /**
     * Binds the holder again, so its row shows the current check state.
     */
    public void setHolderChecked(FormViewHolder holder, int position) {
        bindViewHolder((VH) holder, position);
    }

    /**
     * Records the child's index as its holder's position, which the row's click handlers read.
     */
    public void setViewPosition(View paramView, int paramInt) {
        FormViewHolder localFormViewHolder = (FormViewHolder) getHolder(paramView);
        localFormViewHolder.position = paramInt;
    }

    public final T getItem(int paramInt) {
        return this.items.get(paramInt);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    /**
     * Rows are built through getItemView instead; this override only throws.
     */
    @Deprecated
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        throw new UnsupportedOperationException("Maybe you need createItem()");
    }

    public final void notifyDataSetChanged() {
        this.observers.notifyChanged();
    }

    /**
     * Does nothing; only notifyDataSetChanged reaches the observers.
     */
    public void notifyDataSetInvalidated() {
    }

    public final void notifyItemsChanged(int... paramArrayOfInt) {
        this.observers.notifyItemsChanged(paramArrayOfInt);
    }

    public final void notifyItemsInserted(int... paramArrayOfInt) {
        this.observers.notifyItemsInserted(paramArrayOfInt);
    }

    public final void notifyItemsRemoved(int... paramArrayOfInt) {
        this.observers.notifyItemsRemoved(paramArrayOfInt);
    }

    public void registerDataSetObserver(DataSetObserver paramDataSetObserver) {
        throw new UnsupportedOperationException(
                "registerDataSetObserver is not supported, use registerAdapterDataObserver instead");
    }

    // Removes from the highest position down so the lower positions stay valid
    public void removeItems(int... positions) {
        // Sorting happens in place, so the caller's array comes back ascending, and that same
        // order goes to syncItemsFromViews and to the observers. A duplicate position removes two
        // items: the second is the one that shifted into that position.
        if (positions.length > 1) {
            Arrays.sort(positions);
        }
        syncItemsFromViews(positions);
        synchronized (this.lock) {
            for (int i = positions.length - 1; i >= 0; i--) {
                int j = positions[i];
                this.items.remove(j);
            }
        }
        notifyItemsRemoved(positions);
    }

    /**
     * Syncs every position from its view, then returns the live list, not a copy. With no items,
     * the sync gets an empty array.
     */
    public ArrayList<T> selectAll() {
        int [] arrayOfInt = new int[getItemCount()];
        for (int i = 0; ; i++) {
            if (i >= arrayOfInt.length) {
                syncItemsFromViews(arrayOfInt);
                return this.items;
            }
            arrayOfInt[i] = i;
        }
    }

    public void setItemArray(T[] paramArrayOfT) {
        synchronized (this.lock) {
            this.items.clear();
            Collections.addAll(this.items, paramArrayOfT);
        }
        notifyDataSetChanged();
    }

    /**
     * Saves the row's edits before flipping its holder's flag, then reports the change. paramInt
     * is used as the child index in parentView.
     */
    protected void toggleItem(int paramInt) {
        syncItemsFromViews(new int[]{paramInt});
        FormViewHolder localFormViewHolder = (FormViewHolder) getHolder(this.parentView.getChildAt(paramInt));
        localFormViewHolder.checked = (!localFormViewHolder.checked);
        notifyItemsChanged(new int[]{paramInt});
    }

    public void unregisterDataSetObserver(DataSetObserver paramDataSetObserver) {
        throw new UnsupportedOperationException(
                "unregisterDataSetObserver is not supported, use unregisterAdapterDataObserver instead");
    }

    /**
     * Counts only rows that exist as children of parentView; items without a child view are not
     * counted.
     */
    public int getCheckedCount() {
        int i = 0;
        int j = this.parentView.getChildCount();
        for (int k = 0; ; k++) {
            if (k >= j) {
                return i;
            }
            if (isViewChecked(k)) {
                i++;
            }
        }
    }

    /**
     * Child indices in ascending order, which clearChecked uses as item positions.
     */
    public int[] getCheckedPositions() {
        ArrayList<Integer> localArrayList = new ArrayList(this.parentView.getChildCount());
        int childCount = this.parentView.getChildCount();
        for (int i = 0; ; i++) {
            if (i >= childCount) {
                return ArrayUtils.toIntArray(localArrayList);
            }
            if (isViewChecked(i)) {
                localArrayList.add(Integer.valueOf(i));
            }
        }
    }

    /**
     * Calls the superclass getView directly with no recycled view, which bypasses the override
     * here that throws.
     */
    public View getItemView(int paramInt) {
        return super.getView(paramInt, null, this.parentView);
    }

    /**
     * If the constructor got a null tag, every call throws IllegalStateException.
     */
    protected Object getTag() {
        if (this.tag == null) {
            throw new IllegalStateException("Picasso tag must be set");
        }
        return this.tag;
    }

    protected boolean isViewChecked(int paramInt) {
        return ((FormViewHolder) getHolder(this.parentView.getChildAt(paramInt))).checked;
    }

    /**
     * With nothing checked it neither syncs nor notifies. Otherwise the checked rows are synced
     * first, then their flags are cleared, and then they are reported as changed.
     */
    public void clearChecked() {
        int[] arrayOfInt = getCheckedPositions();
        if (arrayOfInt.length > 0) {
            syncItemsFromViews(arrayOfInt);
        }

        for (int i = 0; ; i++) {
            if (i >= arrayOfInt.length) {
                if (arrayOfInt.length > 0) {
                    notifyItemsChanged(arrayOfInt);
                }
                return;
            }
            ((FormViewHolder) getHolder(this.parentView.getChildAt(arrayOfInt[i]))).checked = false;
        }
    }

    public ArrayList<T> getItems() {
        return this.items;
    }
}
