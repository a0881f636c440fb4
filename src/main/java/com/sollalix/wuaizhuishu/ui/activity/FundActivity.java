/*
 * Shows a FundFragment from its no-argument factory as the single fragment and adds no result
 * handling of its own.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.support.v4.app.Fragment;

import com.sollalix.wuaizhuishu.ui.fragment.FundFragment;

/**
 * The signed-in user's funds; FundFragment handles the withdrawal account result itself.
 */
public class FundActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return FundFragment.newInstance();
    }
}
