/*
 * Adds a drawable divider between the items of a RecyclerView that uses a LinearLayoutManager.
 * getItemOffsets reserves the divider's thickness ahead of every item from adapter position 1
 * onward. onDrawOver then paints into that gap after the children are drawn, so the divider sits
 * on top of them. Orientation is read from the layout manager on every call, and any other kind of
 * manager throws IllegalStateException. A null divider reserves no space and draws nothing.
 */
package com.sollalix.wuaizhuishu.ui.widget.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView.ItemDecoration;
import android.support.v7.widget.RecyclerView.LayoutParams;
import android.support.v7.widget.RecyclerView.State;
import android.view.View;

/**
 * Draws a drawable between items when the layout manager is a LinearLayoutManager. drawFirst adds a line before the
 * first attached child, and drawLast adds one after the last.
 */
public class DrawableDividerItemDecoration extends ItemDecoration
{
  /**
   * May be null, in which case the decoration adds nothing.
   */
  private Drawable divider;
  private boolean drawFirst = false;
  private boolean drawLast = false;

  public DrawableDividerItemDecoration(Drawable paramDrawable, boolean paramBoolean1, boolean paramBoolean2)
  {
    this.divider = paramDrawable;
    this.drawFirst = paramBoolean1;
    this.drawLast = paramBoolean2;
  }

  /**
   * Value 1 is LinearLayoutManager.VERTICAL; both callers compare against it.
   */
  private int getOrientation(RecyclerView paramRecyclerView)
  {
    if (!(paramRecyclerView.getLayoutManager() instanceof LinearLayoutManager))
      throw new IllegalStateException("DividerItemDecoration can only be used with a LinearLayoutManager.");
    return ((LinearLayoutManager)paramRecyclerView.getLayoutManager()).getOrientation();
  }

  public void getItemOffsets(Rect paramRect, View paramView, RecyclerView paramRecyclerView, State parames)
  {
    super.getItemOffsets(paramRect, paramView, paramRecyclerView, parames);
    // Only adapter positions of 1 or more get an offset. drawFirst and drawLast change drawing only,
    // never offsets.
    if (this.divider != null && paramRecyclerView.getChildAdapterPosition(paramView) >= 1)
    {
      // VERTICAL (1) reserves the drawable's height above the item. Any other value reserves
      // its width on the left.
      if (getOrientation(paramRecyclerView) == 1)
        paramRect.top = this.divider.getIntrinsicHeight();
      else
        paramRect.left = this.divider.getIntrinsicWidth();
    }
  }

  public void onDrawOver(Canvas paramCanvas, RecyclerView paramRecyclerView, State parames)
  {
    if (this.divider == null)
    {
      super.onDrawOver(paramCanvas, paramRecyclerView, parames);
      return;
    }
    int orientation = getOrientation(paramRecyclerView);
    int childCount = paramRecyclerView.getChildCount();
    int size;
    int left;
    int top;
    int right;
    int bottom;
    // A vertical divider spans the padded width and is the drawable's height tall; a horizontal
    // one spans the padded height. The moving edges are set for each child.
    if (orientation == 1)
    {
      size = this.divider.getIntrinsicHeight();
      left = paramRecyclerView.getPaddingLeft();
      right = paramRecyclerView.getWidth() - paramRecyclerView.getPaddingRight();
      top = 0;
      bottom = 0;
    }
    else
    {
      size = this.divider.getIntrinsicWidth();
      top = paramRecyclerView.getPaddingTop();
      bottom = paramRecyclerView.getHeight() - paramRecyclerView.getPaddingBottom();
      right = 0;
      left = 0;
    }
    // a divider before each child, the first one only if requested
    for (int i = this.drawFirst ? 0 : 1; i < childCount; i++)
    {
      View localView = paramRecyclerView.getChildAt(i);
      LayoutParams localeg = (LayoutParams)localView.getLayoutParams();
      if (orientation == 1)
      {
        // The divider ends right at the outer edge of the child's top margin: with top 100,
        // topMargin 8 and size 2, it runs from 90 to 92.
        bottom = localView.getTop() - localeg.topMargin;
        top = bottom - size;
      }
      else
      {
        right = localView.getLeft() - localeg.leftMargin;
        left = right - size;
      }
      this.divider.setBounds(left, top, right, bottom);
      this.divider.draw(paramCanvas);
    }
    // The extra divider starts just past the last attached child's bottom or right margin and
    // extends outward.
    if (this.drawLast && childCount > 0)
    {
      View localView = paramRecyclerView.getChildAt(childCount - 1);
      LayoutParams localeg = (LayoutParams)localView.getLayoutParams();
      if (orientation == 1)
      {
        top = localView.getBottom() + localeg.bottomMargin;
        bottom = top + size;
      }
      else
      {
        left = localView.getRight() + localeg.rightMargin;
        right = left + size;
      }
      this.divider.setBounds(left, top, right, bottom);
      this.divider.draw(paramCanvas);
    }
  }
}
