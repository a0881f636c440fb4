package com.sollalix.wuaizhuishu.ui.activity;

import android.content.Intent;

import com.sollalix.wuaizhuishu.entity.Fund;
import com.sollalix.wuaizhuishu.ui.fragment.FundCallback;
import com.sollalix.wuaizhuishu.ui.fragment.FundEditFragment;

/**
 * Hosts the fund editor and hands the finished fund back to the caller as a RESULT_OK result under
 * the ITEM extra.
 */
public class EditFundActivity extends SingleFragmentActivity implements FundCallback {

    @Override
    public void onFund(Fund fund) {
        final Intent intent = new Intent();
        intent.putExtra("com.sollalix.wuaizhuishu.extra.ITEM", fund);
        EditFundActivity.this.setResult(RESULT_OK, intent);
        EditFundActivity.this.finish();
    }

    @Override
    protected android.support.v4.app.Fragment createFragment() {
        return FundEditFragment.newInstance();
    }
}
