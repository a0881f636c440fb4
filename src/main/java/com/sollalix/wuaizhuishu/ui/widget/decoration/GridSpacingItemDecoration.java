/*
 * Computes grid offsets from an item's position, so that every gap between columns equals spacing
 * while each column loses the same total width. setOffsets is protected so that a subclass can
 * pass a shifted position.
 */
package com.sollalix.wuaizhuishu.ui.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ItemDecoration;
import android.support.v7.widget.RecyclerView.State;
import android.view.View;

public class GridSpacingItemDecoration extends ItemDecoration
{
  private boolean includeEdge;
  private int spacing;
  private int spanCount;

  public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge)
  {
    this.spanCount = spanCount;
    this.spacing = spacing;
    this.includeEdge = includeEdge;
  }

  public void getItemOffsets(Rect paramRect, View paramView, RecyclerView paramRecyclerView, State parames)
  {
    setOffsets(paramRecyclerView.getChildAdapterPosition(paramView), paramRect);
  }

  protected void setOffsets(int paramInt, Rect paramRect)
  {
    // The column index; integer division below drops remainders.
    int i = paramInt % this.spanCount;
    if (this.includeEdge)
    {
      // With spacing 12 and span 3, the columns get left/right of 12/4, 8/8 and 4/12, so each
      // inner gap is 4 + 8 = 12.
      paramRect.left = (this.spacing - i * this.spacing / this.spanCount);
      paramRect.right = ((i + 1) * this.spacing / this.spanCount);
      // With edges, only the first row gets a top offset, and every item gets a bottom one.
      if (paramInt < this.spanCount)
        paramRect.top = this.spacing;
      paramRect.bottom = this.spacing;
      return;
    }
    // Without edges, the same case gives 0/8, 4/4 and 8/0: the outer sides are flush and the inner
    // gaps are still 12.
    paramRect.left = (i * this.spacing / this.spanCount);
    paramRect.right = (this.spacing - (i + 1) * this.spacing / this.spanCount);
    // Without edges, rows after the first get a top offset only, so there is no gap above the grid
    // or below it.
    if (paramInt >= this.spanCount)
    {
      paramRect.top = this.spacing;
      return;
    }
  }
}
