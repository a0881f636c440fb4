/*
 * Registers with the ClientHolder bus for its whole lifetime, so every OperationResult posted
 * during that time reaches onPayEvent, whatever payment posted it.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sollalix.wuaizhuishu.entity.Order;
import com.sollalix.wuaizhuishu.ui.event.OperationResult;
import com.sollalix.wuaizhuishu.ui.fragment.PaymentFragment;
import com.sollalix.wuaizhuishu.util.ClientHolder;

/**
 * Pays the pending order given as ORDER. A successful payment closes the screen; after a failure
 * or a cancellation the payment buttons stay for another try.
 */
public class PayActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        Order order = getIntent().getParcelableExtra("com.sollalix.wuaizhuishu.extra.ORDER");
        return PaymentFragment.newInstanceForOrder(order);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration after super.onCreate pairs with unregister in onDestroy; without the
        // unregister the bus would keep the destroyed activity.
        ClientHolder.getClient().register(this);
    }

    @Override
    protected void onDestroy() {
        ClientHolder.getClient().unregister(this);
        super.onDestroy();
    }

    @com.squareup.otto.Subscribe
    public void onPayEvent(OperationResult event) {
        // Unsuccessful events are ignored. Leaving by back then yields the default
        // RESULT_CANCELED.
        if (event.isSuccessful()) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
