/*
 * Tests the social actions on products through the real screens: like, follow, comment, liking a
 * comment, favourite and share. Each toggle is checked on screen and also on the server, through
 * raw API calls made as the acting user. Every test publishes its own product under a unique label
 * from SEQ, so its row can be found in the shared exhibition feed, and then signs a separate
 * viewer in to act on it. signedOut runs before each test to sign out and clear toasts. Port setup
 * and most helpers (call, home, row, tap, exhibitionWith) come from BrowseJobsTest.
 */
package com.sollalix.wuaizhuishu.jobs;

import static com.sollalix.wuaizhuishu.JobTestSupport.await;
import static com.sollalix.wuaizhuishu.JobTestSupport.signIn;
import static com.sollalix.wuaizhuishu.JobTestSupport.text;
import static com.sollalix.wuaizhuishu.jobs.BrowseJobsTest.call;
import static com.sollalix.wuaizhuishu.jobs.BrowseJobsTest.exhibitionWith;
import static com.sollalix.wuaizhuishu.jobs.BrowseJobsTest.home;
import static com.sollalix.wuaizhuishu.jobs.BrowseJobsTest.mail;
import static com.sollalix.wuaizhuishu.jobs.BrowseJobsTest.newUser;
import static com.sollalix.wuaizhuishu.jobs.BrowseJobsTest.pageList;
import static com.sollalix.wuaizhuishu.jobs.BrowseJobsTest.publish;
import static com.sollalix.wuaizhuishu.jobs.BrowseJobsTest.row;
import static com.sollalix.wuaizhuishu.jobs.BrowseJobsTest.rows;
import static com.sollalix.wuaizhuishu.jobs.BrowseJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;

import com.sollalix.wuaizhuishu.JobTestSupport;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.AuthToken;
import com.sollalix.wuaizhuishu.ui.activity.HomeActivity;
import com.sollalix.wuaizhuishu.ui.activity.ProductDetailActivity;
import com.sollalix.wuaizhuishu.ui.activity.ProductSlideActivity;
import com.sollalix.wuaizhuishu.ui.activity.UserProfileActivity;
import com.sollalix.wuaizhuishu.util.AccountManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {
    /**
     * Shared by all tests, so each prefix plus count is unique within the run, for example "like1"
     * and then "fav2".
     */
    private static final AtomicInteger SEQ = new AtomicInteger();

    @BeforeClass
    public static void reservePort() throws IOException {
        // Uses BrowseJobsTest's port reservation, so both classes reach the server the same way.
        BrowseJobsTest.reservePort();
    }

    @Before
    public void signedOut() {
        // The result is ignored; the call only makes sure the server exists before the test
        // starts.
        JobTestSupport.server();
        AccountManager.getInstance().logout();
        // Clearing toasts matters because commentFromTheProductPageEmptyNotSent expects no toast
        // at all after an empty send.
        ShadowToast.reset();
    }

    /** A new artist's product: {artist, product id}. */
    static Object[] artwork(String label) {
        AuthToken artist = newUser(mail());
        // Index 0 holds the artist's AuthToken and index 1 the product id as an Integer, and
        // callers cast each one.
        return new Object[]{artist, publish(artist, label)};
    }

    /** A new user, signed in in the app. */
    static AuthToken viewer() {
        String mail = mail();
        // The API token is returned so tests can query the server as this viewer, and signIn also
        // makes them the app's user.
        AuthToken token = newUser(mail);
        signIn(mail, "browse-pass");
        return token;
    }

    static String product(AuthToken as, int id) {
        // Returns raw JSON text, and tests search it for fragments such as "\"liked\":true".
        return get(as, "products/" + id);
    }

    static String get(AuthToken as, String path) {
        // GET requests carry no body, so null is passed.
        return call(as, "GET", path, null);
    }

    static FragmentActivity productPage(int id) {
        Intent intent = new Intent().putExtra("com.sollalix.wuaizhuishu.extra.PRODUCT_ID", id);
        FragmentActivity page = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        // The favourite button is taken as the sign that the page's action bar has loaded.
        await(() -> page.findViewById(R.id.btn_favorite) != null);
        return page;
    }

    static boolean checked(View root, int id) {
        // Throws ClassCastException if the view is not Checkable.
        return ((Checkable) root.findViewById(id)).isChecked();
    }

    // job 11
    @Test
    public void likeAndUnlikeFromAFeedRow() {
        String label = "like" + SEQ.incrementAndGet();
        int id = (Integer) artwork(label)[1];
        AuthToken me = viewer();
        HomeActivity home = home("tab_exhibition");
        RecyclerView list = exhibitionWith(home, label);

        tap(row(list, label).findViewById(R.id.btn_like));
        // Waits for the server and the row both: the like count reads "1" after liking.
        await(() -> product(me, id).contains("\"liked\":true") && "1".equals(text(row(list, label), R.id.check_like)));
        assertTrue(checked(row(list, label), R.id.check_like));

        tap(row(list, label).findViewById(R.id.btn_like));
        // After unliking, the count text is empty rather than "0".
        await(() -> product(me, id).contains("\"liked\":false") && "".equals(text(row(list, label), R.id.check_like)));
        assertFalse(checked(row(list, label), R.id.check_like));
    }

    @Test
    public void signedOutLikeFollowAndCommentLikeOnlyPrompt() {
        String label = "out" + SEQ.incrementAndGet();
        Object[] art = artwork(label);
        // The artist's comment gives the comment page a row to tap.
        call((AuthToken) art[0], "POST", "products/" + art[1] + "/comments", "{\"body\":\"看看\"}");
        HomeActivity home = home("tab_exhibition");
        RecyclerView list = exhibitionWith(home, label);
        String prompt = home.getString(R.string.prompt_sign_in_required);

        // While signed out, each tap must show only the sign-in prompt and leave its toggle
        // unchecked.
        tap(row(list, label).findViewById(R.id.btn_like));
        assertEquals(prompt, ShadowToast.getTextOfLatestToast());
        assertFalse(checked(row(list, label), R.id.check_like));
        // The reset between taps makes each assertion see only the toast from its own tap.
        ShadowToast.reset();
        tap(row(list, label).findViewById(R.id.btn_follow));
        assertEquals(prompt, ShadowToast.getTextOfLatestToast());
        assertFalse(checked(row(list, label), R.id.btn_follow));

        ShadowToast.reset();
        RecyclerView comments = commentPage((Integer) art[1], label);
        tap(row(comments, R.id.content, null).findViewById(R.id.btn_like));
        assertEquals(prompt, ShadowToast.getTextOfLatestToast());
        assertFalse(checked(row(comments, R.id.content, null), R.id.check_like));
    }

    // job 12
    @Test
    public void followAndUnfollowFromAFeedRowAndFromTheProfile() {
        String label = "follow" + SEQ.incrementAndGet();
        AuthToken artist = (AuthToken) artwork(label)[0];
        AuthToken me = viewer();
        // Lists whom the viewer follows, and it is polled to confirm each follow and unfollow.
        String following = "users/" + me.uid() + "/following";
        HomeActivity home = home("tab_exhibition");
        RecyclerView list = exhibitionWith(home, label);

        tap(row(list, label).findViewById(R.id.btn_follow));
        // The trailing comma stops uid 1 from matching an entry for uid 12.
        await(() -> get(me, following).contains("\"id\":" + artist.uid() + ","));
        assertEquals(home.getString(R.string.label_following), text(row(list, label), R.id.btn_follow));
        tap(row(list, label).findViewById(R.id.btn_follow));
        // After unfollowing, the list is empty.
        await(() -> get(me, following).contains("\"count\":0"));
        assertEquals(home.getString(R.string.label_follow), text(row(list, label), R.id.btn_follow));

        // The same toggle is then tested from the artist's profile page.
        Intent intent = new Intent().putExtra("com.sollalix.wuaizhuishu.extra.USER_ID", artist.uid());
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        await(() -> profile.findViewById(R.id.btn_follow) != null && profile.findViewById(R.id.btn_follow).isShown());
        tap(profile.findViewById(R.id.btn_follow));
        await(() -> get(me, following).contains("\"id\":" + artist.uid() + ","));
        // Here the follow button itself is the Checkable view.
        assertTrue(checked(profile.findViewById(android.R.id.content), R.id.btn_follow));
        tap(profile.findViewById(R.id.btn_follow));
        await(() -> get(me, following).contains("\"count\":0"));
    }

    /** The product page opened on its comments. */
    static RecyclerView commentPage(int id, String label) {
        Intent intent = new Intent().putExtra("com.sollalix.wuaizhuishu.extra.PRODUCT_ID", id)
                .putExtra("com.sollalix.wuaizhuishu.extra.SHOW_COMMENT", true);
        FragmentActivity page = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        // Waits for the list and for at least one comment row.
        await(() -> pageList(page, label) != null && !rows(pageList(page, label), R.id.content).isEmpty());
        return pageList(page, label);
    }

    // job 13
    @Test
    public void commentFromTheProductPageEmptyNotSent() {
        String label = "comment" + SEQ.incrementAndGet();
        int id = (Integer) artwork(label)[1];
        AuthToken me = viewer();
        HomeActivity home = home("tab_exhibition");
        RecyclerView list = exhibitionWith(home, label);
        // Tapping the image opens ProductSlideActivity, whose intent is taken from the shadow just
        // below.
        tap(row(list, label).findViewById(R.id.image));
        ProductSlideActivity page = Robolectric.buildActivity(ProductSlideActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        tap(page.findViewById(R.id.btn_comment));
        // The comment editor is a DialogFragment found by this tag.
        String tag = "com.sollalix.wuaizhuishu.ui.fragment.ProductActionFragment.TAG_EDIT_COMMENT";
        await(() -> page.getSupportFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag(tag);
        await(() -> dialog.getView() != null);
        ((EditText) dialog.getView().findViewById(R.id.text)).setText("   ");
        tap(dialog.getView().findViewById(R.id.btn_send));
        // Runs pending main-thread work first, so any toast or request the tap posted would
        // already have happened.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // No toast, the dialog still open, and a comment count of zero together show that nothing
        // was sent.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.getDialog().isShowing());
        assertTrue(get(me, "products/" + id + "/comments").contains("\"count\":0"));

        ((EditText) dialog.getView().findViewById(R.id.text)).setText("线条真好");
        tap(dialog.getView().findViewById(R.id.btn_send));
        // Real text is sent, confirmed by a toast, saved on the server, and then shown in the
        // page's list.
        await(() -> page.getString(R.string.prompt_add_comment_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(get(me, "products/" + id + "/comments").contains("线条真好"));
        await(() -> rows(pageList(page, label), R.id.content).contains("线条真好"));
    }

    // job 14
    @Test
    public void likeAndUnlikeAComment() {
        String label = "clike" + SEQ.incrementAndGet();
        Object[] art = artwork(label);
        call((AuthToken) art[0], "POST", "products/" + art[1] + "/comments", "{\"body\":\"新作\"}");
        AuthToken me = viewer();
        RecyclerView list = commentPage((Integer) art[1], label);
        String comments = "products/" + art[1] + "/comments";

        tap(row(list, R.id.content, null).findViewById(R.id.btn_like));
        // Liking a comment is checked on the server and on the row's toggle, and the count reads
        // "1".
        await(() -> get(me, comments).contains("\"liked\":true") && checked(row(list, R.id.content, null), R.id.check_like));
        assertEquals("1", text(row(list, R.id.content, null), R.id.check_like));
        tap(row(list, R.id.content, null).findViewById(R.id.btn_like));
        // Unliking reverses both.
        await(() -> get(me, comments).contains("\"liked\":false") && !checked(row(list, R.id.content, null), R.id.check_like));
    }

    // job 15
    @Test
    public void favouriteAndUnfavouriteFromTheProductPage() {
        String label = "fav" + SEQ.incrementAndGet();
        int id = (Integer) artwork(label)[1];
        AuthToken me = viewer();
        FragmentActivity page = productPage(id);

        // The favourite state is read from the server's product JSON, and the toggle is read from
        // the page.
        tap(page.findViewById(R.id.btn_favorite));
        await(() -> product(me, id).contains("\"favorite\":true"));
        assertTrue(checked(page.findViewById(android.R.id.content), R.id.check_favorite));
        tap(page.findViewById(R.id.btn_favorite));
        await(() -> product(me, id).contains("\"favorite\":false"));
        assertFalse(checked(page.findViewById(android.R.id.content), R.id.check_favorite));
    }

    // job 39
    @Test
    public void shareHandsTheProductToTheSdksWhichAnswerNotInstalledOrNotSent() {
        // Product 3 comes from the server's seeded data, so no artist needs to be created.
        FragmentActivity page = productPage(3);
        tap(page.findViewById(R.id.btn_share));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With neither app installed, WeChat and QQ each answer with their install prompt.
        tap(dialog.findViewById(R.id.item_weixin_friend));
        assertEquals(page.getString(R.string.prompt_install_weixin), ShadowToast.getTextOfLatestToast());
        tap(dialog.findViewById(R.id.item_qq));
        assertEquals(page.getString(R.string.prompt_install_qq), ShadowToast.getTextOfLatestToast());

        // Registering QQ's package name in the shadow package manager makes QQ count as installed.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        tap(dialog.findViewById(R.id.item_qq));
        // The QQ SDK then logs the request under the "Tencent" tag and reports that the share was
        // not sent.
        await(() -> "QQ is not available, the share was not sent".equals(ShadowToast.getTextOfLatestToast()));
        String request = ShadowLog.getLogsForTag("Tencent").get(0).msg;
        // The logged request must carry the product's title, summary, page and hero image.
        assertTrue(request, request.contains("title=纸上的鱼") && request.contains("summary=木刻")
                && request.contains("products/3.html") && request.contains("p3-hero.png"));

        tap(page.findViewById(R.id.btn_share));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.item_weibo));
        // Weibo gets the product's images first, then answers not sent
        await(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(250, java.util.concurrent.TimeUnit.MILLISECONDS);
            return page.getString(R.string.prompt_share_failed).equals(ShadowToast.getTextOfLatestToast());
        });
        // The Weibo SDK's log line also reports the share as not sent.
        assertTrue(ShadowLog.getLogsForTag("WeiboShareSDK").get(0).msg.endsWith("not sent"));
    }
}
