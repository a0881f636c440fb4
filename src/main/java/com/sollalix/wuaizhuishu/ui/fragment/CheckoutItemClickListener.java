/*
 * Click handler for the checkout summary's product area. It opens the product list screen and
 * passes the owner's current items as a parcelable list extra under the shared ARG_ITEM key.
 * Nothing happens while items is null.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.sollalix.wuaizhuishu.ui.activity.CheckoutProductListActivity;
import com.sollalix.wuaizhuishu.ui.widget.SafeClickListener;

class CheckoutItemClickListener extends SafeClickListener {

	final CheckoutProductItemFragment owner;

	CheckoutItemClickListener(CheckoutProductItemFragment owner) {
		this.owner = owner;
	}

	@Override
	protected void onSafeClick(View v) {
		if (owner.items != null) {
			Intent intent = new Intent(owner.getActivity(), CheckoutProductListActivity.class);
			intent.putParcelableArrayListExtra(CheckoutProductItemFragment.ARG_ITEM, owner.items);
			owner.startActivity(intent);
		}
	}
}
