/*
 * An RxJava Action0 bound to one FundEditFragment. Each call() shows that fragment's progress
 * indicator.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

class FundSaveProgressAction
  implements rx.functions.Action0
{
  final FundEditFragment fragment;

  FundSaveProgressAction(FundEditFragment paramFundEditFragment)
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
