package com.sollalix.wuaizhuishu.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Application;

import com.sollalix.wuaizhuishu.entity.AddressItem;
import com.sollalix.wuaizhuishu.entity.AuthToken;
import com.sollalix.wuaizhuishu.entity.ErrorResult;
import com.sollalix.wuaizhuishu.entity.Image;
import com.sollalix.wuaizhuishu.entity.Order;
import com.sollalix.wuaizhuishu.entity.Product;
import com.sollalix.wuaizhuishu.entity.ProductItem;
import com.sollalix.wuaizhuishu.entity.RecentTracking;
import com.sollalix.wuaizhuishu.entity.Shipment;
import com.sollalix.wuaizhuishu.entity.Variation;
import com.sollalix.wuaizhuishu.server.StandInServer;
import com.sollalix.wuaizhuishu.util.AccountManager;
import com.sollalix.wuaizhuishu.util.ErrorParser;
import com.sollalix.wuaizhuishu.util.PrefsUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Credentials;
import rx.Observable;

/**
 * The app's ApiService against the stand-in server (stubs/server), which keeps what is sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerApiTest {
    private static final AtomicInteger accounts = new AtomicInteger();
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = StandInServer.shared();
    }

    @Before
    public void setUp() {
        PrefsUtils.init(RuntimeEnvironment.getApplication());
        // ApiClient.init reads the base URL setting
        ApiClient.init();
        assertEquals(server.apiUrl(), ApiClient.BASE_URL);
        // an earlier test's refresh must not count as a recent one here
        ApiClient.tokenRefreshed.set(false);
        ApiClient.lastRefreshTime = 0;
        AccountManager.getInstance().logout();
    }

    @Test
    public void signUpThenSignIn() {
        String mail = "reader" + accounts.incrementAndGet() + "@example.com";
        AuthToken signedUp = await(ApiClient.service.signUp(mail, "pass-1", "reader" + accounts.get()));

        AuthToken signedIn = await(ApiClient.service.signIn(Credentials.basic(mail, "pass-1"), 1));
        assertEquals(signedUp.uid(), signedIn.uid());
        assertNotEquals(signedUp.accessToken(), signedIn.accessToken());

        assertEquals(403, error(ApiClient.service.signIn(Credentials.basic(mail, "wrong"), 1)).status());
        assertEquals(1003, error(ApiClient.service.signUp(mail, "pass-2", "someone else")).detailCode());
    }

    @Test
    public void expiredAccessTokenIsRefreshedAndTheCallRetried() {
        AuthToken first = signUp();
        server.expireAccessTokens();

        assertNotNull(await(ApiClient.service.getFund()));

        AuthToken now = AccountManager.getInstance().getAuthToken();
        assertEquals(first.uid(), now.uid());
        assertNotEquals(first.accessToken(), now.accessToken());
        assertNotEquals(first.refreshToken(), now.refreshToken());
    }

    @Test
    public void createdProductIsListed() {
        signUp();
        Product created = await(ApiClient.service.addProduct(product("雪夜", 25000, 3)));

        Product[] own = await(ApiClient.service.getOwnProducts(1, 1, 20)).data();
        assertEquals(1, own.length);
        assertEquals(created.id(), own[0].id());
        assertEquals("雪夜", own[0].getLabel());
        assertEquals(25000, own[0].getVariations()[0].getPrice());
        assertEquals(created.id(), await(ApiClient.service.getProducts(1, 20)).data()[0].id());
    }

    @Test
    public void checkedOutCartIsAnOrderOfBuyerAndSeller() {
        Placed placed = placeOrder();

        AccountManager.getInstance().saveAuthToken(placed.buyer);
        Order bought = await(ApiClient.service.getUserOrders("payment_pending", 1, 20)).data()[0];
        assertEquals(placed.number, bought.number());
        assertEquals(2, bought.productItems()[0].quantity());
        assertEquals(0, await(ApiClient.service.getCart(1, 20)).count());

        AccountManager.getInstance().saveAuthToken(placed.seller);
        Order sold = await(ApiClient.service.getMerchantOrders("payment_pending", 1, 20)).data()[0];
        assertEquals(placed.number, sold.number());
        assertEquals(placed.buyer.uid(), sold.getBuyer().id());
    }

    @Test
    public void sentItemsAreTracked() {
        Placed placed = placeOrder();
        server.paymentNotified(placed.number);
        String trackingNumber = "SF" + placed.number;

        AccountManager.getInstance().saveAuthToken(placed.seller);
        await(ApiClient.service.sendItems(placed.number, new Shipment(trackingNumber, "shunfeng")));
        server.addTrackingEvent(trackingNumber, "已揽件");

        AccountManager.getInstance().saveAuthToken(placed.buyer);
        Shipment shipment = await(ApiClient.service.getShipmentTracking(placed.number));
        assertEquals(trackingNumber, shipment.number());
        assertEquals("已揽件", shipment.tracking().data()[0].context());

        String carrier = await(ApiClient.service.searchSuggestions(trackingNumber)).get(0).carrierCode();
        assertEquals("shunfeng", carrier);
        RecentTracking recent = await(ApiClient.service.queryTracking(trackingNumber, carrier));
        assertEquals("已揽件", recent.data()[0].context());
    }

    /** Seller and buyer of one new order, awaiting payment. */
    private static final class Placed {
        AuthToken seller;
        AuthToken buyer;
        String number;
    }

    private Placed placeOrder() {
        Placed placed = new Placed();
        placed.seller = signUp();
        Product product = await(ApiClient.service.addProduct(product("晨雾", 30000, 5)));

        placed.buyer = signUp();
        ProductItem item = await(ApiClient.service.addToCart(product.getVariations()[0].id(), 2));
        Order group = await(ApiClient.service.getCart(1, 20)).data()[0];
        assertEquals(placed.seller.uid(), group.getSeller().id());
        AddressItem address = new AddressItem();
        address.setAddress(new AddressItem.Address("陈一", "13800000000", "广东", "深圳", "南山", "科技园1号"));
        int addressId = await(ApiClient.service.addAddress(address)).id();

        Map<String, String> payment = await(ApiClient.service.checkout(String.valueOf(item.id()), addressId, "alipay_mobile"));
        assertEquals("\"600.00\"", payment.get("total_fee"));
        placed.number = await(ApiClient.service.getUserOrders(null, 1, 20)).data()[0].number();
        return placed;
    }

    private static AuthToken signUp() {
        int n = accounts.incrementAndGet();
        AuthToken token = await(ApiClient.service.signUp("user" + n + "@example.com", "pass-" + n, "user" + n));
        AccountManager.getInstance().saveAuthToken(token);
        return token;
    }

    private static Product product(String label, long price, int stock) {
        Image hero = new Image();
        hero.setOssKey("image/202612/" + label + ".jpg");
        hero.setWidth(400);
        hero.setHeight(300);
        Variation variation = new Variation();
        variation.setPrice(price);
        variation.setStock(stock);
        Product product = new Product();
        product.setLabel(label);
        product.setHeroImage(hero);
        product.setVariations(new Variation[]{variation});
        product.setPublished(true);
        return product;
    }

    private static <T> T await(Observable<T> call) {
        return call.toBlocking().single();
    }

    private static ErrorResult error(Observable<?> call) {
        try {
            call.toBlocking().single();
        } catch (RuntimeException e) {
            return ErrorParser.parse("test", e);
        }
        fail("the call succeeded");
        return null;
    }
}
