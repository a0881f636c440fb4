/*
 * Callback that receives a Fund once it has been saved.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import com.sollalix.wuaizhuishu.entity.Fund;

public abstract interface FundCallback
{
  public abstract void onFund(Fund paramFund);
}
