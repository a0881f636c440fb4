/*
 * Share button handler built on SafeClickListener. Once a product is set, it asks the fragment to
 * show the share UI for it.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.view.View;

import com.sollalix.wuaizhuishu.ui.widget.SafeClickListener;

class ShareButtonListener extends SafeClickListener {
    final ProductActionFragment fragment;

    ShareButtonListener(ProductActionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSafeClick(View v) {
        if (this.fragment.product != null) {
            this.fragment.shareProduct();
        }
    }
}
