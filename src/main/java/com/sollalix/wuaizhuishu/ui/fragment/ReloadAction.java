package com.sollalix.wuaizhuishu.ui.fragment;

class ReloadAction
  implements d.c.a_2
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
