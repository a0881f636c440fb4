/*
 * Checks Fund.hasWithdrawMethods: it is true only once both a real name and an Alipay id are set,
 * and false again when the name is reset to empty.
 */
package com.sollalix.wuaizhuishu.entity;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rule WithdrawClickListener rests on: which accounts count as set up for withdrawal. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FundWithdrawTest {

    @Test
    public void withdrawNeedsRealNameAndAlipayIdButNotPhone() {
        Fund fund = new Fund();
        assertFalse(fund.hasWithdrawMethods());
        fund.setRealName("陈一");
        assertFalse(fund.hasWithdrawMethods());
        fund.setAlipayId("chen@alipay.example");
        // No phone number is ever set, yet the account already counts as ready.
        assertTrue(fund.hasWithdrawMethods());
        // an empty value from the server counts as missing
        fund.setRealName("");
        assertFalse(fund.hasWithdrawMethods());
    }
}
