/*
 * Click handler that appends a new default variation to EditVariationFragment.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.view.View;

import com.sollalix.wuaizhuishu.ui.widget.SafeClickListener;

class VariationToggleClickListener extends SafeClickListener
{
  final EditVariationFragment fragment;

  VariationToggleClickListener(EditVariationFragment paramEditVariationFragment)
  {
    this.fragment = paramEditVariationFragment;
  }

  @Override
  public void onSafeClick(View paramView)
  {
    // The layout transition is turned on only on the first click that finds none, so the first
    // variations appear without one.
    if (this.fragment.container.getLayoutTransition() == null)
      this.fragment.enableLayoutTransition();
    this.fragment.addVariation(this.fragment.newDefaultVariation());
  }
}
