/*
 * Validates the edit forms of EditImageFragment's images by pairing each adapter item with the
 * container child at the same index, and asks each child holder's own validator.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sollalix.wuaizhuishu.entity.Image;
import com.sollalix.wuaizhuishu.ui.adapter.ImageEditViewHolder;

import java.util.List;

class ImageValidationRule extends GroupValidationRule
{
  final EditImageFragment fragment;

  ImageValidationRule(EditImageFragment paramEditImageFragment, int paramInt)
  {
    super(paramInt);
    this.fragment = paramEditImageFragment;
  }

  boolean isChildValid(View paramView)
  {
    // The view must belong to imageAdapter, because its holder supplies the validator.
    return ((ImageEditViewHolder)this.fragment.imageAdapter.getHolder(paramView)).validator.isValid();
  }

  // Only images that already have an identifier are validated.
  @Override
  public boolean validateGroup(ViewGroup paramViewGroup)
  {
    List localList = this.fragment.imageAdapter.getItems();
    int i = localList.size();
    for (int j = 0; j < i; j++)
    {
      // Item j is checked against child j, so the container's children must follow the adapter's
      // order; an empty list passes.
      if ((((Image)localList.get(j)).hasIdentifier()) && (!isChildValid(paramViewGroup.getChildAt(j))))
        return false;
    }
    return true;
  }

  @Override
  public String getMessage(Context paramContext)
  {
    return "";
  }
}
