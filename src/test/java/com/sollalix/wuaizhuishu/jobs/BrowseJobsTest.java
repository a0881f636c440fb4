/*
 * Drives the browsing screens end to end under Robolectric against a local HTTP server that
 * ApiClient reaches: the feed, the exhibition list with paging and refresh, album slides, product
 * pages with comments, favourites and the full-screen image. Test data is created outside the app
 * through call, which sends raw OkHttp requests as a chosen user. The screens under test are built
 * with Robolectric and read back by laying out their RecyclerViews. The server URL is fixed in a
 * system property once per class, the server is started before each test, and the app is signed
 * out so each test starts as a guest. Mails, nicknames and labels made from nanoTime and SEQ keep
 * the tests apart on the shared server.
 */
package com.sollalix.wuaizhuishu.jobs;

import static com.sollalix.wuaizhuishu.JobTestSupport.await;
import static com.sollalix.wuaizhuishu.JobTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sollalix.wuaizhuishu.JobTestSupport;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.AuthToken;
import com.sollalix.wuaizhuishu.network.ApiClient;
import com.sollalix.wuaizhuishu.server.StandInServer;
import com.sollalix.wuaizhuishu.ui.activity.AlbumDetailActivity;
import com.sollalix.wuaizhuishu.ui.activity.FavoriteListActivity;
import com.sollalix.wuaizhuishu.ui.activity.HomeActivity;
import com.sollalix.wuaizhuishu.ui.activity.ImageDetailActivity;
import com.sollalix.wuaizhuishu.ui.activity.ProductDetailActivity;
import com.sollalix.wuaizhuishu.ui.activity.ProductSlideActivity;
import com.sollalix.wuaizhuishu.ui.activity.UserProfileActivity;
import com.sollalix.wuaizhuishu.ui.fragment.ProductCommentFragment;
import com.sollalix.wuaizhuishu.util.AccountManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import uk.co.senab.photoview.PhotoView;

@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {
    /**
     * Shared counter that, together with System.nanoTime, keeps generated mails, nicknames and
     * labels distinct within one run.
     */
    private static final AtomicInteger SEQ = new AtomicInteger();

    /**
     * Names the server's port before the first App reads it. The server itself starts in @Before:
     * started here, its OkHttp reads android.os.Build before Robolectric can answer.
     */
    @BeforeClass
    public static void reservePort() throws IOException {
        // The property is only set when absent, so a URL given from outside the run is kept.
        if (System.getProperty(StandInServer.API_URL_PROPERTY) == null) {
            // Port 0 lets the system pick a free port; the socket closes at once so the server can
            // bind that port later.
            try (ServerSocket socket = new ServerSocket(0)) {
                System.setProperty(StandInServer.API_URL_PROPERTY, "http://localhost:" + socket.getLocalPort() + "/");
            }
        }
    }

    @Before
    public void signedOut() {
        // Called so that the server is running before anything reaches it.
        JobTestSupport.server();
        // Starts every test signed out, whatever the test before it left behind.
        AccountManager.getInstance().logout();
    }

    /** A new account on the server (password "browse-pass"), not signed in. */
    static AuthToken newUser(String mail) {
        // toBlocking().first() waits for the sign-up answer; the nickname is made unique the same
        // way as the mail.
        return ApiClient.service.signUp(mail, "browse-pass", "browse" + System.nanoTime() + SEQ.incrementAndGet())
                .toBlocking().first();
    }

    static String mail() {
        return "browse" + System.nanoTime() + SEQ.incrementAndGet() + "@example.com";
    }

    /** Calls the server as the user, outside the app. */
    static String call(AuthToken as, String method, String path, String json) {
        Request.Builder b = new Request.Builder().url(JobTestSupport.server().apiUrl() + path).header("access_token", as.accessToken());
        // OkHttp rejects a body on GET and requires one on PUT or POST, so a call without JSON
        // sends no body for GET and an empty body for any other method.
        b.method(method, json == null ? (method.equals("GET") ? null : RequestBody.create(null, new byte[0]))
                : RequestBody.create(MediaType.parse("application/json"), json));
        try (Response r = new OkHttpClient().newCall(b.build()).execute()) {
            // Any non-2xx answer fails the test, with the method, path and status code in the
            // message.
            assertTrue(method + " " + path + ": " + r.code(), r.isSuccessful());
            return r.body().string();
        } catch (IOException e) {
            // A transport failure also fails the test instead of reaching the caller as a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    /** Publishes a product of the artist and answers its id. */
    static int publish(AuthToken artist, String label) {
        String body = call(artist, "POST", "products", "{\"label\":\"" + label + "\",\"published\":true,"
                + "\"hero_image\":{\"oss_key\":\"image/t/" + label + ".png\",\"width\":300,\"height\":200},"
                + "\"variations\":[{\"price\":1000,\"stock\":3}]}");
        // Takes the text between the first colon and the first comma, so it relies on the answer
        // starting with the id: an answer beginning {"id":42, yields 42.
        return Integer.parseInt(body.substring(body.indexOf(':') + 1, body.indexOf(',')));
    }

    static HomeActivity home(String tab) {
        // setup runs the activity through create, start and resume.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tab);
        // Runs the pending main-thread work so that the chosen tab's fragment is attached and has
        // a view before the caller looks it up.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    static RecyclerView list(FragmentActivity activity, String tag) {
        // The tab fragment is looked up by its tab tag; a tag with no fragment yet makes this
        // throw a NullPointerException.
        View root = activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
        return (RecyclerView) root.findViewById(android.R.id.list);
    }

    /** The exhibition list once it shows the product. */
    static RecyclerView exhibitionWith(HomeActivity home, String label) {
        RecyclerView list = list(home, "tab_exhibition");
        await(() -> rows(list, R.id.title).contains(label));
        return list;
    }

    /** Taps the view once the tap before it is old enough to count (the app drops double taps). */
    static void tap(View view) {
        // 600 ms of main-looper time passes first, so the click is not taken as the second half of
        // a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        view.performClick();
    }

    /** Lays the list out tall enough for every row, which binds them all. */
    static void layOut(RecyclerView list) {
        // EXACTLY specs of 1080 by 100000 pixels make every adapter row a child, which rows and
        // row rely on because only laid-out rows exist as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
    }

    /** The texts of the view id in the list's rows. */
    static List<String> rows(RecyclerView list, int id) {
        layOut(list);
        List<String> texts = new ArrayList<>();
        // Rows without a view of that id, such as a load-more row, are skipped rather than failing
        // the lookup.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(id);
            if (t != null) {
                texts.add(t.getText().toString());
            }
        }
        return texts;
    }

    /** The row whose view id shows the text (any text when null). */
    static View row(RecyclerView list, int id, String text) {
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(id);
            // A null text accepts the first row that has the view.
            if (t != null && (text == null || text.equals(t.getText().toString()))) {
                return list.getChildAt(i);
            }
        }
        // Fails the test when no laid-out row matches.
        throw new AssertionError("no row " + text);
    }

    static View row(RecyclerView list, String label) {
        return row(list, R.id.title, label);
    }

    /** The detail list of the product page (of a slide screen or a product screen) showing the label. */
    static RecyclerView pageList(FragmentActivity activity, String label) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Both the fragment's child fragments and the fragment itself are candidates, so the
            // search covers a page nested in a pager and a page attached directly.
            List<Fragment> pages = new ArrayList<>(f.getChildFragmentManager().getFragments());
            pages.add(f);
            for (Fragment page : pages) {
                // Pages without a view yet are skipped, and null is returned when none matches, so
                // callers poll until the result is not null.
                if (page instanceof ProductCommentFragment && page.getView() != null) {
                    RecyclerView list = (RecyclerView) page.getView().findViewById(android.R.id.list);
                    if (rows(list, R.id.title).contains(label)) {
                        return list;
                    }
                }
            }
        }
        return null;
    }

    // job 7
    @Test
    public void feedShowsFollowedArtistsWhenSignedInAndFeaturedOtherwise() {
        HomeActivity guest = home("tab_feed");
        // As a guest, the feed shows the featured selection: one seed title is expected and
        // another is not.
        await(() -> rows(list(guest, "tab_feed"), R.id.title).contains("春山"));
        assertFalse(rows(list(guest, "tab_feed"), R.id.title).contains("雨巷"));

        AuthToken artist = newUser(mail());
        String label = "feed" + SEQ.incrementAndGet();
        publish(artist, label);
        String mail = mail();
        AuthToken viewer = newUser(mail);
        // Only the viewer signs in within the app; the artist acts only through its token.
        signIn(mail, "browse-pass");
        // following no one: the empty feed points to the exhibition
        HomeActivity empty = home("tab_feed");
        View feed = empty.getSupportFragmentManager().findFragmentByTag("tab_feed").getView();
        // The empty view's text must mention the exhibition tab's name, which is where it points a
        // user who follows no one.
        await(() -> JobTestSupport.text(feed, android.R.id.empty).contains(empty.getString(R.string.tab_exhibition)));

        // Following is done outside the app, and a fresh HomeActivity is built so that the feed
        // loads again.
        call(viewer, "PUT", "user/following/" + artist.uid(), null);
        HomeActivity home = home("tab_feed");
        // The followed artist's single product must be the feed's only titled row.
        await(() -> rows(list(home, "tab_feed"), R.id.title).equals(Collections.singletonList(label)));
    }

    // job 8
    @Test
    public void exhibitionLoadsMoreAtTheEndAndRefreshesOnPull() throws Exception {
        AuthToken artist = newUser(mail());
        // 21 products is one more than the first page holds, so only paging can reach the seed
        // products.
        for (int i = 0; i < 21; i++) {
            publish(artist, "ex" + SEQ.incrementAndGet());
        }
        HomeActivity home = home("tab_exhibition");
        RecyclerView list = list(home, "tab_exhibition");
        // 20 rows and the load-more row; laying out the last one asks for page 2, which holds the seed products
        await(() -> rows(list, R.id.title).contains("春山"));
        // More than 20 titled rows means page 2 was appended to page 1 rather than replacing it.
        assertTrue(rows(list, R.id.title).size() > 20);

        String fresh = "ex" + SEQ.incrementAndGet();
        publish(artist, fresh);
        // the listener a pull from the top calls
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) list.getParent();
        // SwipeRefreshLayout offers no public way to read its listener, so the private mListener
        // field is read by reflection and called as a pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // The refresh reloads from page 1, where the product published last comes first.
        await(() -> rows(list, R.id.title).get(0).equals(fresh));
    }

    // job 9
    @Test
    public void albumSlideshowEndsOnTheArtistsProfile() {
        HomeActivity home = home("tab_album");
        RecyclerView albums = list(home, "tab_album");
        // The layout is redone on every poll, because album rows become children only once laid
        // out.
        await(() -> {
            layOut(albums);
            return albums.getChildCount() > 0;
        });
        albums.getChildAt(0).performClick();
        // Robolectric records the started activity without launching it, so its Intent is read
        // back and used to build the next screen by hand.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), intent.getComponent().getClassName());
        AlbumDetailActivity slides = Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) slides.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount()); // two design images and the end page

        // Index 2 is the end page, after the two images.
        pager.setCurrentItem(2);
        // One second of looper time lets any delayed work of the end page run.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        Intent profile = shadowOf(slides).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile opened must be user 1's; a 0 here would mean the extra is missing.
        assertEquals(1, profile.getIntExtra("com.sollalix.wuaizhuishu.extra.USER_ID", 0));
        assertTrue(slides.isFinishing());
    }

    // job 10
    @Test
    public void productPageShowsInfoLoadsCommentsOnScrollAndSwipesToNeighbours() {
        AuthToken artist = newUser(mail());
        String older = "p" + SEQ.incrementAndGet();
        String newer = "p" + SEQ.incrementAndGet();
        int olderId = publish(artist, older);
        int newerId = publish(artist, newer);
        // One comment on the newer product, posted by its own artist.
        call(artist, "POST", "products/" + newerId + "/comments", "{\"body\":\"好看\"}");

        HomeActivity home = home("tab_exhibition");
        // Tapping the image of the newer product's row opens the slide screen.
        row(exhibitionWith(home, newer), newer).findViewById(R.id.image).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ProductSlideActivity.class.getName(), intent.getComponent().getClassName());
        ProductSlideActivity slide = Robolectric.buildActivity(ProductSlideActivity.class, intent).setup().get();
        assertEquals(newer, slide.getTitle().toString());
        RecyclerView page = pageList(slide, newer);
        // The page must show exactly one price row.
        assertTrue(rows(page, R.id.price).size() == 1);
        // the comments come once the list is scrolled to them
        await(() -> rows(page, R.id.content).contains("好看"));

        ViewPager pager = (ViewPager) slide.findViewById(R.id.pager);
        // The next page holds the older product, as the slides follow the exhibition's
        // newest-first order.
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(older, slide.getTitle().toString());
        await(() -> pageList(slide, older) != null);

        // by id, as the cart and the notifications open it
        Intent byId = new Intent().putExtra("com.sollalix.wuaizhuishu.extra.PRODUCT_ID", olderId);
        // ProductDetailActivity is given only a product id, with no product in the Intent.
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, byId).setup().get();
        await(() -> pageList(detail, older) != null);
        // An id the server does not have must end in the load-failure toast.
        Intent gone = new Intent().putExtra("com.sollalix.wuaizhuishu.extra.PRODUCT_ID", 999999);
        Robolectric.buildActivity(ProductDetailActivity.class, gone).setup();
        await(() -> detail.getString(R.string.prompt_product_load_failure).equals(ShadowToast.getTextOfLatestToast()));
    }

    // job 16
    @Test
    public void favouritesListShowsTheFavouredProducts() {
        String mail = mail();
        AuthToken me = newUser(mail);
        // The favourite is set outside the app before signing in, so the list has it when it first
        // loads.
        call(me, "PUT", "user/favorites/3", null);
        signIn(mail, "browse-pass");
        HomeActivity home = home("tab_me");
        home.findViewById(R.id.item_favorites).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(FavoriteListActivity.class.getName(), intent.getComponent().getClassName());
        FavoriteListActivity favourites = Robolectric.buildActivity(FavoriteListActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) favourites.findViewById(android.R.id.list);
        // The list must hold exactly one label, product 3's.
        await(() -> rows(list, R.id.label).equals(Collections.singletonList("纸上的鱼")));
    }

    // job 48
    @Test
    public void imageShownFullScreenClosesOnTap() {
        // Product 3 is fetched as a new user so that its large image path can be read from the raw
        // JSON.
        String product = call(newUser(mail()), "GET", "products/3", null);
        // 13 is the length of the quoted key plus its colon and opening quote, so at lands on the
        // path's first character, and the path ends at the next quote.
        int at = product.indexOf("\"large_url\":\"") + 13;
        Uri image = Uri.parse(product.substring(at, product.indexOf('"', at)));
        // as an image in a chat message opens it
        Intent intent = new Intent().putExtra("com.sollalix.wuaizhuishu.extra.URI", image)
                .putExtra("com.sollalix.wuaizhuishu.extra.IM", true);
        ImageDetailActivity activity = Robolectric.buildActivity(ImageDetailActivity.class, intent).setup().get();
        PhotoView photo = (PhotoView) activity.findViewById(R.id.image);
        // Picasso hands its results over in batches after a delay: let the clock run
        await(() -> {
            // Each poll advances the clock by 250 ms so that a delayed batch can be delivered.
            shadowOf(Looper.getMainLooper()).idleFor(250, TimeUnit.MILLISECONDS);
            return photo.getDrawable() != null;
        });
        // A tap anywhere on the photo must finish the activity.
        photo.getOnViewTapListener().onViewTap(photo, 10, 10);
        assertTrue(activity.isFinishing());
    }
}
