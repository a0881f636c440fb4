/*
 * Runs checkout for the product items passed in the intent. It sums their totals, shows the
 * amount, and stacks fragments for the delivery address, the item list and payment. Address picks
 * arrive through onAddressSelected, which hands the address id to the payment fragment. From
 * onCreate to onDestroy it is registered on the shared event bus. On a successful payment result
 * it opens the pay-success screen with the address and amount and finishes; any other result posts
 * a task 500 ms later.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.AddressItem;
import com.sollalix.wuaizhuishu.entity.ProductItem;
import com.sollalix.wuaizhuishu.ui.event.OperationResult;
import com.sollalix.wuaizhuishu.ui.fragment.AddressItemFragment;
import com.sollalix.wuaizhuishu.ui.fragment.AddressPickListener;
import com.sollalix.wuaizhuishu.ui.fragment.CheckoutProductItemFragment;
import com.sollalix.wuaizhuishu.ui.fragment.PaymentFragment;
import com.sollalix.wuaizhuishu.util.ClientHolder;
import com.sollalix.wuaizhuishu.util.MoneyUtils;

import java.util.ArrayList;

public class CheckoutActivity extends BaseSwipeActivity implements AddressPickListener {
    private AddressItemFragment addressFragment;
    private Handler handler;
    private PaymentFragment paymentFragment;
    private AddressItem selectedAddress;
    private long totalAmount;
    private long totalQuantity;

    public CheckoutActivity() {
        handler = new Handler();
    }

    @Override
    public void onAddressSelected(AddressItem item) {
        // Kept so it can be passed to the success screen. paymentFragment is assigned in onCreate
        // on both fresh and restored starts.
        this.selectedAddress = item;
        this.paymentFragment.setAddressId(item.id());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_checkout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration enables onPayEvent and lasts until onDestroy.
        ClientHolder.getClient().register(this);
        ArrayList<ProductItem> items = getIntent().getParcelableArrayListExtra("com.sollalix.wuaizhuishu.extra.ITEMS");
        // A missing extra leaves both totals at zero.
        if (items != null) {
            for (ProductItem item : items) {
                totalQuantity += item.quantity();
                // Item totals add up as cents; for example, totals of 1999 and 500 give 2499.
                totalAmount += item.total();
            }
        }
        // Fragments are added only on a fresh start; after recreation the fragment manager
        // restores them into their containers.
        if (savedInstanceState == null) {
            addressFragment = AddressItemFragment.newInstance(null, true);
            getSupportFragmentManager().beginTransaction().add(R.id.address_item_container, addressFragment).commit();
            getSupportFragmentManager().beginTransaction().add(R.id.checkout_item_container, CheckoutProductItemFragment.newInstance(items)).commit();
            // The payment fragment gets the same items; the address id arrives later through
            // setAddressId.
            paymentFragment = PaymentFragment.newInstanceForItems(items, 0);
            getSupportFragmentManager().beginTransaction().add(R.id.payment_container, paymentFragment).commit();
        }
        // After recreation this field starts null, so the restored payment fragment is found by
        // its container.
        if (paymentFragment == null) {
            paymentFragment = (PaymentFragment) getSupportFragmentManager().findFragmentById(R.id.payment_container);
        }
        // Totals are recomputed from the intent on every create, so they need no saved state.
        updateTotalAmount();
    }

    private void updateTotalAmount() {
        ((TextView) findViewById(R.id.total_amount)).setText(MoneyUtils.formatCentsWithSymbol(totalAmount, true));
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops payment events from reaching a destroyed activity.
        ClientHolder.getClient().unregister(this);
        super.onDestroy();
    }

    /**
     * Otto subscriber for the payment outcome posted on the shared bus.
     */
    @com.squareup.otto.Subscribe
    public void onPayEvent(OperationResult event) {
        if (event.isSuccessful()) {
            Intent intent = new Intent(this, PaySuccessActivity.class);
            intent.putExtra("com.sollalix.wuaizhuishu.extra.ADDRESS", selectedAddress);
            intent.putExtra("com.sollalix.wuaizhuishu.extra.NUMBER", totalAmount);
            startActivity(intent);
            finish();
            return;
        }
        // A failed payment does not finish immediately; the runnable is posted with a 500 ms
        // delay.
        handler.postDelayed(new CheckoutFinishRunnable(this), 500);
    }
}
