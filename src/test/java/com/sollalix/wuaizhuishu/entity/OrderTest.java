/*
 * Checks that an Order parsed from server JSON keeps its fields through Parcel writing and
 * reading, along with its buyer, seller, items, product, variation and hero image. It also checks
 * that an empty Order comes back with its optional values still null. roundTrip is the shared
 * path: it writes into a pooled Parcel, rewinds, reads back through CREATOR and then recycles.
 */
package com.sollalix.wuaizhuishu.entity;

import android.app.Application;
import android.os.Parcel;

import com.squareup.moshi.Moshi;
import com.squareup.moshi.Rfc3339DateJsonAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderTest {

    /**
     * One order with one item: two units of variation 30 at 1500 cents each, and a product whose
     * only variation costs 1500 and whose hero image has just a large path.
     */
    private static final String JSON = "{\"id\":7,\"number\":\"20161215001\",\"status\":\"shipment_pending\","
            + "\"created_at\":\"2016-12-15T01:02:03Z\",\"payable\":true,"
            + "\"buyer\":{\"id\":3,\"label\":\"buyer\"},\"seller\":{\"id\":4,\"label\":\"seller\"},"
            + "\"product_items\":[{\"id\":11,\"label\":\"Ink\",\"quantity\":2,\"unit_price\":1500,"
            + "\"product\":{\"id\":20,\"label\":\"Ink\",\"type\":\"art\",\"copyright\":\"authorized\","
            + "\"hero_image\":{\"id\":5,\"width\":800,\"height\":600,\"large_url\":\"/i/5.jpg\"},"
            + "\"variations\":[{\"id\":30,\"price\":1500,\"stock\":3}]},"
            + "\"variation\":{\"id\":30,\"price\":1500,\"stock\":3}}]}";

    private static Order roundTrip(Order order) {
        Parcel parcel = Parcel.obtain();
        try {
            order.writeToParcel(parcel, 0);
            // Rewinding is required, since after writing the position sits at the end and reading
            // from there would find no data.
            parcel.setDataPosition(0);
            return Order.CREATOR.createFromParcel(parcel);
        } finally {
            // Recycled in finally so the pooled Parcel goes back even when reading throws.
            parcel.recycle();
        }
    }

    @Test
    public void serverOrderSurvivesParcel() throws Exception {
        // The Rfc3339 adapter turns the created_at string into a Date, and nullSafe lets an absent
        // or null date through as null.
        Moshi moshi = new Moshi.Builder().add(Date.class, new Rfc3339DateJsonAdapter().nullSafe()).build();
        Order sent = moshi.adapter(Order.class).fromJson(JSON);
        // Links the item back to its order before writing, so the test can show that the link is
        // not carried through the parcel.
        sent.productItems()[0].order = sent;

        Order order = roundTrip(sent);

        assertEquals("20161215001", order.number());
        assertEquals(Order.Status.shipment_pending, order.status());
        assertEquals(sent.createdAt(), order.createdAt());
        assertTrue(order.payable());
        assertEquals(3, order.getBuyer().id());
        assertEquals("seller", order.getSeller().getLabel());
        ProductItem item = order.productItems()[0];
        assertEquals(2, item.quantity());
        // The item total is quantity times unit price: 2 × 1500 = 3000 cents.
        assertEquals(3000, item.total());
        assertEquals(30, item.variation().id());
        assertEquals(Product.Copyright.authorized, item.product().getCopyright());
        // A single variation price of 1500 cents prints as one amount, ¥ 15, with no range.
        assertEquals("¥ 15", item.product().priceRange());
        assertEquals("/i/5.jpg", item.product().getHeroImage().getLargePath(Image.LargeLevel.Normal));
        // The owning order is a list-adapter link, not part of the parcel.
        assertNull(item.order);
    }

    @Test
    public void missingStatusAndDateStayNull() {
        // A bare Order must come back with status, date and items still null rather than
        // defaulted, and with payable false.
        Order order = roundTrip(new Order());

        assertNull(order.status());
        assertNull(order.createdAt());
        assertNull(order.productItems());
        assertFalse(order.payable());
    }
}
