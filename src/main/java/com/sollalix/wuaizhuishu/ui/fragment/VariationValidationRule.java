/*
 * Checks each variation's form in EditVariationFragment, pairing adapter item j with container
 * child j and asking that child holder's validator.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sollalix.wuaizhuishu.ui.adapter.VariationEditViewHolder;

class VariationValidationRule extends BaseGroupValidationRule
{
  final EditVariationFragment fragment;

  VariationValidationRule(EditVariationFragment paramEditVariationFragment, int paramInt)
  {
    super(paramInt);
    this.fragment = paramEditVariationFragment;
  }

  boolean isChildValid(View paramView)
  {
    return ((VariationEditViewHolder)this.fragment.adapter.getHolder(paramView)).validator.isValid();
  }

  @Override
  public boolean validateGroup(ViewGroup paramViewGroup)
  {
    int i = this.fragment.adapter.getItemCount();
    // The first invalid child fails the group; with no items, the group passes.
    for (int j = 0; j < i; j++)
    {
      if (!isChildValid(paramViewGroup.getChildAt(j)))
        return false;
    }
    return true;
  }

  @Override
  public String getMessage(Context paramContext)
  {
    // An empty message, so the per-item validators report their own errors.
    return "";
  }
}
