/*
 * Adds fixed spacing between the items of a linear list. The orientation is fixed in the
 * constructor, which accepts only HORIZONTAL or VERTICAL and throws IllegalArgumentException
 * otherwise. With includeEdge, each item gets trailing space, and position 0 also gets leading
 * space. Without it, every item except position 0 gets leading space, so space appears only
 * between items.
 */
package com.sollalix.wuaizhuishu.ui.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ItemDecoration;
import android.support.v7.widget.RecyclerView.State;
import android.view.View;

public class LinearSpacingItemDecoration extends ItemDecoration
{
  private boolean includeEdge;
  /**
   * Taken from the constructor, not read from the layout manager.
   */
  private int orientation = 0;
  private int spacing;

  public LinearSpacingItemDecoration(int orientation, int spacing, boolean includeEdge)
  {
    if ((orientation == LinearLayoutManager.HORIZONTAL) || (orientation == LinearLayoutManager.VERTICAL))
    {
      this.orientation = orientation;
      this.spacing = spacing;
      this.includeEdge = includeEdge;
      return;
    }
    throw new IllegalArgumentException("invalid orientation");
  }

  public void getItemOffsets(Rect paramRect, View paramView, RecyclerView paramRecyclerView, State parames)
  {
    int i = paramRecyclerView.getChildAdapterPosition(paramView);
    if (this.orientation == LinearLayoutManager.HORIZONTAL)
    {
      if (this.includeEdge)
      {
        // Three horizontal items with spacing 8 get 8 before the first, 8 between each pair and 8
        // after the last.
        paramRect.right = this.spacing;
        if (i != 0)
          return;
        paramRect.left = this.spacing;
        return;
      }
      // The first item gets no offset, so the list starts flush.
      if (i == 0)
        return;
      paramRect.left = this.spacing;
      return;
    }
    if (this.includeEdge)
    {
      paramRect.bottom = this.spacing;
      if (i != 0)
        return;
      paramRect.top = this.spacing;
      return;
    }
    if (i == 0)
      return;
    paramRect.top = this.spacing;
  }
}
