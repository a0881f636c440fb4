/*
 * Makes the positions that HeaderAdapter.isLess reports for spanType fill a whole row, and every
 * other position fill one column. getSpanCount is read on each call, so a full row always matches
 * the manager's current column count.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.support.v7.widget.GridLayoutManager;

import com.sollalix.wuaizhuishu.ui.adapter.HeaderAdapter;

class ProductSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final UserProfileFragment profile;
    final int spanType;
    final GridLayoutManager layoutManager;

    ProductSpanSizeLookup(UserProfileFragment profile, int spanType, GridLayoutManager layoutManager) {
        this.profile = profile;
        this.spanType = spanType;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        return HeaderAdapter.isLess(position, spanType) ?
                layoutManager.getSpanCount() : 1;
    }
}
