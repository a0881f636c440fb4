/*
 * Click handler for the variation chooser's close button: it dismisses the dialog without
 * reporting any choice.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.view.View;

import com.sollalix.wuaizhuishu.ui.widget.SafeClickListener;

class CloseClickListener extends SafeClickListener {

	final VariationChooserFragment owner;

	CloseClickListener(VariationChooserFragment owner) {
		this.owner = owner;
	}

	@Override
	protected void onSafeClick(View v) {
		owner.dismiss();
	}
}
