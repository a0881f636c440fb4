/*
 * Reacts to a variation label being checked by storing that variation on the owner and updating
 * the price, stock text and maximum quantity.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Variation;
import com.sollalix.wuaizhuishu.ui.widget.CheckedChangeListener;
import com.sollalix.wuaizhuishu.util.MoneyUtils;

class VariationCheckedListener implements CheckedChangeListener {

	final VariationChooserFragment owner;

	VariationCheckedListener(VariationChooserFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onVariationChecked(ViewGroup parent, int checkedViewId) {
		View variationView = parent.findViewById(checkedViewId);
		// The child index doubles as the variation index. This holds because initViews adds one
		// child per variation in array order, so the third child selects variations[2].
		int pos = parent.indexOfChild(variationView);

		Variation variation = owner.product.getVariations()[pos];
		owner.variation = variation;
		owner.priceView.setText(MoneyUtils.formatCentsWithSymbol(variation.getPrice(), true));
		owner.stockView.setText(owner.getString(R.string.text_stock, variation.getStock()));

		owner.stockPicker.setMaxValue(variation.getStock());
	}
}
