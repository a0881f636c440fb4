/*
 * Observer for a fund save request that works on the fields of the owning FundEditFragment. The
 * emitted Fund goes to the fragment's callbacks. Completion and error both hide the progress
 * indicator, and an error also shows a toast.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.ErrorResult;
import com.sollalix.wuaizhuishu.entity.Fund;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;
import com.sollalix.wuaizhuishu.util.ErrorParser;

class FundSaveSubscriber implements rx.Observer
{
  final FundEditFragment fragment;

  FundSaveSubscriber(FundEditFragment paramFundEditFragment)
  {
    this.fragment = paramFundEditFragment;
  }

  public void addFund(Fund paramFund)
  {
      // callbacks belongs to the fragment, so onNext assumes that field is set.
      this.fragment.callbacks.onFund(paramFund);
  }

  @Override
  public void onCompleted()
  {
    this.fragment.hideProgress();
  }

  @Override
  public void onError(Throwable paramThrowable)
  {
    this.fragment.hideProgress();
    ErrorResult localErrorResult = ErrorParser.parse(this.fragment.tag, paramThrowable);
    // A specific message from the parsed error is shown only when its resource id is positive;
    // otherwise a generic save-failed prompt is shown.
    if ((localErrorResult != null) && (localErrorResult.messageResource() > 0))
      ToastUtils.showToast(localErrorResult.messageResource());
    else
      ToastUtils.showToast(R.string.prompt_fund_save_failed);
  }

  @Override
  public void onNext(Object paramObject)
  {
    addFund((Fund)paramObject);
  }
}
