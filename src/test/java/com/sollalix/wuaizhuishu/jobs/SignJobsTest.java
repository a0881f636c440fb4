/*
 * Exercises signing in, signing up and signing out through the sign screens, with StandInServer as
 * the backend. AccountManager, ImManager and PushService hold static state, so signedOut clears it
 * before each test. The tests then check all three: the stored user, the open chat client and the
 * push activity registered for orders. newAccount creates accounts directly through ApiClient, and
 * meTab opens the home screen on its me tab. page, type and fieldError find a fragment's view,
 * fill a field and read the error shown for it, while signScreen checks that an intent names
 * SignActivity before building the screen from it.
 */
package com.sollalix.wuaizhuishu.jobs;

import static com.sollalix.wuaizhuishu.JobTestSupport.await;
import static com.sollalix.wuaizhuishu.JobTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;

import com.avos.avoscloud.PushService;
import com.sollalix.wuaizhuishu.JobTestSupport;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.AuthToken;
import com.sollalix.wuaizhuishu.network.ApiClient;
import com.sollalix.wuaizhuishu.server.StandInServer;
import com.sollalix.wuaizhuishu.ui.activity.FavoriteListActivity;
import com.sollalix.wuaizhuishu.ui.activity.HomeActivity;
import com.sollalix.wuaizhuishu.ui.activity.ManageOrderActivity;
import com.sollalix.wuaizhuishu.ui.activity.SettingActivity;
import com.sollalix.wuaizhuishu.ui.activity.SignActivity;
import com.sollalix.wuaizhuishu.ui.fragment.SignInFragment;
import com.sollalix.wuaizhuishu.ui.fragment.SignUpFragment;
import com.sollalix.wuaizhuishu.ui.helper.ImManager;
import com.sollalix.wuaizhuishu.util.AccountManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.HttpUrl;

@RunWith(RobolectricTestRunner.class)
public class SignJobsTest {
    /**
     * Appended to the mail after nanoTime, so two accounts made in the same nanosecond still get
     * different addresses.
     */
    private static final AtomicInteger SEQ = new AtomicInteger();
    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = JobTestSupport.server();
    }

    /** Account, chat client and push channels are static: every test starts signed out. */
    @Before
    public void signedOut() {
        AccountManager.getInstance().signOut();
        // Runs the main looper's pending work so anything the sign-out queued there is done before
        // the test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new account on the server, not signed in. */
    static String newAccount() {
        String mail = "sign" + System.nanoTime() + SEQ.incrementAndGet() + "@example.com";
        // The nickname also takes nanoTime so each account gets its own. The password is fixed,
        // which is why the tests sign in with sign-pass.
        ApiClient.service.signUp(mail, "sign-pass", "sign" + System.nanoTime()).toBlocking().first();
        return mail;
    }

    /** The home screen on its "me" tab, chosen before the first tab's fragment loads. */
    static HomeActivity meTab() {
        // Only create runs before the tab switch, so the first tab's fragment never loads. The
        // remaining lifecycle steps are then run by hand in their usual order.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).create();
        ((TabHost) controller.get().findViewById(android.R.id.tabhost)).setCurrentTabByTag("tab_me");
        return controller.start().postCreate(null).resume().visible().get();
    }

    static SignActivity signScreen(Intent intent) {
        assertEquals(SignActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SignActivity.class, intent).setup().get();
    }

    static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        // Returns the view of the first attached fragment of that type, and fails the test with an
        // AssertionError when there is none.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static CharSequence fieldError(View root, int id) {
        // The error lives on the TextInputLayout two parents up from the field, which is where
        // that layout places its EditText.
        return ((TextInputLayout) root.findViewById(id).getParent().getParent()).getError();
    }

    // job 4
    @Test
    public void signInFromAMeRowGoesOnWithTheRow() {
        String mail = newAccount();
        HomeActivity home = meTab();
        // While signed out, the favorites row opens the sign screen for a result instead of the
        // favorites list.
        home.findViewById(R.id.item_favorites).performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        final SignActivity sign = signScreen(request.intent);

        View in = page(sign, SignInFragment.class);
        type(in, R.id.email, mail);
        type(in, R.id.password, "sign-pass");
        in.findViewById(R.id.btn_sign_in).performClick();
        // Polls until the sign screen finishes, which happens only after the server accepts the
        // credentials.
        await(sign::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
        assertEquals(home.getString(R.string.prompt_sign_in_success), ShadowToast.getTextOfLatestToast());
        AuthToken token = AccountManager.getInstance().getAuthToken();
        assertEquals(mail, AccountManager.getInstance().getCurrentUser().mail());
        // Signing in also opens the chat client under an id derived from the token's uid and
        // registers ManageOrderActivity for order pushes.
        await(() -> ImManager.getInstance().isOpenClient());
        assertEquals(ImManager.toClientId(token.uid()), ImManager.getInstance().getClientId());
        assertEquals(ManageOrderActivity.class, PushService.getPushActivity("order"));

        // Passing the OK result back to home makes the row go on to the favorites list it was
        // tapped for.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(FavoriteListActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    // job 5
    @Test
    public void signUpSignsTheNewUserIn() {
        String mail = "new" + System.nanoTime() + "@example.com";
        // Built from a plain intent with no calling screen. Selecting tab 1 switches the sign
        // screen to its sign-up page.
        SignActivity sign = signScreen(new Intent(RuntimeEnvironment.getApplication(), SignActivity.class));
        ((TabLayout) sign.findViewById(R.id.sign_tabs)).getTabAt(1).select();
        View up = page(sign, SignUpFragment.class);
        type(up, R.id.nickname, "Mei" + System.nanoTime());
        type(up, R.id.email, mail);
        type(up, R.id.password, "mei-pass");
        type(up, R.id.password2, "mei-pass");
        up.findViewById(R.id.btn_sign_up).performClick();
        await(sign::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
        assertEquals(sign.getString(R.string.prompt_sign_up_success), ShadowToast.getTextOfLatestToast());
        // Sign-up leaves the new user signed in, not just registered.
        assertEquals(mail, AccountManager.getInstance().getCurrentUser().mail());
    }

    // job 6
    @Test
    public void signOutFromTheSettings() throws Exception {
        String mail = newAccount();
        signIn(mail, "sign-pass");
        HomeActivity home = meTab();
        // Waits for the chat client opened by the sign-in, so the logout below has one to close.
        await(() -> ImManager.getInstance().isOpenClient());
        home.findViewById(R.id.item_settings).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, next).setup().get();

        settings.findViewById(R.id.btn_logout).performClick();
        // Logout closes the chat client asynchronously, and the remaining checks run once it has
        // closed.
        await(() -> !ImManager.getInstance().isOpenClient());
        assertTrue(settings.isFinishing());
        assertFalse(AccountManager.getInstance().isSignedIn());
        assertNull(AccountManager.getInstance().getCurrentUser());
        assertNull(PushService.getPushActivity("order"));

        home.findViewById(R.id.item_favorites).performClick();
        SignActivity sign = signScreen(shadowOf(home).getNextStartedActivityForResult().intent);
        View in = page(sign, SignInFragment.class);
        // After a logout, the sign screen fills in the last user's mail.
        assertEquals(mail, ((EditText) in.findViewById(R.id.email)).getText().toString());

        // the last user signs in again (initial=0), then someone else (initial=1)
        server.received("/sign-in");
        type(in, R.id.password, "sign-pass");
        in.findViewById(R.id.btn_sign_in).performClick();
        await(sign::isFinishing);
        // Signs out in code so the following sign-in can use an account other than the last user.
        AccountManager.getInstance().signOut();
        sign = signScreen(new Intent(RuntimeEnvironment.getApplication(), SignActivity.class));
        in = page(sign, SignInFragment.class);
        type(in, R.id.email, newAccount());
        type(in, R.id.password, "sign-pass");
        in.findViewById(R.id.btn_sign_in).performClick();
        await(sign::isFinishing);
        List<HttpUrl> signIns = server.received("/sign-in");
        // initial is 0 when the same mail signs in again and 1 for a different account.
        assertEquals("0", signIns.get(0).queryParameter("initial"));
        assertEquals("1", signIns.get(1).queryParameter("initial"));
    }

    // job 6: the refresh token was spent elsewhere and the access token expired
    @Test
    public void aTokenThatCannotBeRefreshedSignsOut() throws Exception {
        signIn(newAccount(), "sign-pass");
        // Spends the stored refresh token directly, so the app's copy can no longer refresh. With
        // access tokens also expired, the home screen's calls cannot recover.
        ApiClient.service.refreshToken(AccountManager.getInstance().getAuthToken().refreshToken())
                .execute();
        server.expireAccessTokens();

        // Building the home screen sends requests that meet the expired token and lead to the
        // forced sign-out, chat close and toast checked below.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await(() -> !AccountManager.getInstance().isSignedIn() && !ImManager.getInstance().isOpenClient());
        assertNull(PushService.getPushActivity("order"));
        await(() -> home.getString(R.string.prompt_auth_failed_login_again).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signInFormErrors() {
        SignActivity sign = signScreen(new Intent(RuntimeEnvironment.getApplication(), SignActivity.class));
        View in = page(sign, SignInFragment.class);
        type(in, R.id.email, "");
        in.findViewById(R.id.btn_sign_in).performClick();
        // An empty mail fails in the form itself, with the error on the mail field.
        assertEquals(sign.getString(R.string.validation_email_required), fieldError(in, R.id.email));

        type(in, R.id.email, "lin@example.com");
        type(in, R.id.password, "not-lin-pass");
        SystemClock.sleep(600);
        in.findViewById(R.id.btn_sign_in).performClick();
        // The valid mail clears the earlier field error. The wrong password is refused only by the
        // server, which shows up as a toast while the screen stays open.
        assertNull(fieldError(in, R.id.email));
        await(() -> sign.getString(R.string.prompt_sign_in_failure).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(sign.isFinishing());
        assertFalse(AccountManager.getInstance().isSignedIn());
    }

    @Test
    public void signUpFormErrors() {
        SignActivity sign = signScreen(new Intent(RuntimeEnvironment.getApplication(), SignActivity.class));
        View up = page(sign, SignUpFragment.class);
        type(up, R.id.nickname, "Lin");
        type(up, R.id.email, "lin@example.com");
        type(up, R.id.password, "pass-1");
        type(up, R.id.password2, "pass-2");
        up.findViewById(R.id.btn_sign_up).performClick();
        // Mismatched passwords are caught in the form, with the error on the second password
        // field.
        assertEquals(sign.getString(R.string.validation_password_match), fieldError(up, R.id.password2));

        type(up, R.id.password2, "pass-1");
        up.findViewById(R.id.btn_sign_up).performClick();
        await(() -> fieldError(up, R.id.email) != null);
        assertEquals(sign.getString(R.string.validation_sign_up_mail_taken), fieldError(up, R.id.email));
        assertNull(fieldError(up, R.id.password2));

        assertFalse(AccountManager.getInstance().isSignedIn());
    }
}
