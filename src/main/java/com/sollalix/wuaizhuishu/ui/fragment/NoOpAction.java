/*
 * Subscribe-time action for the fund request; calling it does nothing.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

class NoOpAction implements rx.functions.Action0 {
	final FundFragment fragment;

	NoOpAction(FundFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void call() {
	}
}
