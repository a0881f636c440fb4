/*
 * Click listener that hands the fragment's deletedVariations back to the adapter through addItems.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.view.View;

class VariationClickListener
  implements View.OnClickListener
{
  final EditVariationFragment fragment;

  VariationClickListener(EditVariationFragment paramEditVariationFragment)
  {
    this.fragment = paramEditVariationFragment;
  }

  @Override
  public void onClick(View paramView)
  {
    this.fragment.adapter.addItems(this.fragment.deletedVariations);
  }
}
