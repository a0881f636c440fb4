/*
 * Holds a list of items for a RecyclerView and turns each change to it into the matching insert,
 * change or full-refresh notification, while subclasses supply the views and row layouts. Beside
 * the list it keeps an optional check state. setChoiceMode picks no choice, single choice or
 * multiple choice, and it creates the position-to-checked map that setItemChecked, updateChecked
 * and isItemChecked share with checkedCount. In mode 0 the check calls do nothing and
 * isItemChecked reports false. The first attach to a RecyclerView fixes an image size level that
 * subclasses read when binding, and a tag can be stored once for them to read back.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.util.SparseBooleanArray;

import com.sollalix.wuaizhuishu.entity.Image;
import com.sollalix.wuaizhuishu.util.ImageUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends Adapter<ViewHolder> {
    /**
     * Number of checked positions. setItemChecked and updateChecked keep it in step as they go; it
     * is not recounted from checkedItems.
     */
    private int checkedCount;
    /**
     * Maps a position to its checked flag. It stays null until setChoiceMode gets a nonzero mode,
     * so it exists whenever choiceMode is nonzero.
     */
    private SparseBooleanArray checkedItems;
    // 0: none, 1: single choice, 2 and 3: multiple choice (3 clears the checks when set)
    private int choiceMode = 0;
    /**
     * Null until the first onAttachedToRecyclerView.
     */
    private Image.LargeLevel imageLargeLevel;
    private final ArrayList<T> items = new ArrayList();
    /**
     * Null until setTag, which accepts only one non-null value.
     */
    private Object tag;

    public BaseRecyclerAdapter() {
        this(null);
    }

    /**
     * Copies the given list's elements; null gives an empty adapter.
     */
    public BaseRecyclerAdapter(List<T> paramList) {
        if (paramList != null) {
            this.items.addAll(paramList);
        }
    }

    /**
     * Drops every check and resets the count; this works in any mode, even before checkedItems
     * exists.
     */
    public void clearChecked() {
        if (this.checkedItems != null) {
            this.checkedItems.clear();
        }
        this.checkedCount = 0;
    }

    public T getItem(int paramInt) {
        return this.items.get(paramInt);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Appends and reports the new range starting at the old count: with 4 items, adding 3 reports
     * positions 4 to 6. An empty array sends nothing.
     */
    public final void addItemArray(T[] paramArrayOfT) {
        int i = paramArrayOfT.length;
        if (i != 0) {
            int j = getItemCount();
            Collections.addAll(this.items, paramArrayOfT);
            notifyItemRangeInserted(j, i);
        }
    }

    public final void addItemArrayAt(T[] paramArrayOfT, int paramInt) {
        int j = paramArrayOfT.length;
        if (j != 0) {
            // getItemCount() minus items.size() is the number of rows a subclass puts before the items, zero
            // here. With HeaderAdapter and two fixed holders, inserting at index 3 reports
            // position 5.
            int i = getItemCount() - this.items.size() + paramInt;
            this.items.addAll(paramInt, Arrays.asList(paramArrayOfT));
            notifyItemRangeInserted(i, j);
        }
    }

    /**
     * Inserts before the item now at paramInt and shifts later items up by one; paramInt may equal
     * the size to append. The reported position uses the same offset as addItemArrayAt.
     */
    public final void addItemAt(T paramT, int paramInt) {
        int i = getItemCount() - this.items.size() + paramInt;
        this.items.add(paramInt, paramT);
        notifyItemInserted(i);
    }

    /**
     * List form of addItemArray; an empty list sends no notification.
     */
    public final void addItems(List<T> paramList) {
        int i = paramList.size();
        if (i == 0) {
            return;
        }
        int j = getItemCount();
        this.items.addAll(paramList);
        notifyItemRangeInserted(j, i);
    }

    /**
     * The layout id of the row at the position, used as its view type; 0 unless overridden.
     */
    public int getItemLayout(int position) {
        return 0;
    }

    /**
     * The layout id becomes the view type, so onCreateViewHolder receives it as its second
     * argument.
     */
    @Override
    public int getItemViewType(int position) {
        return getItemLayout(position);
    }

    public int getCheckedCount() {
        return this.checkedCount;
    }

    protected final Image.LargeLevel getImageLargeLevel() {
        return this.imageLargeLevel;
    }

    /**
     * Returns the backing list itself, not a copy.
     */
    public final ArrayList<T> getItems() {
        return this.items;
    }

    public final Object getTag() {
        return this.tag;
    }

    /**
     * Returns false in mode 0 even if checks remain, because switching back to mode 0 keeps
     * checkedItems.
     */
    public boolean isItemChecked(int paramInt) {
        if (this.choiceMode != 0) {
            if (this.checkedItems == null) {
                return false;
            }
            return this.checkedItems.get(paramInt);
        }
        return false;
    }

    /**
     * Computed once per adapter: later attaches, even to another RecyclerView, keep the first
     * value.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView paramRecyclerView) {
        if (this.imageLargeLevel == null) {
            this.imageLargeLevel = ImageUtils.getLargeLevel(paramRecyclerView.getContext());
            timber.log.Timber.d("image large level: %s", this.imageLargeLevel);
        }
    }

    /**
     * Apart from mode 3, switching mode keeps the existing checks, so going from mode 2 to mode 1
     * can leave several positions checked.
     */
    public void setChoiceMode(int paramInt) {
        this.choiceMode = paramInt;
        if (this.choiceMode != 0) {
            if (this.checkedItems == null) {
                this.checkedItems = new SparseBooleanArray(0);
            }
            if (this.choiceMode == 3) {
                clearChecked();
            }
        }
    }

    /**
     * With paramBoolean false the list is replaced silently and the caller must notify later, for
     * example through notifyDataChanged.
     */
    public void setItemArray(T[] paramArrayOfT, boolean paramBoolean) {
        this.items.clear();
        Collections.addAll(this.items, paramArrayOfT);
        if (paramBoolean) {
            notifyDataSetChanged();
        }
    }

    /**
     * Redraws every row after the list returned by getItems was changed in place.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /**
     * Modes 2 and 3 set the flag for one position and change checkedCount only when the flag
     * changes: with a count of 2, checking a position that is already checked leaves 2. Any other
     * nonzero mode is treated as single choice.
     */
    public void setItemChecked(int paramInt, boolean paramBoolean) {
        if (this.choiceMode != 0) {
            if ((this.choiceMode != 2) && (this.choiceMode != 3)) {
                // Single choice: checking clears every other check first; unchecking clears the
                // map only if this position was the checked one.
                if ((paramBoolean) || (isItemChecked(paramInt))) {
                    this.checkedItems.clear();
                }
                if (paramBoolean) {
                    this.checkedItems.put(paramInt, true);
                    this.checkedCount = 1;
                } else if ((this.checkedItems.size() == 0) || (!this.checkedItems.valueAt(0))) {
                    this.checkedCount = 0;
                }
            } else {
                boolean wasChecked = this.checkedItems.get(paramInt);
                this.checkedItems.put(paramInt, paramBoolean);
                if (wasChecked != paramBoolean) {
                    if (paramBoolean) {
                        this.checkedCount = (1 + this.checkedCount);
                    } else {
                        this.checkedCount = (-1 + this.checkedCount);
                    }
                }
            }
        }
    }

    /**
     * List form of setItemArray, with the same notify flag.
     */
    public void setItems(List<T> paramList, boolean paramBoolean) {
        this.items.clear();
        this.items.addAll(paramList);
        if (paramBoolean) {
            notifyDataSetChanged();
        }
    }

    /**
     * The tag can be given once. Null throws IllegalArgumentException, and any second call throws
     * IllegalStateException, even with the same object.
     */
    public void setTag(Object paramObject) {
        if (paramObject == null) {
            throw new IllegalArgumentException("Tag invalid.");
        }
        if (this.tag != null) {
            throw new IllegalStateException("Tag already set.");
        }
        this.tag = paramObject;
    }

    /**
     * Replaces the item in place and reports a change rather than an insert; the index must
     * already exist.
     */
    public final void setItemAt(T paramT, int paramInt) {
        int i = getItemCount() - this.items.size() + paramInt;
        this.items.set(paramInt, paramT);
        notifyItemChanged(i);
    }

    /**
     * Toggles on a tap. In modes 2 and 3 the position flips and the count moves by one: tapping
     * checked position 4 with a count of 3 unchecks it and leaves 2. In mode 1 a tap checks the
     * position and clears the rest, and tapping the already checked position keeps it checked.
     * Other modes change nothing.
     */
    public void updateChecked(ViewHolder holder, int paramInt) {
        boolean checked = true;
        if (this.choiceMode != 0) {
            if ((this.choiceMode != 2) && (this.choiceMode != 3)) {
                if (this.choiceMode == 1) {
                    if (!this.checkedItems.get(paramInt, false)) {
                        this.checkedItems.clear();
                        this.checkedItems.put(paramInt, true);
                        this.checkedCount = 1;
                    } else if ((this.checkedItems.size() == 0) || (!this.checkedItems.valueAt(0))) {
                        this.checkedCount = 0;
                    }
                }
            } else {
                if (this.checkedItems.get(paramInt, false)) {
                    checked = false;
                }
                this.checkedItems.put(paramInt, checked);
                if (checked) {
                    this.checkedCount = (1 + this.checkedCount);
                } else {
                    this.checkedCount = (-1 + this.checkedCount);
                }
            }
        }
    }
}
