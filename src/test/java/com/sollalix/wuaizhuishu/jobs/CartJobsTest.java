/*
 * Walks the buying path under Robolectric against the local server: adding to the cart from a
 * product page, buying now, the cart's per-seller grouping and checked totals, checkout with
 * Alipay, choosing an address from the book, and adding one with the region picker and a picked
 * contact. Buyers, cart entries and addresses are created through ApiClient.service as the
 * signed-in user. Each next screen is built from the Intent the previous one started, because
 * Robolectric records started activities without launching them, and results are handed back with
 * receiveResult. later() advances the clock between clicks so the app's click guard accepts them.
 * Amounts are compared as strings formatted by yuan from whole yuan.
 */
package com.sollalix.wuaizhuishu.jobs;

import static com.sollalix.wuaizhuishu.JobTestSupport.await;
import static com.sollalix.wuaizhuishu.JobTestSupport.signIn;
import static com.sollalix.wuaizhuishu.JobTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.sollalix.wuaizhuishu.JobTestSupport;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.AddressItem;
import com.sollalix.wuaizhuishu.entity.ArrayResult;
import com.sollalix.wuaizhuishu.entity.Order;
import com.sollalix.wuaizhuishu.network.ApiClient;
import com.sollalix.wuaizhuishu.service.DatabaseService;
import com.sollalix.wuaizhuishu.ui.activity.AddressBookActivity;
import com.sollalix.wuaizhuishu.ui.activity.CartActivity;
import com.sollalix.wuaizhuishu.ui.activity.CheckoutActivity;
import com.sollalix.wuaizhuishu.ui.activity.CheckoutProductListActivity;
import com.sollalix.wuaizhuishu.ui.activity.EditAddressActivity;
import com.sollalix.wuaizhuishu.ui.activity.ProductDetailActivity;
import com.sollalix.wuaizhuishu.ui.activity.RegionListActivity;
import com.sollalix.wuaizhuishu.util.MoneyUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {
    /**
     * Together with System.nanoTime, keeps sign-up mails and nicknames unique.
     */
    private static final AtomicInteger SEQ = new AtomicInteger();

    @BeforeClass
    public static void startServer() {
        // Makes sure the server runs before any test signs up.
        JobTestSupport.server();
    }

    /** A new buyer, signed in. */
    static void newBuyer() {
        String mail = "cart" + System.nanoTime() + SEQ.incrementAndGet() + "@example.com";
        // The nickname reuses the counter value just taken for the mail.
        ApiClient.service.signUp(mail, "buyer-pass", "buyer" + SEQ.get()).toBlocking().first();
        signIn(mail, "buyer-pass");
    }

    static FragmentActivity productPage(int productId) {
        Intent intent = new Intent().putExtra("com.sollalix.wuaizhuishu.extra.PRODUCT_ID", productId);
        final FragmentActivity page = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        // The cart button exists and is enabled only once the product has loaded, and that is the
        // condition waited for.
        await(() -> page.findViewById(R.id.btn_cart) != null && page.findViewById(R.id.btn_cart).isEnabled());
        return page;
    }

    /** Lets the time pass that SafeClickListener waits between two clicks. */
    static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static DialogFragment variationDialog(FragmentActivity page) {
        // The variation chooser is found by the tag ProductActionFragment shows it under.
        return (DialogFragment) page.getSupportFragmentManager().findFragmentByTag(
                "com.sollalix.wuaizhuishu.ui.fragment.ProductActionFragment.TAG_CHOOSE_VARIATION");
    }

    // job 17
    @Test
    public void addToCartWithChosenVariationAndQuantity() {
        newBuyer();
        FragmentActivity page = productPage(1);
        page.findViewById(R.id.btn_cart).performClick();
        await(() -> variationDialog(page) != null && variationDialog(page).getView() != null);
        View dialog = variationDialog(page).getView();

        dialog.findViewById(R.id.btn_ok).performClick();
        // Confirming before a variation is chosen is refused with a prompt.
        assertEquals(page.getString(R.string.prompt_choose_variation), ShadowToast.getTextOfLatestToast());

        ViewGroup variations = (ViewGroup) dialog.findViewById(R.id.variation_container);
        // This is the second variation button; the pause after it lets the plus click pass the
        // click guard.
        variations.getChildAt(1).performClick();
        later();
        // One plus click takes the quantity to the 2 that the cart later holds.
        dialog.findViewById(R.id.btn_plus).performClick();
        dialog.findViewById(R.id.btn_ok).performClick();
        await(() -> page.getString(R.string.prompt_add_to_cart_success).equals(ShadowToast.getTextOfLatestToast()));

        // Read back from the server as the signed-in buyer: one order, holding the chosen
        // variation with quantity 2.
        ArrayResult<Order> cart = ApiClient.service.getCart(1, 20).toBlocking().first();
        assertEquals(1, cart.data().length);
        assertEquals("微喷", cart.data()[0].productItems()[0].variation().getLabel());
        assertEquals(2, cart.data()[0].productItems()[0].quantity());
    }

    // job 18
    @Test
    public void buyNowOpensTheCart() {
        newBuyer();
        FragmentActivity page = productPage(3);
        page.findViewById(R.id.btn_buy_now).performClick();
        next(page, CartActivity.class);
    }

    /** Puts a quantity of a product's variation into the signed-in user's cart. */
    static int addToCart(int productId, int variation, int quantity) {
        // variation is an index into the product's variations, not an id, so the product is
        // fetched first to look the id up.
        int variationId = ApiClient.service.getProduct(productId).toBlocking().first().getVariations()[variation].id();
        return ApiClient.service.addToCart(variationId, quantity).toBlocking().first().id();
    }

    static AddressItem saveAddress(String name, String phone) {
        AddressItem item = new AddressItem();
        // The region and street parts are fixed; only the name and phone vary.
        item.setAddress(new AddressItem.Address(name, phone, "北京", "北京市", "东城区", "一号"));
        return ApiClient.service.addAddress(item).toBlocking().first();
    }

    static RecyclerView list(Activity activity) {
        final RecyclerView list = (RecyclerView) activity.findViewById(android.R.id.list);
        // Waits until the adapter has items and at least one row is laid out as a child.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return list;
    }

    /** The view with this id in the list's n-th row that has one. */
    static View inRow(RecyclerView list, int id, int n) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            // n counts down only on rows that have the view, so it picks among those rows rather
            // than among all rows.
            if (v != null && n-- == 0) {
                return v;
            }
        }
        throw new AssertionError("no row " + n + " with view " + id);
    }

    /** The screen the activity opened, which must be of this class. */
    static Intent next(Activity from, Class<?> to) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails when the last started Intent targets a different class.
        assertEquals(to.getName(), next.getComponent().getClassName());
        return next;
    }

    static String yuan(long yuan) {
        // Converts whole yuan to cents and formats them as the app does, so yuan(360) formats
        // 36000 cents.
        return MoneyUtils.formatCentsWithSymbol(yuan * 100, true);
    }

    static FragmentActivity cart() {
        return Robolectric.buildActivity(CartActivity.class, new Intent()).setup().get();
    }

    // job 19
    @Test
    public void cartGroupsBySellerAndTotalsWhatIsChecked() {
        newBuyer();
        addToCart(1, 1, 2);
        addToCart(2, 0, 1);
        addToCart(3, 0, 1);
        FragmentActivity cart = cart();
        View root = cart.getWindow().getDecorView();
        RecyclerView list = list(cart);
        // newest seller first: su (product 3), then lin (product 2, then two prints of product 1)
        assertEquals(3, list.getAdapter().getItemCount());
        // The first row's label is product 3's, the newest seller's.
        assertEquals("纸上的鱼", text(list, R.id.item_label));
        // Group 1 holds two units of product 1 at 360 and one of product 2 at 4800: 720 + 4800 =
        // 5520 in all, and 3 units on the button.
        inRow(list, R.id.check_group, 1).performClick();
        assertEquals(yuan(5520), text(root, R.id.total_amount));
        assertEquals(cart.getString(R.string.action_checkout, 3), text(root, R.id.btn_checkout));
        // Checking the first item, product 3, adds 880: 5520 + 880 = 6400.
        inRow(list, R.id.check_item, 0).performClick();
        assertEquals(yuan(6400), text(root, R.id.total_amount));
        // Unchecking group 1 again leaves product 3's 880 and one unit.
        inRow(list, R.id.check_group, 1).performClick();
        assertEquals(yuan(880), text(root, R.id.total_amount));
        assertEquals(cart.getString(R.string.action_checkout, 1), text(root, R.id.btn_checkout));
    }

    /** From the cart with everything checked to the checkout screen. */
    static FragmentActivity checkoutFromCart() {
        FragmentActivity cart = cart();
        // Waits for the cart to load so that check_all covers every entry.
        list(cart);
        cart.findViewById(R.id.check_all).performClick();
        cart.findViewById(R.id.btn_checkout).performClick();
        Intent next = next(cart, CheckoutActivity.class);
        return Robolectric.buildActivity(CheckoutActivity.class, next).setup().get();
    }

    // job 20 (and job 23's unpaid answer)
    @Test
    public void checkoutPlacesTheOrderAndAlipayAnswersUnpaid() {
        newBuyer();
        // One unit of product 1's second variation, which comes to 360.
        addToCart(1, 1, 1);
        saveAddress("王五", "13800000001");
        FragmentActivity checkout = checkoutFromCart();
        View root = checkout.getWindow().getDecorView();
        await(() -> "王五".equals(text(root, R.id.address_username)));
        assertEquals("13800000001", text(root, R.id.address_phone));
        assertEquals(yuan(360), text(root, R.id.total_amount));
        root.findViewById(R.id.product_items).performClick();
        FragmentActivity items = Robolectric.buildActivity(CheckoutProductListActivity.class,
                next(checkout, CheckoutProductListActivity.class)).setup().get();
        assertEquals("春山", text(list(items), R.id.item_label));

        // Under Robolectric the Alipay flow ends without payment, so the cancel prompt shows; the
        // order still exists as payment_pending and the cart has been emptied.
        root.findViewById(R.id.alipay).performClick();
        await(() -> checkout.getString(R.string.prompt_pay_cancel).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, ApiClient.service.getUserOrders("payment_pending", 1, 10).toBlocking().first().data().length);
        assertEquals(0, ApiClient.service.getCart(1, 20).toBlocking().first().data().length);
    }

    // job 21
    @Test
    public void anotherAddressIsChosenFromTheAddressBook() {
        newBuyer();
        addToCart(1, 1, 1);
        saveAddress("赵六", "13800000002");
        saveAddress("钱七", "13800000003");
        FragmentActivity checkout = checkoutFromCart();
        View root = checkout.getWindow().getDecorView();
        // The address saved last is the one checkout shows.
        await(() -> "钱七".equals(text(root, R.id.address_username)));

        root.findViewById(R.id.address_info).performClick();
        Intent pick = next(checkout, AddressBookActivity.class);
        FragmentActivity book = Robolectric.buildActivity(AddressBookActivity.class, pick).setup().get();
        RecyclerView list = list(book);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 1 of the book is the address saved first.
        inRow(list, R.id.address_info, 1).performClick();
        assertTrue(book.isFinishing());
        // Robolectric does not return results on its own, so the book's result code and Intent are
        // passed to checkout, which then shows the chosen address.
        shadowOf(checkout).receiveResult(pick, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        assertEquals("赵六", text(root, R.id.address_username));
    }

    /** The system's contacts, as the picker's result points into them: one phone entry. */
    public static class Contacts extends JobTestSupport.DeviceProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{" 孙八 ", "13900000008"});
            return c;
        }

    }

    /** Picks the rows at these positions, one level after the other, in the region picker. */
    static Intent pickRegion(Intent intent, int... rows) {
        FragmentActivity picker = Robolectric.buildActivity(RegionListActivity.class, intent).setup().get();
        for (int row : rows) {
            final ListView list = (ListView) picker.findViewById(R.id.list);
            // Waits until the row at this position is laid out as a child, so that it can be
            // clicked.
            await(() -> list.getAdapter() != null && list.getAdapter().getCount() > row && list.getChildCount() > row);
            list.performItemClick(list.getChildAt(row), row, list.getAdapter().getItemId(row));
            // Pauses so the next level's click passes the click guard.
            later();
        }
        // After the last level, the picker must finish with RESULT_OK and the region in its result
        // Intent.
        await(picker::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent();
    }

    // job 22
    @Test
    public void addressIsAddedWithRegionAndContact() {
        newBuyer();
        // the region data the app imports on start
        Robolectric.buildService(DatabaseService.class).create().startCommand(0, 1);
        // Registers Contacts under the contacts authority, so the picked data Uri resolves to it.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        Intent pickContact = new Intent(Intent.ACTION_PICK).setType("vnd.android.cursor.dir/phone_v2");
        ResolveInfo contactsApp = new ResolveInfo();
        contactsApp.activityInfo = new android.content.pm.ActivityInfo();
        contactsApp.activityInfo.packageName = "com.android.contacts";
        contactsApp.activityInfo.name = "Picker";
        // Gives the pick Intent an app to resolve to, so the editor can start it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(pickContact, contactsApp);

        FragmentActivity editor = Robolectric.buildActivity(EditAddressActivity.class, new Intent()).setup().get();
        EditText name = (EditText) editor.findViewById(R.id.address_username);
        EditText phone = (EditText) editor.findViewById(R.id.address_phone);
        editor.findViewById(R.id.btn_contact).performClick();
        Intent picked = shadowOf(editor).getNextStartedActivity();
        // Hands back a contact data Uri as a picker would; the editor reads name and phone from it
        // through Contacts.
        shadowOf(editor).receiveResult(picked, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/data/8")));
        // The spaces around the provided name must be gone.
        assertEquals("孙八", name.getText().toString());
        assertEquals("13900000008", phone.getText().toString());

        editor.findViewById(R.id.set_region).performClick();
        Intent regions = next(editor, RegionListActivity.class);
        // Rows 0, 0, 0, 1 are chosen at four levels, which gives the region asserted below.
        shadowOf(editor).receiveResult(regions, Activity.RESULT_OK, pickRegion(regions, 0, 0, 0, 1));
        assertEquals("中国 北京 北京市 西城区", text(editor.getWindow().getDecorView(), R.id.address_region));

        ((EditText) editor.findViewById(R.id.address_detail)).setText("二号院");
        editor.findViewById(R.id.btn_save).performClick();
        await(editor::isFinishing);
        // The saved item comes back to the caller in the result Intent's ITEM extra.
        AddressItem saved = shadowOf(editor).getResultIntent().getParcelableExtra("com.sollalix.wuaizhuishu.extra.ITEM");
        assertEquals("13900000008", saved.getAddress().getPhone());
        AddressItem stored = ApiClient.service.getAddressBook().toBlocking().first().data()[0];
        assertEquals("孙八", stored.getAddress().getName());
        assertEquals("13900000008", stored.getAddress().getPhone());
        // The stored regions leave out the country level that the editor's label shows first.
        assertEquals("北京 北京市 西城区", stored.getAddress().getRegions(" "));
    }
}
