/*
 * Handles the variation chooser's confirm button.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.view.View;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;
import com.sollalix.wuaizhuishu.ui.widget.SafeClickListener;

class ConfirmClickListener extends SafeClickListener {

	final VariationChooserFragment owner;

	ConfirmClickListener(VariationChooserFragment owner) {
		this.owner = owner;
	}

	@Override
	protected void onSafeClick(View v) {
		// Without a chosen variation, only a prompt toast appears and the dialog stays open.
		if (owner.variation == null) {
			ToastUtils.showToast(R.string.prompt_choose_variation);
		} else {
			// The listener is optional; if set, it receives the picker's current quantity. The
			// dialog is dismissed either way.
			if(owner.listener != null) {
				owner.listener.onChosen(owner.variation, owner.stockPicker.getValue());
			}
			owner.dismiss();
		}
	}
}
