/*
 * Robolectric tests for the app's list adapters that call onCreate and onBind by hand instead of
 * going through a RecyclerView. setUp initializes PrefsUtils, ApiClient and FormUtils before any
 * adapter is built. It also makes a parent with the app theme so that row layouts can inflate.
 * Items are decoded from short JSON by ApiClient.moshi, so each case states only the fields it
 * depends on. The cases cover recycled rows that must clear what the last item left, a feed row
 * with no user, the address list's selected layout, and the cart's per-order check state.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.AddressItem;
import com.sollalix.wuaizhuishu.entity.Order;
import com.sollalix.wuaizhuishu.entity.Product;
import com.sollalix.wuaizhuishu.entity.ProductItem;
import com.sollalix.wuaizhuishu.network.ApiClient;
import com.sollalix.wuaizhuishu.ui.helper.FormUtils;
import com.sollalix.wuaizhuishu.util.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.Arrays;

/** Rows bound by the list adapters, above all a recycled row bound to a second item. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdapterRowsTest {
    private ViewGroup parent;

    @Before
    public void setUp() {
        PrefsUtils.init(RuntimeEnvironment.getApplication());
        ApiClient.init();
        FormUtils.init(RuntimeEnvironment.getApplication());
        parent = new FrameLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
    }

    /**
     * Fixtures use single quotes, which are turned into double quotes here so the JSON needs no
     * escaping in Java strings. A value that itself contained a single quote would be changed as
     * well.
     */
    private static <T> T json(Class<T> type, String json) throws Exception {
        return ApiClient.moshi.adapter(type).fromJson(json.replace('\'', '"'));
    }

    /** A listener that does nothing: these adapters tag their image loads with it. */
    private static <T> T listener(Class<T> type) {
        // The proxy answers every call with null. That only works for methods returning void or an
        // object; a listener method with a primitive return type would throw when called.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> null));
    }

    private static Product product(String json) throws Exception {
        // Every product gets id 1, label p and a created_at. The caller's text is spliced in
        // before the closing brace, so it must be empty or start with a comma.
        return json(Product.class, "{'id':1,'label':'p','created_at':'2026-12-01T10:00:00Z'" + json + "}");
    }

    /** Binds the holder to the second item after the first one left a photo in it. */
    private static void rebind(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, RecyclerView.ViewHolder holder, ImageView photo) {
        // The order matters. Item 0 is bound first, a drawable is then set by hand, and item 1 is
        // bound last. The assertions after rebind pass only if binding item 1 clears what was
        // there.
        adapter.onBindViewHolder(holder, 0);
        // A plain color drawable marks the image as filled without any image loading.
        photo.setImageDrawable(new ColorDrawable(0xFF3366CC));
        adapter.onBindViewHolder(holder, 1);
    }

    @Test
    public void aRecycledRowShowsNothingOfTheItemBefore() throws Exception {
        // Item 0 has a hero image and item 1 has none, so the second bind is the one that must
        // clear the photo.
        Product withPhoto = product(",'hero_image':{'medium_url':'file:///none.png','thumb_url':'file:///none.png'}");
        Product withoutPhoto = product("");

        FavoriteProductAdapter favorites = new FavoriteProductAdapter(null);
        favorites.setTag(this);
        favorites.setItems(Arrays.asList(withPhoto, withoutPhoto), false);
        // Creates the row holder directly. The raw RecyclerView.Adapter cast below lets rebind
        // call onBindViewHolder with it.
        ProductViewHolder favorite = favorites.createProductHolder(parent, 0);
        rebind((RecyclerView.Adapter) favorites, favorite, favorite.photo);
        // Null means the drawable set between the two binds was removed when the item without a
        // photo was bound.
        assertNull(favorite.photo.getDrawable());

        ManageProductAdapter managed = new ManageProductAdapter(true, null);
        managed.setTag(this);
        managed.setItems(Arrays.asList(withPhoto, withoutPhoto), false);
        ManageProductViewHolder manage = managed.onCreateManageHolder(parent, 0);
        rebind((RecyclerView.Adapter) managed, manage, manage.photoView);
        assertNull(manage.photoView.getDrawable());

        // Two design images: the first has a URL and a caption, the second is empty. After rebind,
        // the caption must be empty rather than still show the first image's text.
        Product images = product(",'design_images':[{'large_url':'file:///none.png','caption':'局部'},{}]");
        ProductDetailAdapter detail = new ProductDetailAdapter(images, listener(ProductDetailListener.class));
        // The view type passed is the layout id itself, the same scheme the address adapter's
        // getItemViewType returns below.
        ProductImageViewHolder image = (ProductImageViewHolder) detail.onCreateViewHolder(parent, R.layout.image_item_product_detail);
        rebind(detail, image, image.imageView);
        assertNull(image.imageView.getDrawable());
        assertEquals("", image.captionView.getText().toString());

        // A payment-pending item short of stock, then one without a variation.
        BuyerOrderActionAdapter orders = new BuyerOrderActionAdapter(listener(BuyerOrderActionListener.class), Order.Status.payment_pending);
        // Inflated straight from the layout, because bindProductItem takes a holder and an item
        // rather than a position.
        OrderProductViewHolder row = new OrderProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_proudct, parent, false));
        // Quantity 4 against stock 3 shows the tip. The next item, bound to the same row, has no
        // variation at all and must hide the tip again.
        orders.bindProductItem(row, json(ProductItem.class, "{'quantity':4,'variation':{'stock':3}}"));
        assertEquals(View.VISIBLE, row.stockTip.getVisibility());
        orders.bindProductItem(row, json(ProductItem.class, "{'quantity':1}"));
        assertEquals(View.GONE, row.stockTip.getVisibility());
    }

    @Test
    public void aFeedProductWithoutItsUserStillBinds() throws Exception {
        FollowTextHelper feed = new FollowTextHelper(null);
        feed.setTag(this);
        feed.setItems(Arrays.asList(product("")), false);
        RecyclerView.ViewHolder holder = feed.onCreateViewHolder(parent, feed.getItemViewType(0));
        feed.onBindViewHolder(holder, 0);
        // The product JSON has no user, so binding has to leave the nickname empty rather than
        // fail.
        assertEquals("", ((ProductViewHolder) holder).nickname.getText().toString());
    }

    @Test
    public void thePreselectedAddressHasItsLayoutOnlyWhileListed() throws Exception {
        // chosen is handed to the adapter as the preselected address. Position 1 holds that same
        // instance, so only that row gets the selected layout.
        AddressItem chosen = json(AddressItem.class, "{'id':7}");
        AddressAdapter addresses = new AddressAdapter(null, chosen);
        addresses.setItemArray(new AddressItem[]{json(AddressItem.class, "{'id':6}"), chosen}, false);
        assertEquals(R.layout.address_item, addresses.getItemViewType(0));
        assertEquals(R.layout.address_item_selected, addresses.getItemViewType(1));

        // Once the array no longer holds the chosen item, position 1 falls back to the plain
        // layout.
        addresses.setItemArray(new AddressItem[]{json(AddressItem.class, "{'id':6}"), json(AddressItem.class, "{'id':8}")}, false);
        assertEquals(R.layout.address_item, addresses.getItemViewType(1));
    }

    @Test
    public void checkingEverySelectableItemChecksTheOrder() throws Exception {
        // One order with two lines. The first has stock 2 and the second has stock 0, so only the
        // first line counts as selectable.
        Order order = json(Order.class, "{'number':'n1','product_items':["
                + "{'quantity':1,'variation':{'stock':2}},{'quantity':1,'variation':{'stock':0}}]}");
        CartAdapter cart = new CartAdapter(listener(CartActionListener.class));
        cart.setChoiceMode(2);
        // flatten turns the order array into the flat row array that setItemArray holds.
        cart.setItemArray(CartAdapter.flatten(new Order[]{order}), false);
        cart.setItemChecked(0, true);
        // updateOrderCheckState is called by hand after the row check. The order's entry in
        // checkedItems2 is keyed by the hash code of its number, n1.
        cart.updateOrderCheckState(0, true);
        assertTrue(cart.checkedItems2.get("n1".hashCode()));
    }
}
