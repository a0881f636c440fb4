/*
 * Tests the buyer's order flow end to end under Robolectric, against a StandInServer that is
 * created once and shared by every test in the class. Helpers place orders through the API as the
 * signed-in buyer, mark them paid through the server, ship them with a separate HTTP call as the
 * seller, and read the status back. Each test seeds the state it needs on the server first, then
 * opens the order screens and checks what they show. The fresh buyer, cart and address come from
 * CartJobsTest, and JobTestSupport.await waits out the asynchronous loads. In every test, payment
 * is notified before an order is shipped, and shipping comes before receipt is confirmed.
 */
package com.sollalix.wuaizhuishu.jobs;

import static com.sollalix.wuaizhuishu.JobTestSupport.await;
import static com.sollalix.wuaizhuishu.JobTestSupport.text;
import static com.sollalix.wuaizhuishu.jobs.CartJobsTest.addToCart;
import static com.sollalix.wuaizhuishu.jobs.CartJobsTest.inRow;
import static com.sollalix.wuaizhuishu.jobs.CartJobsTest.newBuyer;
import static com.sollalix.wuaizhuishu.jobs.CartJobsTest.next;
import static com.sollalix.wuaizhuishu.jobs.CartJobsTest.saveAddress;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.sollalix.wuaizhuishu.JobTestSupport;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.AuthToken;
import com.sollalix.wuaizhuishu.network.ApiClient;
import com.sollalix.wuaizhuishu.server.StandInServer;
import com.sollalix.wuaizhuishu.ui.activity.ManageOrderActivity;
import com.sollalix.wuaizhuishu.ui.activity.OrderDetailActivity;
import com.sollalix.wuaizhuishu.ui.activity.PayActivity;
import com.sollalix.wuaizhuishu.ui.activity.PaySuccessActivity;
import com.sollalix.wuaizhuishu.ui.activity.TrackingDetailActivity;
import com.sollalix.wuaizhuishu.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    /**
     * Assigned once in startServer and read by ship and by the tests, which use it to notify
     * payments and add tracking events.
     */
    private static StandInServer server;

    /**
     * Runs once before any test, so server is never null when ship builds its URL or a test
     * notifies a payment.
     */
    @BeforeClass
    public static void startServer() {
        server = JobTestSupport.server();
    }

    /** The signed-in buyer checks out one print of product 1 (seller lin); answers the order number. */
    static String placeOrder() {
        // The returned cart item id becomes the checkout's item list, sent as a string.
        int item = addToCart(1, 1, 1);
        // A new address is saved on every call, and its id goes straight into checkout.
        int address = saveAddress("李四", "13700000004").id();
        // The call blocks on the first emission, and the "body" entry of the answer carries the
        // order number.
        String body = ApiClient.service.checkout(String.valueOf(item), address, "alipay_mobile")
                .toBlocking().first().get("body");
        // The number arrives as a quoted JSON string, so removing every double quote leaves the
        // bare number.
        return body.replace("\"", "");
    }

    /** The seller (lin) ships the order, from the seller's own device. */
    static void ship(String number, String trackingNumber) throws IOException {
        // The seller's token is sent only on the raw request below, which goes through a new
        // OkHttpClient instead of ApiClient.
        AuthToken lin = ApiClient.service.signIn(Credentials.basic("lin@example.com", "lin-pass-1"), 0).toBlocking().first();
        // The JSON is built by concatenation with no escaping, which works because callers pass
        // only "SF" followed by digits.
        String json = "{\"number\":\"" + trackingNumber + "\",\"carrier_code\":\"shunfeng\"}";
        Request put = new Request.Builder().url(server.apiUrl() + "order/send-items/" + number)
                .header("access_token", lin.accessToken()).put(RequestBody.create(MediaType.parse("application/json"), json)).build();
        // Any answer other than 204 fails the test here, before later steps rely on the order
        // having been shipped.
        assertEquals(204, new OkHttpClient().newCall(put).execute().code());
    }

    static String status(String number) {
        // Returns the status enum's name, such as "payment_pending" or "completed", which the
        // tests compare as text.
        return ApiClient.service.getOrder(number).toBlocking().first().status().name();
    }

    /** Me -> "my orders", as ManageOrderItemAction opens it. */
    static FragmentActivity myOrders() {
        // The false value opens the buyer's order list rather than the seller's.
        Intent intent = new Intent().putExtra("com.sollalix.wuaizhuishu.extra.MERCHANT", false);
        // setup() runs create, start and resume, so the pager exists when the activity is
        // returned.
        return Robolectric.buildActivity(ManageOrderActivity.class, intent).setup().get();
    }

    /** The list of the tab at this position, once loaded. */
    static RecyclerView tab(FragmentActivity orders, int position) {
        ViewPager pager = (ViewPager) orders.findViewById(R.id.manage_order_pager);
        // Switches pages without animation; the always-true await then comes before the fragment
        // lookup, which needs the page to be attached.
        pager.setCurrentItem(position, false);
        await(() -> true);
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so this
        // finds the fragment for the chosen tab.
        Fragment page = orders.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.manage_order_pager + ":" + position);
        final RecyclerView list = (RecyclerView) page.getView().findViewById(android.R.id.list);
        // Both an adapter count and laid-out children are needed, because inRow reads child views
        // and not adapter data.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return list;
    }

    static PayActivity payFromMyOrders() {
        FragmentActivity orders = myOrders();
        // Tab 0 holds the orders that are waiting for payment, and its first row's pay button
        // starts PayActivity.
        inRow(tab(orders, 0), R.id.btn_pay, 0).performClick();
        // next returns the intent that the click started, and it is then built into a live
        // PayActivity.
        Intent pay = next(orders, PayActivity.class);
        return Robolectric.buildActivity(PayActivity.class, pay).setup().get();
    }

    // job 26
    @Test
    public void purchasesAreListedByStatus() throws IOException {
        // Builds four orders, one for each status. The first is left unpaid, the second is paid,
        // the third is paid and shipped, and the fourth also has its receipt confirmed.
        newBuyer();
        placeOrder();
        String paid = placeOrder();
        server.paymentNotified(paid);
        String shipped = placeOrder();
        server.paymentNotified(shipped);
        // nanoTime keeps tracking numbers distinct across orders and across runs against the same
        // server.
        ship(shipped, "SF" + System.nanoTime());
        String done = placeOrder();
        server.paymentNotified(done);
        ship(done, "SF" + System.nanoTime());
        ApiClient.service.confirmReceipt(done).toBlocking().first();

        FragmentActivity orders = myOrders();
        // The action button expected in each tab, by index; the 0 for the completed tab means no
        // button is looked for there.
        int[] buttons = {R.id.btn_pay, R.id.btn_remind, R.id.btn_receive_items, 0};
        for (int i = 0; i < 4; i++) {
            RecyclerView list = tab(orders, i);
            // one order: its seller, its product, and the actions of its status
            assertEquals(i < 3 ? 3 : 2, list.getAdapter().getItemCount());
            assertEquals("春山", text(list, R.id.item_label));
            if (buttons[i] != 0) {
                // The result is thrown away, so finding the button in row 0 is all this step does.
                inRow(list, buttons[i], 0);
            }
        }
    }

    // job 25, and job 23: the Alipay stand-in answers unpaid; a paid answer the provider did not sign is refused
    @Test
    public void pendingOrderIsPaidWithAlipayFromMyOrders() {
        newBuyer();
        String number = placeOrder();
        PayActivity pay = payFromMyOrders();
        View root = pay.getWindow().getDecorView();

        // With no result injected, the Alipay SDK answers unpaid, so the app shows the cancel
        // prompt and enables the button again.
        root.findViewById(R.id.alipay).performClick();
        await(() -> pay.getString(R.string.prompt_pay_cancel).equals(ShadowToast.getTextOfLatestToast()));
        await(() -> root.findViewById(R.id.alipay).isEnabled());
        // The server must still hold the order as unpaid after the cancelled attempt.
        assertEquals("payment_pending", status(number));

        // The injected answer claims success but carries a signature that the provider did not
        // make. The finally block clears it, so later tests get the default unpaid answer.
        PayTask.setPaidResultForTest("partner=\"p\"&success=\"true\"&sign_type=\"RSA\"&sign=\"bm90IHNpZ25lZA==\"");
        try {
            CartJobsTest.later();
            root.findViewById(R.id.alipay).performClick();
            await(() -> pay.getString(R.string.prompt_pay_failure).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            PayTask.setPaidResultForTest(null);
        }
        // A refused payment keeps the pay screen open, so the buyer can try again.
        assertFalse(pay.isFinishing());
    }

    @Test
    public void leavingThePaymentWhileItIsRequestedClosesItsProgress() {
        newBuyer();
        placeOrder();
        FragmentActivity orders = myOrders();
        inRow(tab(orders, 0), R.id.btn_pay, 0).performClick();
        ActivityController<PayActivity> pay = Robolectric.buildActivity(PayActivity.class, next(orders, PayActivity.class)).setup();
        // The click sends the payment request and puts up a progress dialog while it is pending.
        pay.get().findViewById(R.id.alipay).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Tearing the activity down while the request is pending must also dismiss the dialog,
        // which the next assertion checks.
        pay.pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // job 24 (and job 20's way on once paid)
    @Test
    public void wechatPayResultReachesTheCheckout() {
        newBuyer();
        addToCart(1, 1, 1);
        saveAddress("周九", "13600000009");
        FragmentActivity checkout = CartJobsTest.checkoutFromCart();
        // Waits until the saved address has loaded into checkout before paying.
        await(() -> "周九".equals(text(checkout.getWindow().getDecorView(), R.id.address_username)));
        checkout.findViewById(R.id.wxpay).performClick();
        // the progress stays up until the server's answer has been handed to the WeChat SDK
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        await(() -> !ShadowDialog.getLatestDialog().isShowing());

        // WeChat reports the payment back as its SDK reads it: the message fields and their checksum
        PayResp resp = new PayResp();
        // ERR_OK makes this a success response, and toBundle then copies its fields into the
        // extras.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        int sdkVersion = 0x28000000;
        // Carries the fields that WXPayEntryActivity's SDK reads from an incoming response,
        // together with their checksum.
        Intent result = new Intent().putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX);
        // Building the entry activity hands it the response, which it passes on to the waiting
        // checkout.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, result).setup().get();

        // On success the entry activity finishes itself, a success toast appears, checkout closes,
        // and PaySuccessActivity is the next screen started.
        assertTrue(entry.isFinishing());
        assertEquals(checkout.getString(R.string.prompt_pay_success), ShadowToast.getTextOfLatestToast());
        assertTrue(checkout.isFinishing());
        FragmentActivity paid = Robolectric.buildActivity(PaySuccessActivity.class, next(checkout, PaySuccessActivity.class)).setup().get();
        // The amount shown must equal the total formatted by CartJobsTest.yuan for 360.
        assertEquals(CartJobsTest.yuan(360), text(paid.getWindow().getDecorView(), R.id.pay_success_amount));
    }

    // job 27
    @Test
    public void receiptConfirmedMovesTheOrderToCompleted() throws IOException {
        newBuyer();
        String number = placeOrder();
        server.paymentNotified(number);
        ship(number, "SF" + System.nanoTime());
        FragmentActivity orders = myOrders();
        // Tab 2 lists shipped orders, and this one is the only row there.
        inRow(tab(orders, 2), R.id.btn_receive_items, 0).performClick();
        await(() -> orders.getString(R.string.prompt_receive_items_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("completed", status(number));
        // The confirmed order now fills the completed tab, with the 2 items that tab shows for one
        // order.
        assertEquals(2, tab(orders, 3).getAdapter().getItemCount());
    }

    // job 29
    @Test
    public void orderDetailsShowTheLatestTrackingLine() throws IOException {
        newBuyer();
        String number = placeOrder();
        server.paymentNotified(number);
        String tracking = "SF" + System.nanoTime();
        ship(number, tracking);
        // Two events are added in order, and the detail screen must show the later one.
        server.addTrackingEvent(tracking, "已揽收");
        server.addTrackingEvent(tracking, "到达北京转运中心");
        FragmentActivity orders = myOrders();
        // Clicking the user_info area of the shipped row opens OrderDetailActivity.
        inRow(tab(orders, 2), R.id.user_info, 0).performClick();
        Intent detail = next(orders, OrderDetailActivity.class);
        FragmentActivity details = Robolectric.buildActivity(OrderDetailActivity.class, detail).setup().get();
        View root = details.getWindow().getDecorView();
        // The null check covers the time before the tracking view is inflated, when text would
        // have nothing to read.
        await(() -> root.findViewById(R.id.tracking_context) != null
                && "到达北京转运中心".equals(text(root, R.id.tracking_context)));
        assertTrue(text(root, R.id.order_number).contains(number));
        View row = root.findViewById(R.id.shipment_tracking);
        assertTrue(row.isShown());
        row.performClick();
        // The tracking row hands on the order number, not the tracking number.
        assertEquals(number, next(details, TrackingDetailActivity.class).getStringExtra("com.sollalix.wuaizhuishu.extra.NUMBER"));
    }
}
