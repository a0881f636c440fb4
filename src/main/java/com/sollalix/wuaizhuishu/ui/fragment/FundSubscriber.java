/*
 * Receives the result of FundFragment's fund request. On success it stores the Fund on the
 * fragment and refreshes the views; on error it shows a toast.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.ErrorResult;
import com.sollalix.wuaizhuishu.entity.Fund;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;
import com.sollalix.wuaizhuishu.util.ErrorParser;

class FundSubscriber implements rx.Observer {
	final FundFragment fragment;

	FundSubscriber(FundFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCompleted() {
	}

	@Override
	public void onError(Throwable e) {
		ErrorResult result = ErrorParser.parse(
				this.fragment.tag, e);
		// A parsed error with a positive message resource shows that message. Otherwise, including
		// a null parse result, the generic fund-load failure text is shown.
		if ((result != null)
				&& (result.messageResource() > 0))
			ToastUtils.showToast(result.messageResource());
		else
			ToastUtils.showToast(R.string.prompt_fund_load_failed);
	}

	@Override
	public void onNext(Object response) {
		Fund fund = (Fund)response;
		onFundLoaded(fund);
	}

	void onFundLoaded(Fund fund) {
		this.fragment.fund = fund;
		this.fragment.updateViews();
	}
}
