package com.sollalix.wuaizhuishu.ui.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.State;
import android.view.View;

import com.sollalix.wuaizhuishu.ui.adapter.WrapperAdapter;

public class ExcludingSpacingItemDecoration extends GridSpacingItemDecoration
{
  private int excludedPosition;

  public ExcludingSpacingItemDecoration(int paramInt1, int paramInt2, boolean paramBoolean, int paramInt3)
  {
    super(paramInt1, paramInt2, paramBoolean);
    this.excludedPosition = paramInt3;
  }

  public void getItemOffsets(Rect paramRect, View paramView, RecyclerView paramRecyclerView, State parames)
  {
    int i = paramRecyclerView.getChildAdapterPosition(paramView);
    // The index is shifted by excludedPosition, so the first index past it lands in column 0. When
    // isLess holds, no offsets are set here.
    if (!WrapperAdapter.isLess(i, this.excludedPosition))
      setOffsets(i - this.excludedPosition, paramRect);
  }
}
