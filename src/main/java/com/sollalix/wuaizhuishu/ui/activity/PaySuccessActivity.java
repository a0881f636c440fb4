/*
 * Fills the amount and address views from the intent extras once in onCreate, and closes the
 * screen from the done button through FinishClickListener.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.AddressItem;
import com.sollalix.wuaizhuishu.util.MoneyUtils;

/**
 * Shown after a checkout was paid: the amount (NUMBER, in cents) and the shipping address
 * (ADDRESS).
 */
public class PaySuccessActivity extends BaseSwipeActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pay_success;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing NUMBER reads as 0 cents and is still formatted.
        long amount = getIntent().getLongExtra("com.sollalix.wuaizhuishu.extra.NUMBER", 0);
        ((TextView) findViewById(R.id.pay_success_amount)).setText(MoneyUtils.formatCentsWithSymbol(amount, true));
        AddressItem item = getIntent().getParcelableExtra("com.sollalix.wuaizhuishu.extra.ADDRESS");
        TextView addressView = (TextView) findViewById(R.id.pay_success_address);
        // Without an item or an address, the view keeps whatever text the layout gives it.
        if (item != null && item.getAddress() != null) {
            AddressItem.Address address = item.getAddress();
            addressView.setText(getString(R.string.pay_success_address, address.getName(), address.getPhone(),
                    address.getRegions(" ") + " " + address.getDetail()));
        }
        findViewById(R.id.pay_success_done).setOnClickListener(new FinishClickListener(this));
    }
}
