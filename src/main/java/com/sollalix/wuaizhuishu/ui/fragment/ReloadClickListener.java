/*
 * A SafeClickListener bound to one BaseListFragment. Each onSafeClick calls loadPage(1), the same
 * entry point the list fragments use for their first load.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.view.View;

import com.sollalix.wuaizhuishu.ui.widget.SafeClickListener;

/**
 * The retry view of a BaseListFragment: loads the first page again.
 */
class ReloadClickListener extends SafeClickListener {
    final BaseListFragment fragment;

    ReloadClickListener(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onSafeClick(View v) {
        fragment.loadPage(1);
    }
}
