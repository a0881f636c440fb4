package com.sollalix.wuaizhuishu.ui.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ItemDecoration;
import android.support.v7.widget.RecyclerView.State;
import android.view.View;

public class LinearSpacingItemDecoration extends ItemDecoration
{
  private boolean includeEdge;
  private int orientation = 0;
  private int spacing;

  public LinearSpacingItemDecoration(int paramInt1, int paramInt2, boolean paramBoolean)
  {
    // Only orientation 0 or 1 is accepted; anything else throws IllegalArgumentException.
    if ((paramInt1 == 0) || (paramInt1 == 1))
    {
      this.orientation = paramInt1;
      this.spacing = paramInt2;
      this.includeEdge = paramBoolean;
      return;
    }
    throw new IllegalArgumentException("invalid orientation");
  }

  public void getItemOffsets(Rect paramRect, View paramView, RecyclerView paramRecyclerView, State parames)
  {
    int i = paramRecyclerView.getChildAdapterPosition(paramView);
    // Orientation 0 sets left and right offsets; orientation 1 sets top and bottom.
    if (this.orientation == 0)
    {
      // With edges, every item gets trailing spacing and index 0 also gets leading spacing.
      // Without edges, only items after index 0 get leading spacing.
      if (this.includeEdge)
      {
        paramRect.right = this.spacing;
        if (i != 0)
          return;
        paramRect.left = this.spacing;
        return;
      }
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
