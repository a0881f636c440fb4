/*
 * Host interface for variation editing: it supplies a scroll view and the editing state, and it
 * receives changed positions.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.widget.ScrollView;

public abstract interface VariationCallbacks
{
  public abstract ScrollView getScrollView();

  public abstract boolean isEditing();

  public abstract void onItemsChanged(boolean added, int... positions);
}
