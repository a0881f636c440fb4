/*
 * Receives the chosen variation together with the quantity picked for it.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import com.sollalix.wuaizhuishu.entity.Variation;

public interface OnVariationChosenListener {
	void onChosen(Variation variation, int quantity);
}
