/*
 * Checks that calling cancel before run keeps AlipayThread from posting message 1 to its
 * PaymentFragment's handler. run is called directly on the test thread, so the check needs no
 * waiting.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlipayThreadTest {

    @Test
    public void aPaymentCanceledBeforeItRunsDeliversNoResult() {
        PaymentFragment fragment = new PaymentFragment();
        AlipayThread thread = new AlipayThread("order", fragment);
        thread.cancel();
        thread.run();
        assertFalse(fragment.handler.hasMessages(1));
    }
}
