/*
 * Checks the funds, withdrawal-account, about, news and settings screens under Robolectric, with
 * data prepared through blocking ApiClient calls against a server started once per class. Helpers
 * make fresh signed-in accounts and open the home screen on a tab. They follow a click by
 * rebuilding the activity it started from the recorded intent. sellOnePrint runs a whole sale
 * through the API so a seller has earnings to show. Sign-in state lives in the shared
 * AccountManager, so each test signs in or logs out itself first.
 */
package com.sollalix.wuaizhuishu.jobs;

import static com.sollalix.wuaizhuishu.JobTestSupport.await;
import static com.sollalix.wuaizhuishu.JobTestSupport.signIn;
import static com.sollalix.wuaizhuishu.JobTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.sollalix.wuaizhuishu.JobTestSupport;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.AddressItem;
import com.sollalix.wuaizhuishu.entity.AuthToken;
import com.sollalix.wuaizhuishu.entity.Fund;
import com.sollalix.wuaizhuishu.entity.Image;
import com.sollalix.wuaizhuishu.entity.Product;
import com.sollalix.wuaizhuishu.entity.Shipment;
import com.sollalix.wuaizhuishu.entity.Variation;
import com.sollalix.wuaizhuishu.network.ApiClient;
import com.sollalix.wuaizhuishu.server.StandInServer;
import com.sollalix.wuaizhuishu.ui.activity.AboutActivity;
import com.sollalix.wuaizhuishu.ui.activity.EditFundActivity;
import com.sollalix.wuaizhuishu.ui.activity.FundActivity;
import com.sollalix.wuaizhuishu.ui.activity.HomeActivity;
import com.sollalix.wuaizhuishu.ui.activity.SettingActivity;
import com.sollalix.wuaizhuishu.util.AccountManager;
import com.squareup.moshi.Moshi;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/** Jobs 52-55 and the settings screen: funds, the withdrawal account, about and updates, news. */
@RunWith(RobolectricTestRunner.class)
public class InfoJobsTest {
    /**
     * Combined with nanoTime, this counter keeps mails and nicknames distinct between accounts. It
     * is static and only incremented, so values keep rising for the whole class run.
     */
    private static final AtomicInteger SEQ = new AtomicInteger();
    /**
     * Held so tests can trigger server-side events, such as a payment notice or a newly published
     * release.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = JobTestSupport.server();
    }

    /** A new account, signed in; answers its mail. */
    static String newAccount() {
        String mail = "info" + System.nanoTime() + SEQ.incrementAndGet() + "@example.com";
        ApiClient.service.signUp(mail, "info-pass", "info" + SEQ.get()).toBlocking().first();
        signIn(mail, "info-pass");
        return mail;
    }

    /** A new seller sells one 300.50 print to a new buyer, who receives it; the seller is signed in after. */
    static void sellOnePrint() {
        String seller = newAccount();
        Image hero = new Image();
        hero.setOssKey("image/202612/fund" + SEQ.get() + ".jpg");
        Variation print = new Variation();
        // The price is in cents: 30050 is what funds later shows as ¥ 300.50. Stock 1 allows
        // exactly the one sale made below.
        print.setPrice(30050);
        print.setStock(1);
        Product product = new Product();
        product.setLabel("晨雾");
        product.setHeroImage(hero);
        product.setVariations(new Variation[]{print});
        product.setPublished(true);
        // The created product's first variation id is what the buyer adds to the cart.
        int variation = ApiClient.service.addProduct(product).toBlocking().first().getVariations()[0].id();

        String buyer = newAccount();
        int item = ApiClient.service.addToCart(variation, 1).toBlocking().first().id();
        AddressItem address = new AddressItem();
        address.setAddress(new AddressItem.Address("陈一", "13800000000", "广东", "深圳", "南山", "一号"));
        int addressId = ApiClient.service.addAddress(address).toBlocking().first().id();
        ApiClient.service.checkout(String.valueOf(item), addressId, "alipay_mobile").toBlocking().first();
        // The buyer is brand new, so the first order on page 1 is the one just checked out. Its
        // number then drives every later step.
        String number = ApiClient.service.getUserOrders(null, 1, 20).toBlocking().first().data()[0].number();
        // The server is told this order was paid, which lets the seller ship it.
        server.paymentNotified(number);
        // Each party's step needs its own sign-in: the seller ships, the buyer confirms receipt,
        // and the seller is signed in last so funds() shows the seller's earnings.
        signIn(seller, "info-pass");
        ApiClient.service.sendItems(number, new Shipment("SF" + System.nanoTime(), "shunfeng")).toBlocking().first();
        signIn(buyer, "info-pass");
        ApiClient.service.confirmReceipt(number).toBlocking().first();
        signIn(seller, "info-pass");
    }

    /** The home screen on its "me" tab. */
    static HomeActivity meTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTabByTag("tab_me");
        // Idling lets the tab change attach the me tab's fragment before its rows are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Clicks the view and builds the screen the app starts from it. */
    static <T extends Activity> T follow(Activity from, View view, Class<T> screen) {
        // Robolectric records started activities instead of launching them. The next intent is
        // therefore checked against the expected screen, and that screen is built from it; a wrong
        // target fails here and not at a later lookup.
        view.performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    static FundActivity funds() {
        HomeActivity home = meTab();
        FundActivity funds = follow(home, home.findViewById(R.id.item_fund), FundActivity.class);
        // The enabled withdraw button is the sign that funds have loaded. It stays off when
        // loading fails, as lostSessionLeavesFundsUnloaded shows, so a failed load makes this wait
        // never pass.
        await(() -> funds.findViewById(R.id.btn_withdraw).isEnabled());
        return funds;
    }

    /** Lets the time pass that SafeClickListener waits between two clicks. */
    static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    // job 52
    @Test
    public void fundsShowWhatTheSalesEarned() {
        sellOnePrint();
        FundActivity funds = funds();
        // The single sale of 30050 cents shows as ¥ 300.50 in the seller's funds.
        assertEquals("¥ 300.50", text(funds.getWindow().getDecorView(), R.id.total_amount));
    }

    // job 53
    @Test
    public void withdrawalAccountIsSavedThenWithdrawIsComingSoon() {
        newAccount();
        FundActivity funds = funds();
        EditFundActivity edit = follow(funds, funds.findViewById(R.id.btn_withdraw), EditFundActivity.class);
        ((EditText) edit.findViewById(R.id.real_name)).setText("陈一");
        ((EditText) edit.findViewById(R.id.phone_number)).setText("13800000000");
        ((EditText) edit.findViewById(R.id.alipay_id)).setText("chen@alipay.example");
        edit.findViewById(R.id.btn_save).performClick();
        // Saving finishes the edit screen. Waiting for that before querying the server means the
        // saved account can be read back.
        await(edit::isFinishing);

        Fund saved = ApiClient.service.getFund().toBlocking().first();
        assertEquals("陈一", saved.getRealName());
        assertEquals("13800000000", saved.getPhoneNumber());
        assertEquals("chen@alipay.example", saved.getAlipayId());
        // Robolectric does not return the edit screen's result by itself, so its code and intent
        // are handed to funds by hand. Funds answers with the toast checked next.
        shadowOf(funds).receiveResult(new Intent(funds, EditFundActivity.class),
                shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("稍候开放，敬请期待!", ShadowToast.getTextOfLatestToast());

        // with the account set up, withdraw itself is not open yet
        FundActivity again = funds();
        // Resets toasts so the assertion below sees only this click's toast, not the one left from
        // handing back the result.
        ShadowToast.reset();
        again.findViewById(R.id.btn_withdraw).performClick();
        assertEquals("稍候开放，敬请期待!", ShadowToast.getTextOfLatestToast());
        // No activity starts, so once an account exists the edit screen is not opened again.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    // job 53: each missing field shows its message and nothing is sent
    @Test
    public void withdrawalAccountNeedsEveryField() {
        newAccount();
        EditFundActivity edit = Robolectric.buildActivity(EditFundActivity.class).setup().get();
        int[] fields = {R.id.real_name, R.id.phone_number, R.id.alipay_id};
        int[] messages = {R.string.validation_fund_real_name_required, R.string.validation_fund_phone_number_required,
                R.string.validation_fund_alipay_id_required};
        // a blank name counts as missing
        ((EditText) edit.findViewById(R.id.real_name)).setText("  ");
        // Each pass clicks save with the fields filled so far, expects the next field's message
        // and focus, then fills that field with "x". Pass 0 checks the name, 1 the phone, 2 the
        // account id. later() is needed because a second click within the wait would be ignored.
        for (int i = 0; i < fields.length; i++) {
            edit.findViewById(R.id.btn_save).performClick();
            assertEquals(edit.getString(messages[i]), ShadowToast.getTextOfLatestToast());
            assertTrue(edit.findViewById(fields[i]).hasFocus());
            ((EditText) edit.findViewById(fields[i])).setText("x");
            later();
        }
        // After the third pass every field has text, but save is not clicked again. The screen
        // stays open and the server still holds no real name.
        assertFalse(edit.isFinishing());
        assertNull(ApiClient.service.getFund().toBlocking().first().getRealName());
    }

    // job 54
    @Test
    public void aboutShowsTheVersionAndChecksForUpdates() {
        // The about screen and its update check are reached while signed out.
        AccountManager.getInstance().logout();
        HomeActivity home = meTab();
        AboutActivity about = follow(home, home.findViewById(R.id.item_about), AboutActivity.class);
        View root = about.getWindow().getDecorView();
        assertEquals("1.0", text(root, R.id.version));

        // the server's newest release is this build's (version code 1)
        root.findViewById(R.id.item_check_update).performClick();
        // The check answers asynchronously, so the test waits for the toast instead of asserting
        // at once.
        await(() -> about.getString(R.string.prompt_update_latest).equals(ShadowToast.getTextOfLatestToast()));

        // Publishing version code 2, above this build's 1, makes the next check offer 1.1.0.
        server.publishRelease(2, "1.1.0", "新的画册页", false, new byte[]{1, 2, 3});
        root.findViewById(R.id.item_check_update).performClick();
        await(() -> about.getString(R.string.prompt_update_available, "1.1.0").equals(ShadowToast.getTextOfLatestToast()));
    }

    // job 55
    @Test
    public void newsTabShowsTheNewsPage() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The indicator view carries the same tag as its tab, which is how it is found.
        TextView indicator = (TextView) home.getWindow().getDecorView().findViewWithTag("tab_news");
        assertEquals(home.getString(R.string.home_tab_news), indicator.getText().toString());
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTabByTag("tab_news");
        shadowOf(Looper.getMainLooper()).idle();
        // The page is the fragment added under the tab's tag; its first child holds the news text.
        ViewGroup page = (ViewGroup) home.getSupportFragmentManager().findFragmentByTag("tab_news").getView();
        assertEquals(home.getString(R.string.text_news), ((TextView) page.getChildAt(0)).getText().toString());
    }

    // a session the server no longer knows: funds fail to load, withdraw stays off, sign-out row goes
    @Test
    public void lostSessionLeavesFundsUnloaded() throws IOException {
        // A token the server never issued is saved straight into AccountManager, so the app starts
        // out as signed in.
        AccountManager.getInstance().saveAuthToken(new Moshi.Builder().build().adapter(AuthToken.class)
                .fromJson("{\"access_token\":\"gone\",\"refresh_token\":\"gone\",\"uid\":1}"));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Sign-out shows at first because a token is stored.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.btn_logout).getVisibility());
        FundActivity funds = Robolectric.buildActivity(FundActivity.class).setup().get();
        // Loading funds with that token ends in the auth-failed toast. Afterwards the settings
        // screen, built earlier and not rebuilt, hides sign-out, and withdraw stays off.
        await(() -> funds.getString(R.string.prompt_auth_failed_login_again).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(funds.findViewById(R.id.btn_withdraw).isEnabled());
        assertEquals(View.GONE, settings.findViewById(R.id.btn_logout).getVisibility());
    }

    // settings: its one row, sign-out, shows only while signed in
    @Test
    public void settingsOfferSignOutOnlyWhenSignedIn() {
        AccountManager.getInstance().logout();
        HomeActivity home = meTab();
        // The guest's settings screen is reached from the home row. After newAccount signs in, a
        // newly built screen must show sign-out.
        SettingActivity guest = follow(home, home.findViewById(R.id.item_settings), SettingActivity.class);
        assertEquals(View.GONE, guest.findViewById(R.id.btn_logout).getVisibility());

        newAccount();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.btn_logout).getVisibility());
    }
}
