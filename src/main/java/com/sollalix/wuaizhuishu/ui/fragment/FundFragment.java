/*
 * Shows a fund total and a withdraw button. onCreate starts loadFund, and its result reaches
 * FundSubscriber, which stores the Fund in the fund field and calls updateViews. The button stays
 * disabled until then, so WithdrawClickListener always finds fund set. When the fund has no
 * withdraw methods, EditFundActivity opens with request code 1, and onActivityResult takes the
 * Fund it returns.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Fund;
import com.sollalix.wuaizhuishu.network.ApiClient;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;
import com.sollalix.wuaizhuishu.util.MoneyUtils;

public class FundFragment extends BaseFragment {
	Fund fund;
	private TextView totalAmountView;
	private Button withdrawButton;

	private void loadFund() {
		// The request is bound to the fragment's DESTROY event, runs on the io scheduler and
		// delivers its result on the Android main thread.
		ApiClient.service.getFund().compose(bindUntilEvent(com.trello.rxlifecycle.FragmentEvent.DESTROY))
				.subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.doOnSubscribe(new NoOpAction(this))
				.subscribe(new FundSubscriber(this));
	}

	public static FundFragment newInstance() {
		return new FundFragment();
	}

	private void bindViews(View view) {
		this.totalAmountView = ((TextView) view
				.findViewById(R.id.total_amount));
		this.withdrawButton = ((Button) view
				.findViewById(R.id.btn_withdraw));
		// Stays disabled until a Fund is loaded, so a click never reads a null fund.
		this.withdrawButton.setEnabled(false);
		this.withdrawButton.setOnClickListener(new WithdrawClickListener(this));
	}

	final void updateViews() {
		// Must run only after fund is set, because it reads fund.total() and then enables
		// withdrawing.
		this.totalAmountView.setText(MoneyUtils.formatCentsWithSymbol(
				this.fund.total(), true));
		this.withdrawButton.setEnabled(true);
	}

	final void showComingSoon() {
		ToastUtils.showToast("稍候开放，敬请期待!");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_fund, container, false);
		bindViews(view);
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			// A returned Fund replaces the loaded one.
			if (resultCode == Activity.RESULT_OK && data != null) {
				this.fund = ((Fund) data
						.getParcelableExtra("com.sollalix.wuaizhuishu.extra.ITEM"));
				showComingSoon();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadFund();
	}
}
