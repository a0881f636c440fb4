package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;

/**
 * Keeps the child views of selectable.parentView in step with data-set change callbacks.
 */
public abstract class ReorderableAdapter extends DataObserver {

  final SelectableArrayAdapter selectable;

  public ReorderableAdapter(SelectableArrayAdapter selectable) {
    this.selectable = selectable;
  }

  public abstract void onItemBound(View itemView, int pos, boolean onlyItem);
  public abstract void onItemRemoved(int itemPos);

  /**
   * offset is 1 after an insert, -1 after a removal and 0 after a rebuild.
   */
  public abstract void onItemsChanged(int offset, int... shiftedPos);

  /**
   * Re-applies checked state by each child's current index, which shifts after children are
   * removed.
   */
  private void refreshPositions() {
    int childCount = selectable.parentView.getChildCount();
    for (int i = 0; i < childCount; ++i) {
      View child = selectable.parentView.getChildAt(i);
      selectable.setViewPosition(child, i);
    }
  }

  @Override
  public void onChanged() {
    // Rebuild every item views
    if (selectable.parentView.getChildCount() > 0) {
      selectable.parentView.removeAllViews();
    }
    // onlyItem lets onItemBound treat a lone row differently from a list.
    int count = selectable.getItemCount();
    boolean onlyItem = count == 1;
    for (int i = 0; i < count; ++i) {
      onItemBound(selectable.getItemView(i), i, onlyItem);
    }
    onItemsChanged(0, new int[0]);
  }

  @Override
  public void onItemsChanged(int... changedPos) {
    for (int pos : changedPos) {
      View itemView = selectable.parentView.getChildAt(pos);
      FormViewHolder holder = (FormViewHolder) selectable.getHolder(itemView);
      selectable.setHolderChecked(holder, pos);
    }
  }

  @Override
  public void onItemsInserted(int... insertedPos) {
    boolean onlyItem = insertedPos.length == 1;
    for (int pos : insertedPos) {
      View itemView = selectable.getItemView(pos);
      onItemBound(itemView, pos, onlyItem);
    }
    refreshPositions();
    onItemsChanged(1, insertedPos);
  }

  @Override
  public void onItemsRemoved(int... removedPos) {
    // Removes from the highest index down so earlier removals do not shift later positions;
    // removedPos must be ascending.
    for (int i = removedPos.length - 1; i >= 0; -- i) {
      onItemRemoved(removedPos[i]);
    }
    refreshPositions();
    onItemsChanged(-1, removedPos);
  }

}
