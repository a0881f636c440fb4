package com.sollalix.wuaizhuishu.ui.fragment;

import android.view.View;

import com.sollalix.wuaizhuishu.ui.widget.SafeClickListener;

/**
 * Save button handler; it only forwards to the fragment.
 */
class SaveFundClickListener extends SafeClickListener {

    final FundEditFragment fragment;

    SaveFundClickListener(FundEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSafeClick(View v) {
        fragment.submitFund();
    }

}
