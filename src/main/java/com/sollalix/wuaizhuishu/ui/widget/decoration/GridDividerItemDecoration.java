/*
 * Draws thin line drawables around grid cells over the children, and reserves no extra space
 * itself. For each attached child it draws a top line and a left line. When edges are included, it
 * then adds bottom and right lines to the last spanCount children. The row and column of a cell
 * come from its attached child index and the GridLayoutManager's span count. Any other kind of
 * layout manager fails the cast.
 */
package com.sollalix.wuaizhuishu.ui.widget.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView.ItemDecoration;
import android.support.v7.widget.RecyclerView.LayoutParams;
import android.support.v7.widget.RecyclerView.State;
import android.view.View;

/**
 * Draws line drawables around cells. The GridLayoutManager's span count is
 * used as the number of children per row.
 */
public class GridDividerItemDecoration extends ItemDecoration
{
  /**
   * Both kinds of line share this thickness.
   */
  private int dividerSize = 1;
  private Drawable horizontalDivider;
  private boolean includeEdges = true;
  private Drawable verticalDivider;

  public GridDividerItemDecoration(Drawable horizontalDivider, Drawable verticalDivider, boolean includeEdges)
  {
    this.horizontalDivider = horizontalDivider;
    this.verticalDivider = verticalDivider;
    this.includeEdges = includeEdges;
    // Both drawables are read here, so neither may be null when the object is built.
    this.dividerSize = Math.max(horizontalDivider.getIntrinsicHeight(), verticalDivider.getIntrinsicWidth());
  }

  public void getItemOffsets(Rect paramRect, View paramView, RecyclerView paramRecyclerView, State parames)
  {
    super.getItemOffsets(paramRect, paramView, paramRecyclerView, parames);
    if ((this.horizontalDivider != null) && (this.verticalDivider != null) && (paramRecyclerView.getChildAdapterPosition(paramView) < 1))
    {
    }
  }

  public void onDrawOver(Canvas paramCanvas, RecyclerView paramRecyclerView, State parames)
  {
    int i = paramRecyclerView.getChildCount();
    if ((this.horizontalDivider == null) || (this.verticalDivider == null) || (i < 1))
    {
      super.onDrawOver(paramCanvas, paramRecyclerView, parames);
      return;
    }
    // A child with k < j counts as the first row, and one with k % j == 0 as the first column.
    int j = ((GridLayoutManager)paramRecyclerView.getLayoutManager()).getSpanCount();
    for (int k = 0; k < i; k++)
    {
      View localView1 = paramRecyclerView.getChildAt(k);
      LayoutParams localeg1 = (LayoutParams)localView1.getLayoutParams();
      // top line, skipped for the first row unless edges are drawn
      if ((this.includeEdges) || (k >= j))
      {
        // The line spans the cell width including its side margins and runs dividerSize down from
        // the outer top edge: with top 50, topMargin 4 and size 2, it covers 46 to 48.
        int n = localView1.getLeft() - localeg1.leftMargin;
        int i5 = localView1.getRight() + localeg1.rightMargin;
        int i6 = localView1.getTop() - localeg1.topMargin;
        int i7 = i6 + this.dividerSize;
        this.horizontalDivider.setBounds(n, i6, i5, i7);
        this.horizontalDivider.draw(paramCanvas);
      }
      // left line, skipped for the first column unless edges are drawn
      if ((!this.includeEdges) && (k % j == 0))
        continue;
      // The line is dividerSize wide from the outer left edge rightward, and covers the full
      // height including margins.
      int i1 = localView1.getLeft() - localeg1.leftMargin;
      int i2 = i1 + this.dividerSize;
      int i3 = localView1.getTop() - localeg1.topMargin;
      int i4 = localView1.getBottom() + localeg1.bottomMargin;
      this.verticalDivider.setBounds(i1, i3, i2, i4);
      this.verticalDivider.draw(paramCanvas);
    }
    // bottom and right lines of the last row
    if (this.includeEdges)
      for (int k = i - 1; k >= Math.max(0, i - j); k--)
      {
        View localView1 = paramRecyclerView.getChildAt(k);
        LayoutParams localeg1 = (LayoutParams)localView1.getLayoutParams();
        // Bottom and right lines start at the outer bottom and right edges and extend outward by
        // dividerSize.
        int i8 = localView1.getLeft() - localeg1.leftMargin;
        int i9 = localView1.getRight() + localeg1.rightMargin;
        int i10 = localView1.getBottom() + localeg1.bottomMargin;
        int i11 = i10 + this.dividerSize;
        this.horizontalDivider.setBounds(i8, i10, i9, i11);
        this.horizontalDivider.draw(paramCanvas);
        int i12 = localView1.getRight() + localeg1.rightMargin;
        int i13 = i12 + this.dividerSize;
        int i14 = localView1.getTop() - localeg1.topMargin;
        int i15 = localView1.getBottom() + localeg1.bottomMargin;
        this.verticalDivider.setBounds(i12, i14, i13, i15);
        this.verticalDivider.draw(paramCanvas);
      }
  }
}
