/*
 * Forwards checkout-button clicks to CartFragment.checkout through its superclass's onSafeClick
 * hook instead of overriding onClick directly.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.view.View;

import com.sollalix.wuaizhuishu.ui.widget.SafeClickListener;

class CheckoutClickListener extends SafeClickListener {

    final CartFragment fragment;

    CheckoutClickListener(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onSafeClick(View v) {
        fragment.checkout();
    }
}
