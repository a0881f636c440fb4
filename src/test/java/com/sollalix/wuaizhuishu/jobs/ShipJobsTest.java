/*
 * Drives the seller's side of an order through the screens under Robolectric, against
 * StandInServer. paidSale builds a fresh paid order through ApiClient with a buyer account, then
 * signs the seller back in. saleButton opens the sold-orders screen on a status tab and returns a
 * row's button. The tests click that button, build the shipping or tracking screen from the intent
 * left on the static sales field, and then check both the screen and what the server stored. The
 * timing steps wait out the pause after typing and the network replies before each check.
 */
package com.sollalix.wuaizhuishu.jobs;

import static com.sollalix.wuaizhuishu.JobTestSupport.await;
import static com.sollalix.wuaizhuishu.JobTestSupport.server;
import static com.sollalix.wuaizhuishu.JobTestSupport.signIn;
import static com.sollalix.wuaizhuishu.JobTestSupport.text;
import static com.sollalix.wuaizhuishu.jobs.PublishJobsTest.fromMe;
import static com.sollalix.wuaizhuishu.jobs.PublishJobsTest.idle;
import static com.sollalix.wuaizhuishu.jobs.PublishJobsTest.newSeller;
import static com.sollalix.wuaizhuishu.jobs.PublishJobsTest.ownProduct;
import static com.sollalix.wuaizhuishu.jobs.PublishJobsTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.AddressItem;
import com.sollalix.wuaizhuishu.entity.Shipment;
import com.sollalix.wuaizhuishu.network.ApiClient;
import com.sollalix.wuaizhuishu.server.StandInServer;
import com.sollalix.wuaizhuishu.ui.activity.ManageOrderActivity;
import com.sollalix.wuaizhuishu.ui.activity.ScanActivity;
import com.sollalix.wuaizhuishu.ui.activity.ShipmentActivity;
import com.sollalix.wuaizhuishu.ui.activity.TrackingDetailActivity;
import com.sollalix.wuaizhuishu.ui.fragment.ScanFragment;
import com.sollalix.wuaizhuishu.ui.fragment.ShipmentFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 30 to 33: a seller's sales by status, shipping one (with a scanned number) and tracking it. */
@RunWith(RobolectricTestRunner.class)
public class ShipJobsTest {
    static StandInServer server;
    /**
     * Set by saleButton each time it runs. The tests read the activity it starts from here, so
     * saleButton must be called before getNextStartedActivity is taken from it.
     */
    static ManageOrderActivity sales;

    @BeforeClass
    public static void startServer() {
        server = server();
    }

    /** A new seller's product, bought and paid by a new buyer; signs the seller in and returns the order number. */
    static String paidSale() {
        String seller = newSeller();
        // Lists the seller's own product at 88000 and takes its first variation, which is the one
        // the buyer adds to the cart.
        int variation = ownProduct(88000, true).getVariations()[0].id();
        // Switches to a second new account, which acts as the buyer for the cart, address and
        // checkout calls below.
        newSeller();
        int item = ApiClient.service.addToCart(variation, 1).toBlocking().first().id();
        AddressItem address = new AddressItem();
        address.setAddress(new AddressItem.Address("王五", "浙江省", "杭州市", "西湖区", "文三路 1 号"));
        int addressId = ApiClient.service.addAddress(address).toBlocking().first().id();
        // Checkout takes the cart item id as a string together with the saved address id.
        ApiClient.service.checkout(String.valueOf(item), addressId, "alipay_mobile").toBlocking().first();
        // A fresh buyer has only this order awaiting payment, so the first entry of page 1 (ten
        // per page) is that order.
        String number = ApiClient.service.getUserOrders("payment_pending", 1, 10).toBlocking().first().data()[0].number();
        // Marks the order paid on the server, which moves it out of payment_pending so the seller
        // can ship it.
        server.paymentNotified(number);
        // The seller's mail and password follow from the name newSeller returned, and every screen
        // below is opened as this seller.
        signIn(seller + "@example.com", "pass-" + seller);
        return number;
    }

    /** Me, sold orders, the tab of a status: the first button with this id. */
    static View saleButton(int tab, int id) {
        // Rebuilds the screen on every call, so the tab reflects the server's current orders, and
        // keeps it in sales.
        sales = Robolectric.buildActivity(ManageOrderActivity.class, fromMe(R.id.item_sales)).setup().get();
        RecyclerView rows = page(sales, R.id.manage_order_pager, tab);
        // Scans rows from the top with no upper bound, so the tab must already show a row holding
        // the button. The tests use tab 1 for the send button and tab 2 for the tracking button.
        for (int i = 0; ; i++) {
            if (rows.getChildAt(i).findViewById(id) != null) {
                return rows.getChildAt(i).findViewById(id);
            }
        }
    }

    @Test
    public void shipAScannedNumber() throws Exception {
        String order = paidSale();
        saleButton(1, R.id.btn_send_product).performClick();
        assertTrue(text(page(sales, R.id.manage_order_pager, 1), R.id.item_label).startsWith("作品"));
        ShipmentActivity ship = Robolectric.buildActivity(ShipmentActivity.class, shadowOf(sales).getNextStartedActivity()).setup().get();
        View root = ship.getWindow().getDecorView();
        EditText number = (EditText) ship.findViewById(R.id.tracking_number);
        number.setText("12345");
        // Five characters is below the tracking number minimum, so confirming only raises the
        // length prompt as a toast.
        ship.findViewById(R.id.btn_confirm).performClick();
        assertEquals(ship.getString(R.string.prompt_tracking_number_min_length), ShadowToast.getTextOfLatestToast());

        idle(600);
        ship.findViewById(R.id.btn_scan).performClick();
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, shadowOf(ship).getNextStartedActivityForResult().intent).setup().get();
        // SF followed by nanoTime modulo 10^12, zero-padded to 12 digits. For example, nanoTime
        // 98765432109876543 gives SF432109876543, so the number differs from run to run.
        String tracking = String.format("SF%012d", System.nanoTime() % 1000000000000L);
        ((ScanFragment) scan.getSupportFragmentManager().findFragmentById(R.id.container))
                .handleResult(new Result(tracking, null, null, BarcodeFormat.CODE_128));
        // The scanned text lands in the shipping screen's field without the test passing a result
        // back to it.
        assertEquals(tracking, number.getText().toString());

        // Confirmed before the carrier lookup (after a pause in typing): no carrier yet, so it asks first.
        ship.findViewById(R.id.btn_confirm).performClick();
        // Runs the queued main-thread work so the confirm dialog tagged save is attached before it
        // is looked up.
        idle(0);
        assertNotNull(ship.getSupportFragmentManager().findFragmentByTag("save"));
        ((DialogFragment) ship.getSupportFragmentManager().findFragmentByTag("save")).dismiss();

        // Waits out the pause after the last edit so the carrier lookup for the scanned number
        // goes out.
        idle(600);
        // Asks the server for its top suggestion directly, which gives the carrier code the screen
        // should have picked.
        String code = ApiClient.service.searchSuggestions(tracking).toBlocking().first().get(0).carrierCode();
        await(() -> !text(root, R.id.carrier_name).isEmpty());
        // loadCarriers maps carrier codes to display names, and the field must show the name for
        // that code.
        assertEquals(ShipmentFragment.loadCarriers(ship).get(code), text(root, R.id.carrier_name));
        idle(600);
        // With a carrier known, confirming sends at once with no save dialog. The success toast
        // marks the end of the send.
        ship.findViewById(R.id.btn_confirm).performClick();
        await(() -> ship.getString(R.string.prompt_send_items_success).equals(ShadowToast.getTextOfLatestToast()));
        // The server's record for the order must hold both the scanned number and the looked-up
        // carrier code.
        Shipment sent = ApiClient.service.getShipmentTracking(order).toBlocking().first();
        assertEquals(tracking, sent.number());
        assertEquals(code, sent.carrierCode());
    }

    @Test
    public void anUnknownCarrierIsConfirmedThenSent() throws Exception {
        String order = paidSale();
        saleButton(1, R.id.btn_send_product).performClick();
        ShipmentActivity ship = Robolectric.buildActivity(ShipmentActivity.class, shadowOf(sales).getNextStartedActivity()).setup().get();
        // The ZZ prefix gets no carrier from the lookup, and the nanoTime digits keep the number
        // different from run to run.
        String tracking = "ZZ" + System.nanoTime() % 1000000000000L;
        ((EditText) ship.findViewById(R.id.tracking_number)).setText(tracking);
        // the carrier lookup (after the pause in typing) knows no carrier for it
        idle(600);
        // Polls until the lookup request has reached the server. It then allows 300 ms of real
        // time for the reply before running the main-thread callbacks.
        await(() -> !server.received("/autonumber/auto").isEmpty());
        SystemClock.sleep(300);
        idle(0);
        assertEquals("", text(ship.getWindow().getDecorView(), R.id.carrier_name));
        ship.findViewById(R.id.btn_confirm).performClick();
        idle(0);
        // With no carrier, confirming opens the save dialog, and its positive button sends the
        // shipment without one.
        DialogFragment save = (DialogFragment) ship.getSupportFragmentManager().findFragmentByTag("save");
        ((AlertDialog) save.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> ship.getString(R.string.prompt_send_items_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(tracking, ApiClient.service.getShipmentTracking(order).toBlocking().first().number());
    }

    @Test
    public void trackAShipment() {
        String order = paidSale();
        String tracking = "YT" + System.nanoTime() % 1000000000000L;
        // Ships through the API with a fixed carrier code instead of the screen, so only the
        // tracking screen is exercised.
        ApiClient.service.sendItems(order, new Shipment(tracking, "yuantong")).toBlocking().firstOrDefault(null);
        // The two events are added in this order, and the screen lists the latest first.
        server.addTrackingEvent(tracking, "已揽收");
        server.addTrackingEvent(tracking, "到达杭州转运中心");

        saleButton(2, R.id.btn_view_tracking).performClick();
        TrackingDetailActivity detail = Robolectric.buildActivity(TrackingDetailActivity.class,
                shadowOf(sales).getNextStartedActivity()).setup().get();
        View root = detail.getWindow().getDecorView();
        ListView events = (ListView) detail.findViewById(R.id.tracking_list);
        // Waits until both events are listed and the carrier name is shown.
        await(() -> events.getAdapter().getCount() == 2 && !text(root, R.id.tracking_carrier).isEmpty());
        assertEquals("圆通速递", text(root, R.id.tracking_carrier));
        assertEquals(tracking, text(root, R.id.tracking_number));
        // Gives the list a moment to lay out its rows before its first child is read.
        idle(10);
        // The event added last sits at the top.
        assertEquals("到达杭州转运中心", text(events.getChildAt(0), R.id.context));
    }
}
