package com.sollalix.wuaizhuishu.ui.fragment;

class ReloadAction
  implements rx.functions.Action0
{
  final FundEditFragment fragment;

  ReloadAction(FundEditFragment paramFundEditFragment)
  {
    this.fragment = paramFundEditFragment;
  }

  @Override
  public void call()
  {
    // Shows progress when a fund save starts. FundSaveSubscriber hides it again.
    this.fragment.showProgress();
  }
}
