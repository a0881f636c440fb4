/*
 * Grid spacing that lets a leading block of positions fall outside the grid count. When
 * HeaderAdapter.isLess(position, excludedPosition) is false, the offsets are computed for position
 * minus excludedPosition. With excludedPosition 1, position 1 is therefore laid out as column 0 of
 * the first row. Otherwise the rect is left untouched.
 */
package com.sollalix.wuaizhuishu.ui.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.State;
import android.view.View;

import com.sollalix.wuaizhuishu.ui.adapter.HeaderAdapter;

public class ExcludingSpacingItemDecoration extends GridSpacingItemDecoration
{
  private int excludedPosition;

  public ExcludingSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge, int excludedPosition)
  {
    super(spanCount, spacing, includeEdge);
    this.excludedPosition = excludedPosition;
  }

  public void getItemOffsets(Rect paramRect, View paramView, RecyclerView paramRecyclerView, State parames)
  {
    int i = paramRecyclerView.getChildAdapterPosition(paramView);
    if (!HeaderAdapter.isLess(i, this.excludedPosition))
      setOffsets(i - this.excludedPosition, paramRect);
  }
}
