/*
 * Checks how AlipayResult.parse reads the string that PayTask.pay returns, and what isSuccess
 * makes of it. The paid answer is set with PayTask.setPaidResultForTest, and tearDown clears it
 * again.
 */
package com.sollalix.wuaizhuishu.ui.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.alipay.sdk.app.PayTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlipayResultTest {

    @After
    public void tearDown() {
        // Clears the set answer so a paid result never carries over into the unpaid case.
        PayTask.setPaidResultForTest(null);
    }

    @Test
    public void unpaidAnswerIsNoSuccess() {
        // With no answer set, pay returns a string whose status parses as 6001, and isSuccess is
        // false.
        AlipayResult result = AlipayResult.parse(new PayTask(null).pay("order"));
        assertEquals("6001", result.getResultStatus());
        assertFalse(result.isSuccess());
    }

    @Test
    public void paidAnswerCountsOnlyWithAlipaysSignature() {
        // Status 9000 alone is not enough: this sign value is not accepted, so isSuccess stays
        // false.
        PayTask.setPaidResultForTest("partner=\"2088\"&out_trade_no=\"7\"&success=\"true\"&sign_type=\"RSA\"&sign=\"bm90IGFsaXBheQ==\"");
        AlipayResult result = AlipayResult.parse(new PayTask(null).pay("order"));
        assertEquals("9000", result.getResultStatus());
        assertFalse(result.isSuccess());
    }
}
