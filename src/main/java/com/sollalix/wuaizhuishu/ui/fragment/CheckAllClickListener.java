/*
 * Inverts the check-all box's current state and applies it to every cart row through the adapter,
 * leaving the box itself untouched.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.view.View;

class CheckAllClickListener implements View.OnClickListener {

    final CartFragment fragment;

    CheckAllClickListener(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        boolean checked = !fragment.checkAllBox.isChecked();
        fragment.adapter.setAllChecked(checked);
    }
}
