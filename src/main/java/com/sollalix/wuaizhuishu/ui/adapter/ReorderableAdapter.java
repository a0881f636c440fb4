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

  public abstract void setupItemView(View itemView, int pos, boolean onlyItem);
  public abstract void removeItemView(int itemPos);

  public abstract void notifyItemsShifted(int offset, int... shiftedPos);

  /**
   * Re-applies checked state by each child's current index, which shifts after children are
   * removed.
   */
  private void refreshPositions() {
    int childCount = selectable.parentView.getChildCount();
    for (int i = 0; i < childCount; ++i) {
      View child = selectable.parentView.getChildAt(i);
      selectable.setViewChecked(child, i);
    }
  }

  @Override
  public void onChanged() {
    // Rebuild every item views
    if (selectable.parentView.getChildCount() > 0) {
      selectable.parentView.removeAllViews();
    }
    // onlyItem lets setupItemView treat a lone row differently from a list.
    int count = selectable.getItemCount();
    boolean onlyItem = count == 1;
    for (int i = 0; i < count; ++i) {
      setupItemView(selectable.getItemView(i), i, onlyItem);
    }
    notifyItemsShifted(0, new int[0]);
  }

  @Override
  public void onItemsInserted(int... insertedPos) {
    for (int pos : insertedPos) {
      View itemView = selectable.parentView.getChildAt(pos);
      FormViewHolder holder = (FormViewHolder) selectable.getHolder(itemView);
      selectable.setHolderChecked(holder, pos);
    }
  }

  @Override
  public void onItemsRemoved(int... removedPos) {
    boolean onlyItem = removedPos.length == 1;
    for (int pos : removedPos) {
      View itemView = selectable.getItemView(pos);
      setupItemView(itemView, pos, onlyItem);
    }
    refreshPositions();
    notifyItemsShifted(1, removedPos);
  }

  @Override
  public void onItemsChanged(int... changedPos) {
    // Removes from the highest index down so earlier removals do not shift later positions;
    // changedPos must be ascending.
    for (int i = changedPos.length - 1; i >= 0; -- i) {
      removeItemView(changedPos[i]);
    }
    refreshPositions();
    notifyItemsShifted(-1, changedPos);
  }

}
