/*
 * Tests profile screens against the shared StandInServer: viewing, following lists, editing the
 * nickname, signature, avatar, tags and awards, and failures. Tests sign in either as a seeded
 * account or as a fresh user from newUser. They open UserProfileActivity by user id, follow
 * started intents with next, and check both the screen and the server's user record from
 * serverUser. For photo edits, photo writes a temp file, chosen wraps it the way the picker would,
 * and receiveResult delivers it to the waiting activity. Uploads and loads are asynchronous, so
 * most checks poll with await.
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
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.sollalix.wuaizhuishu.JobTestSupport;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Image;
import com.sollalix.wuaizhuishu.entity.Product;
import com.sollalix.wuaizhuishu.entity.User;
import com.sollalix.wuaizhuishu.network.ApiClient;
import com.sollalix.wuaizhuishu.server.StandInServer;
import com.sollalix.wuaizhuishu.ui.activity.AwardSlideActivity;
import com.sollalix.wuaizhuishu.ui.activity.EditAwardsActivity;
import com.sollalix.wuaizhuishu.ui.activity.EditProfileActivity;
import com.sollalix.wuaizhuishu.ui.activity.FollowerListActivity;
import com.sollalix.wuaizhuishu.ui.activity.FollowingListActivity;
import com.sollalix.wuaizhuishu.ui.activity.HomeActivity;
import com.sollalix.wuaizhuishu.ui.activity.ProductDetailActivity;
import com.sollalix.wuaizhuishu.ui.activity.UserProfileActivity;
import com.sollalix.wuaizhuishu.ui.event.IndexEvent;
import com.sollalix.wuaizhuishu.ui.fragment.EditImageFragment;
import com.sollalix.wuaizhuishu.ui.widget.TagGroup;
import com.sollalix.wuaizhuishu.util.AccountManager;
import com.sollalix.wuaizhuishu.util.ClientHolder;
import com.sollalix.wuaizhuishu.util.EntityUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Jobs 40 to 45: profiles, followers, editing my profile, tags and awards. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    /**
     * Set once before the tests and held for the class, so the shared server stays referenced
     * while they run.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = JobTestSupport.server();
    }

    /** Signs up and in as a new user; returns the nickname. */
    private static String newUser() {
        String name = "p" + System.nanoTime();
        ApiClient.service.signUp(name + "@example.com", "pass-" + name, name).toBlocking().first();
        // Signing in makes this the app's current account, which me() reads.
        signIn(name + "@example.com", "pass-" + name);
        return name;
    }

    private static int me() {
        // Returns the id of the account that the latest signIn left in AccountManager.
        return AccountManager.getInstance().getCurrentUser().id();
    }

    private static Intent profileOf(int uid) {
        return new Intent().putExtra("com.sollalix.wuaizhuishu.extra.USER_ID", uid);
    }

    /** Opens the profile the intent names and waits for its header. */
    private static UserProfileActivity profile(Intent intent) {
        final UserProfileActivity a = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        // A non-empty nickname is taken as the sign that the profile has loaded.
        await(() -> a.findViewById(R.id.nickname) != null && !text(a.getWindow().getDecorView(), R.id.nickname).isEmpty());
        return a;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Robolectric's getNextStartedActivity removes the intent it returns, so repeated calls
        // walk through started screens in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checking the class first makes a wrong screen fail here with the expected name.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The row of the list whose label reads text, once loaded. */
    private static View row(final Activity a, final String label) {
        // A one-element array lets the lambda store the match, and the last matching child wins.
        final View[] found = new View[1];
        await(() -> {
            RecyclerView list = (RecyclerView) a.findViewById(android.R.id.list);
            // The list may not exist yet on early polls, which the null check allows.
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                TextView t = (TextView) list.getChildAt(i).findViewById(R.id.label);
                // contentEquals compares the label as a CharSequence, so styled text still
                // matches.
                if (t != null && label.contentEquals(t.getText())) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static File photo(String name) throws Exception {
        // Each call uses a new temp directory, and the content "png " plus the name makes each
        // file's bytes unique, so the stored copy can be compared.
        File file = new File(Files.createTempDirectory("photos").toFile(), name);
        Files.write(file.toPath(), ("png " + name).getBytes("UTF-8"));
        return file;
    }

    /** What the photo chooser hands back for one picked file. */
    private static Intent chosen(File file) {
        Image image = new Image();
        // Only the local URI is filled in on the Image.
        image.localUri = Uri.fromFile(file);
        ArrayList<Image> items = new ArrayList<>(Collections.singletonList(image));
        return new Intent().putParcelableArrayListExtra("com.sollalix.wuaizhuishu.extra.ITEMS", items);
    }

    private static User serverUser(int uid) {
        return ApiClient.service.getUser(uid).toBlocking().first();
    }

    private static EditProfileActivity editProfile(UserProfileActivity profile) {
        ((View) profile.findViewById(R.id.arrow_edit_profile).getParent()).performClick();
        return next(profile, EditProfileActivity.class);
    }

    @Test
    public void viewsOwnProfileFromMeAndOpensAProduct() {
        signIn("lin@example.com", "lin-pass-1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTabByTag("tab_me");
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.item_profile).performClick();
        final UserProfileActivity profile = profile(shadowOf(home).getNextStartedActivity());
        View root = profile.getWindow().getDecorView();
        assertEquals("林木", text(root, R.id.nickname));
        assertEquals("画山画水", text(root, R.id.signature));
        // The seeded account has 2 products, while its follower count is read from the server
        // because other tests change it.
        assertEquals("2", text(root, R.id.product_count));
        assertEquals(String.valueOf(serverUser(1).followerCount()), text(root, R.id.follower_count));
        // Your own profile shows the edit arrow and hides the follow button.
        assertEquals(View.VISIBLE, root.findViewById(R.id.arrow_edit_profile).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.btn_follow).getVisibility());

        await(() -> profile.findViewById(R.id.photo) != null);
        profile.findViewById(R.id.photo).performClick();
        Intent detail = shadowOf(profile).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first photo opens the newest product, passed to the detail screen as a parcelable.
        Product newest = detail.getParcelableExtra("com.sollalix.wuaizhuishu.extra.ITEM");
        assertEquals("雨巷", newest.getLabel());
    }

    @Test
    public void aFollowMadeWhileAProfileLoadsDoesNotStopIt() {
        signIn("lin@example.com", "lin-pass-1");
        UserProfileActivity loading = Robolectric.buildActivity(UserProfileActivity.class, profileOf(2)).setup().get();
        // The event is posted while the profile is still loading, and the test passes only if the
        // nickname appears anyway.
        ClientHolder.getClient().post(new IndexEvent(2, true));
        await(() -> !text(loading.getWindow().getDecorView(), R.id.nickname).isEmpty());
    }

    @Test
    public void listsFollowersAndFollowingsAndOpensTheirProfiles() {
        signIn("lin@example.com", "lin-pass-1");
        UserProfileActivity own = profile(profileOf(1));
        own.findViewById(R.id.tab_followers).performClick();
        FollowerListActivity followers = next(own, FollowerListActivity.class);
        // Followers of the seeded account are listed, and one of them is opened by its label.
        row(followers, "陈一").performClick();

        UserProfileActivity chen = profile(shadowOf(followers).getNextStartedActivity());
        assertEquals("陈一", text(chen.getWindow().getDecorView(), R.id.nickname));
        // Another user's profile shows follow and hides editing.
        assertEquals(View.VISIBLE, chen.findViewById(R.id.btn_follow).getVisibility());
        assertEquals(View.GONE, chen.findViewById(R.id.arrow_edit_profile).getVisibility());
        chen.findViewById(R.id.tab_following).performClick();
        FollowingListActivity following = next(chen, FollowingListActivity.class);
        row(following, "林木").performClick();
        // Going from that user's following list back to the seeded account opens user id 1.
        assertEquals(1, shadowOf(following).getNextStartedActivity()
                .getIntExtra("com.sollalix.wuaizhuishu.extra.USER_ID", 0));
    }

    @Test
    public void viewsAwardImages() {
        newUser();
        Map<String, Object> gold = new HashMap<>();
        gold.put("oss_key", "image/award/gold.png");
        gold.put("caption", "金奖");
        Map<String, Object> silver = new HashMap<>();
        silver.put("oss_key", "image/award/silver.png");
        silver.put("caption", "银奖");
        Map<String, Object> fields = new HashMap<>();
        // Award images are sent as maps of oss_key and caption, straight through updateUser.
        fields.put("award_images", Arrays.asList(gold, silver));
        ApiClient.service.updateUser(fields).toBlocking().first();

        UserProfileActivity profile = profile(profileOf(me()));
        ViewGroup awards = (ViewGroup) profile.findViewById(R.id.awards_brief);
        // The captions sit at children 1 and 2 of awards_brief, in the order they were saved.
        assertEquals("金奖", ((TextView) awards.getChildAt(1)).getText().toString());
        assertEquals("银奖", ((TextView) awards.getChildAt(2)).getText().toString());
        awards.performClick();
        AwardSlideActivity slides = next(profile, AwardSlideActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // The slide screen is titled with the first award's caption.
        assertEquals("金奖", slides.getTitle().toString());
    }

    @Test
    public void editsAvatarNicknameAndSignature() throws Exception {
        String name = newUser();
        UserProfileActivity profile = profile(profileOf(me()));
        final EditProfileActivity edit = editProfile(profile);
        ((EditText) edit.findViewById(R.id.edit_profile_nickname)).setText(name + "x");
        ((EditText) edit.findViewById(R.id.edit_profile_signature)).setText("新的签名");
        // Saving updates the profile header underneath, because that activity is still alive.
        edit.findViewById(R.id.edit_profile_save).performClick();
        final View header = profile.getWindow().getDecorView();
        await(() -> text(header, R.id.nickname).equals(name + "x"));
        assertEquals("新的签名", text(header, R.id.signature));

        edit.findViewById(R.id.edit_profile_avatar).performClick();
        File file = photo("avatar-" + name + ".png");
        // The picker is not run; its result is handed straight to EditProfileActivity.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, chosen(file));
        final int uid = me();
        // String.valueOf turns a missing avatar into "null", so the wait lasts until the uploaded
        // file's URL appears.
        await(() -> String.valueOf(serverUser(uid).getAvatarUrl()).endsWith("/image/avatar/" + file.getName()));
        final String url = serverUser(uid).getAvatarUrl();
        byte[] stored = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
        // The bytes downloaded from the avatar URL must match the local file exactly.
        assertTrue(Arrays.equals(Files.readAllBytes(file.toPath()), stored));
        // The signed-in account in AccountManager must also pick up the new URL.
        await(() -> url.equals(AccountManager.getInstance().getCurrentUser().getAvatarUrl()));
    }

    @Test
    public void editsTagsFromRecommendedAndTypedWithinTheLimit() {
        newUser();
        final EditProfileActivity edit = editProfile(profile(profileOf(me())));
        final TagGroup recommended = (TagGroup) edit.findViewById(R.id.recommended_tags);
        await(() -> recommended.getTags().contains("插画师"));
        TagGroup mine = (TagGroup) edit.findViewById(R.id.user_tags);
        View root = edit.getWindow().getDecorView();
        // A new user starts with 5 free tag slots.
        assertEquals("5", text(root, R.id.remaining_count));

        recommended.getChildAt(recommended.getTags().indexOf("插画师")).performClick();
        // The last child of the user's tag group is the input for typing tags.
        EditText input = (EditText) mine.getChildAt(mine.getChildCount() - 1);
        for (String typed : new String[] {"油画", "水彩", "版画", "雕塑"}) {
            input.setText(typed);
            // onEditorAction submits the typed text as a tag; after four tags plus the recommended
            // one, 0 slots remain.
            input.onEditorAction(0);
        }
        assertEquals(Arrays.asList("插画师", "油画", "水彩", "版画", "雕塑"), mine.getTags());
        assertEquals("0", text(root, R.id.remaining_count));

        input.setText("素描");
        // A sixth tag is refused: the count stays at 5, and a toast states the limit of 5.
        input.onEditorAction(0);
        assertEquals(5, mine.getTags().size());
        assertEquals("0", text(root, R.id.remaining_count));
        assertEquals(edit.getString(R.string.prompt_user_tag_limit, 5), ShadowToast.getTextOfLatestToast());

        // Two clicks on the second tag remove it, which frees one slot.
        mine.getChildAt(1).performClick();
        mine.getChildAt(1).performClick();
        assertEquals(Arrays.asList("插画师", "水彩", "版画", "雕塑"), mine.getTags());
        assertEquals("1", text(root, R.id.remaining_count));

        // saved with the profile; the recommended tag keeps its id, and the editor shows them again
        edit.findViewById(R.id.edit_profile_save).performClick();
        // Waits until the saved tags reach the local account, with 4 of them.
        await(() -> AccountManager.getInstance().getCurrentUser().getTags().length == 4);
        assertEquals(mine.getTags(), EntityUtils.labelArray(serverUser(me()).getTags()));
        // The recommended tag is saved first and keeps the server's id 11, while the typed tags
        // follow it.
        assertEquals(11, serverUser(me()).getTags()[0].id());
        // Reopening the editor must show the same tags again.
        EditProfileActivity again = editProfile(profile(profileOf(me())));
        assertEquals(mine.getTags(), ((TagGroup) again.findViewById(R.id.user_tags)).getTags());
    }

    @Test
    public void editsAwardsAndAMissingCaptionShowsItsMessage() throws Exception {
        newUser();
        final int uid = me();
        UserProfileActivity profile = profile(profileOf(uid));
        EditProfileActivity edit = editProfile(profile);
        edit.findViewById(R.id.edit_profile_awards).performClick();
        Intent toAwards = shadowOf(edit).getNextStartedActivity();
        final EditAwardsActivity awards = Robolectric.buildActivity(EditAwardsActivity.class, toAwards).setup().get();

        // Adds one award image through the picker result and lets the upload start during the 200
        // ms idle.
        awards.findViewById(R.id.btn_add_image).performClick();
        shadowOf(awards).receiveResult(shadowOf(awards).getNextStartedActivity(), Activity.RESULT_OK,
                chosen(photo("award-" + uid + ".png")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        final ViewGroup images = (ViewGroup) awards.findViewById(R.id.image_container);
        final EditImageFragment uploads = (EditImageFragment) awards.getSupportFragmentManager().findFragmentById(R.id.fragment_awards);
        // Waits until the fragment counts the image as valid, meaning uploaded.
        await(() -> uploads.getValidImages().size() == 1);

        // Saving without a caption is refused: the toast names the caption field and the activity
        // stays open.
        shadowOf(awards).clickMenuItem(R.id.action_save);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(awards.getString(R.string.label_award_caption)));
        assertTrue(!awards.isFinishing());

        ((TextView) images.getChildAt(0).findViewById(R.id.text)).setText("年度新人奖");
        // Save is retried on every poll until the activity finishes.
        await(() -> {
            shadowOf(awards).clickMenuItem(R.id.action_save);
            return awards.isFinishing();
        });
        // Robolectric does not return results by itself, so the awards screen's result is handed
        // back to the editor by hand.
        shadowOf(edit).receiveResult(toAwards, shadowOf(awards).getResultCode(), shadowOf(awards).getResultIntent());
        await(() -> serverUser(uid).getAwardImages().length == 1);
        assertEquals("年度新人奖", serverUser(uid).getAwardImages()[0].getCaption());
        final View header = profile.getWindow().getDecorView();
        // With one award, awards_brief has 2 children, just as viewsAwardImages found one caption
        // after child 0.
        await(() -> ((ViewGroup) header.findViewById(R.id.awards_brief)).getChildCount() == 2);
    }

    @Test
    public void aMissingUserAndAnEmptyNicknameShowTheirFailures() {
        newUser();
        // No user has id 999999, so loading the profile shows the load-failure toast.
        Robolectric.buildActivity(UserProfileActivity.class, profileOf(999999)).setup();
        final String missing = RuntimeEnvironment.getApplication().getString(R.string.prompt_load_user_info_failure);
        await(() -> missing.equals(ShadowToast.getTextOfLatestToast()));

        EditProfileActivity edit = editProfile(profile(profileOf(me())));
        ((EditText) edit.findViewById(R.id.edit_profile_nickname)).setText(" ");
        edit.findViewById(R.id.edit_profile_save).performClick();
        final String failure = edit.getString(R.string.prompt_update_profile_failure, edit.getString(R.string.edit_profile_info));
        await(() -> failure.equals(ShadowToast.getTextOfLatestToast()));
    }
}
