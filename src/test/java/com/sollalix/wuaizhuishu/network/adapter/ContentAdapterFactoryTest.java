/*
 * Checks the Moshi adapter that ApiClient builds for the base Content type. On reading, it picks
 * the concrete class from the type field, and on writing it leaves out fields the request must not
 * carry. setUp runs before each test and gives both tests one shared JsonAdapter<Content>. The
 * first test decodes a product, an album and a type with no subclass. The second writes decoded
 * objects back to JSON and checks the text.
 */
package com.sollalix.wuaizhuishu.network.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sollalix.wuaizhuishu.entity.Album;
import com.sollalix.wuaizhuishu.entity.Content;
import com.sollalix.wuaizhuishu.entity.Product;
import com.sollalix.wuaizhuishu.network.ApiClient;
import com.squareup.moshi.JsonAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContentAdapterFactoryTest {
    /**
     * Product fixture with a nested hero image and a one-element variations array, so that both
     * decoding and encoding have to reach into nested objects.
     */
    private static final String PRODUCT = "{\"id\":5,\"type\":\"art\",\"label\":\"Pine\",\"inspiration\":\"Wind\","
            + "\"like_count\":3,\"html_url\":\"http://art/5\",\"created_at\":\"2016-03-01T10:00:00Z\","
            + "\"hero_image\":{\"id\":11,\"label\":\"hero.jpg\",\"width\":800,\"height\":600,\"thumb_url\":\"http://img/t\"},"
            + "\"variations\":[{\"id\":9,\"label\":\"A4\",\"price\":1000,\"stock\":2}]}";
    private static final String ALBUM = "{\"id\":7,\"type\":\"album\",\"label\":\"Spring\","
            + "\"design_images\":[{\"id\":12,\"label\":\"a.jpg\"},{\"id\":13,\"label\":\"b.jpg\"}]}";

    private JsonAdapter<Content> adapter;

    @Before
    public void setUp() {
        // Runs before every test, ahead of the read of ApiClient.moshi on the next line.
        ApiClient.init();
        // The adapter is requested for the base Content class, so every fixture goes through one
        // adapter that must choose the concrete class by itself.
        adapter = ApiClient.moshi.adapter(Content.class);
    }

    @Test
    public void contentIsDecodedByItsType() throws Exception {
        Content product = adapter.fromJson(PRODUCT);
        assertTrue(product instanceof Product);
        assertEquals("Wind", ((Product) product).getInspiration());
        assertEquals(3, ((Product) product).getLikeCount());
        assertEquals(1000L, ((Product) product).getVariations()[0].getPrice());
        // 1456826400000 is the created_at instant in epoch milliseconds. It matches only if the
        // trailing Z is read as UTC, not as the device time zone.
        assertEquals(1456826400000L, product.createdAt().getTime());

        Content album = adapter.fromJson(ALBUM);
        assertTrue(album instanceof Album);
        assertEquals(2, ((Album) album).getDesignImages().length);

        // A type with no subclass of its own, here news, yields a plain Content. assertSame on the
        // class rules out any subclass.
        assertSame(Content.class, adapter.fromJson("{\"id\":1,\"type\":\"news\"}").getClass());
    }

    @Test
    public void contentIsWrittenInItsRequestForm() throws Exception {
        // Round trip through the same base-class adapter, so the writer must also dispatch on the
        // runtime subclass to emit the Product fields.
        String product = adapter.toJson(adapter.fromJson(PRODUCT));
        assertTrue(product, product.contains("\"inspiration\":\"Wind\""));
        assertTrue(product, product.contains("\"variations\":[{"));
        assertTrue(product, product.contains("\"label\":\"hero.jpg\""));
        // counters and server-made fields stay out of the request, also in nested images
        assertFalse(product, product.contains("like_count"));
        assertFalse(product, product.contains("html_url"));
        assertFalse(product, product.contains("thumb_url"));

        // The album is written through the Album adapter. Its design_images, which are read on
        // decode, must not be written back.
        String album = ApiClient.moshi.adapter(Album.class).toJson((Album) adapter.fromJson(ALBUM));
        assertTrue(album, album.contains("\"label\":\"Spring\""));
        assertFalse(album, album.contains("design_images"));
    }
}
