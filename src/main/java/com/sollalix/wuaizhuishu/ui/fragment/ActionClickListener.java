/*
 * Click handler for an address item: each click that SafeClickListener passes on to onSafeClick
 * asks the fragment to open its address editor.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.view.View;

import com.sollalix.wuaizhuishu.ui.widget.SafeClickListener;

class ActionClickListener extends SafeClickListener {

    final AddressItemFragment fragment;

    ActionClickListener(AddressItemFragment f) {
        this.fragment = f;
    }

    @Override
    protected void onSafeClick(View v) {
        fragment.openAddressEditor();
    }
}
