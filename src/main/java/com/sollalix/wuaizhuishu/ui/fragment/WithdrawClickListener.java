/*
 * Handles withdraw taps. When the loaded fund has withdraw methods, a fixed notice toast is shown.
 * Otherwise EditFundActivity opens with request code 1, which FundFragment.onActivityResult
 * handles.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.sollalix.wuaizhuishu.ui.activity.EditFundActivity;
import com.sollalix.wuaizhuishu.ui.widget.SafeClickListener;

class WithdrawClickListener extends SafeClickListener {
	final FundFragment fragment;

	WithdrawClickListener(FundFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onSafeClick(View paramView) {
		if (this.fragment.fund.hasWithdrawMethods()) {
			this.fragment.showComingSoon();
		} else {
			Intent intent = new Intent(this.fragment.getActivity(),
					EditFundActivity.class);
			this.fragment.startActivityForResult(intent, 1);
		}
	}
}
