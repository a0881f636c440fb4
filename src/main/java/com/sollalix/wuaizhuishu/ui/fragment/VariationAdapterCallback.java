/*
 * Keeps EditVariationFragment's container in step with its variation adapter. Bound views are
 * inserted into container at their positions and removed views are taken out at theirs. After each
 * change, the number of views decides whether title rows and delete buttons are shown, and the
 * host is told which positions moved.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.view.View;

import com.sollalix.wuaizhuishu.ui.adapter.ReorderableAdapter;
import com.sollalix.wuaizhuishu.ui.adapter.VariationEditAdapter;
import com.sollalix.wuaizhuishu.ui.adapter.VariationEditViewHolder;

class VariationAdapterCallback extends ReorderableAdapter
{
  final EditVariationFragment fragment;

  VariationAdapterCallback(EditVariationFragment paramEditVariationFragment, VariationEditAdapter paramVariationEditAdapter)
  {
    super(paramVariationEditAdapter);
    this.fragment = paramEditVariationFragment;
  }

  // A single variation hides its title row; several show it on every item.
  private void updateChildVisibility(int childCount)
  {
    VariationEditViewHolder localVariationEditViewHolder;
    if (childCount == 1)
    {
      // With one variation, only child 0 is changed; moving it up by one pixel fits it without its
      // title row.
      localVariationEditViewHolder = (VariationEditViewHolder)this.fragment.adapter.getHolder(this.fragment.container.getChildAt(0));
      localVariationEditViewHolder.titleLayout.setVisibility(View.GONE);
      localVariationEditViewHolder.itemView.setTranslationY(-1.0F);
    }
    else
    {
      for (int j = 0; j < childCount; j++)
      {
        localVariationEditViewHolder = (VariationEditViewHolder)this.fragment.adapter.getHolder(this.fragment.container.getChildAt(j));
        localVariationEditViewHolder.titleLayout.setVisibility(View.VISIBLE);
        localVariationEditViewHolder.itemView.setTranslationY(0.0F);
      }
    }
  }

  private void updateDeleteButtons(int childCount)
  {
    // A single remaining variation has its delete button hidden, so at least one is always left on
    // screen.
    if (childCount == 1)
    {
      ((VariationEditViewHolder)this.fragment.adapter.getHolder(this.fragment.container.getChildAt(0))).deleteButton.setVisibility(View.GONE);
    }
    else
    {
      // With zero children this loop runs no times, so nothing changes.
      for (int j = 0; j < childCount; j++)
        ((VariationEditViewHolder)this.fragment.adapter.getHolder(this.fragment.container.getChildAt(j))).deleteButton.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onItemBound(View paramView, int paramInt, boolean paramBoolean)
  {
    VariationEditViewHolder localVariationEditViewHolder = (VariationEditViewHolder)this.fragment.adapter.getHolder(paramView);
    // The view is added at the adapter position so container child indexes match item indexes,
    // which VariationValidationRule relies on.
    this.fragment.container.addView(paramView, paramInt);
    if (paramBoolean)
      localVariationEditViewHolder.titleInput.requestFocus();
  }

  @Override
  public void onItemRemoved(int paramInt)
  {
    this.fragment.container.removeViewAt(paramInt);
  }

  @Override
  public void onItemsChanged(int offset, int... shiftedPos)
  {
    // The count comes from the container, so views must already have been added or removed when
    // this runs.
    int i = this.fragment.container.getChildCount();
    updateChildVisibility(i);
    updateDeleteButtons(i);
    // A positive offset is reported to the host as an addition.
    this.fragment.callbacks.onItemsChanged(offset > 0, shiftedPos);
  }
}
