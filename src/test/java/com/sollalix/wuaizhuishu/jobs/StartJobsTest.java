/*
 * Follows the app from its launcher. launch builds SplashActivity, runs the main looper in 10 ms
 * steps until the splash finishes, checks that at least a second passed and returns the intent the
 * splash started. open checks that intent names the expected screen and builds it, and home marks
 * the welcome slides as seen so launch leads to HomeActivity. list waits for a home tab's list to
 * fill from the server. Which screen a launch opens depends on the welcome preference, so job2's
 * later launch and home() both rely on it being set.
 */
package com.sollalix.wuaizhuishu.jobs;

import static com.sollalix.wuaizhuishu.JobTestSupport.await;
import static com.sollalix.wuaizhuishu.JobTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.avos.avoscloud.AVOSCloud;
import com.sollalix.wuaizhuishu.JobTestSupport;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.network.ApiClient;
import com.sollalix.wuaizhuishu.service.DatabaseService;
import com.sollalix.wuaizhuishu.ui.activity.HomeActivity;
import com.sollalix.wuaizhuishu.ui.activity.SplashActivity;
import com.sollalix.wuaizhuishu.ui.activity.WelcomeActivity;
import com.sollalix.wuaizhuishu.util.AccountManager;
import com.sollalix.wuaizhuishu.util.CacheDirUtils;
import com.sollalix.wuaizhuishu.util.OssUploadHelper;
import com.sollalix.wuaizhuishu.util.PrefsUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import timber.log.Timber;

/** Jobs 1 to 3: starting the app from its launcher, the welcome slides and the home tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @BeforeClass
    public static void startServer() {
        JobTestSupport.server();
    }

    @After
    public void signOut() {
        // Clears any signed-in account after each test, so a sign-in from one test does not change
        // the feed the next one sees.
        AccountManager.getInstance().logout();
    }

    /** Starts the launcher as the system does and returns the screen it opens once its time is up. */
    static Intent launch() {
        // Read from the clock that Robolectric advances with the looper, so the one-second stay is
        // counted from the looper steps below.
        long start = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash thread cleans the cache, then posts the launch for a second after it started.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return splash.isFinishing();
        });
        // With 10 ms steps, this passes only if the splash finished no sooner than about its
        // hundredth step.
        assertTrue(SystemClock.uptimeMillis() - start >= 1000);
        return shadowOf(splash).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static HomeActivity home() {
        PrefsUtils.setWelcomeDisplayed(true);
        return open(HomeActivity.class, launch());
    }

    static RecyclerView list(FragmentActivity activity, String tab) {
        // Runs pending main-thread work first so the tab's fragment is attached and has its view.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) activity.getSupportFragmentManager().findFragmentByTag(tab)
                .getView().findViewById(android.R.id.list);
        // Polls until the server's items have reached the adapter.
        await(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void job1_appSetsUpAndSplashCleansCacheAndStaysASecond() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, AVOSCloud.applicationContext);
        assertNotNull(OssUploadHelper.client);
        // The check matches the planted Timber tree by its simple class name only.
        assertTrue(Timber.forest().stream().anyMatch(t -> t.getClass().getSimpleName().equals("AnalyticsLogger")));
        // The host runs the service App started: it creates the database and imports the regions.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DatabaseService.class.getName(), service.getComponent().getClassName());
        // Robolectric records the service start without running it, so the test creates the
        // service and delivers one start command with flags 0 and start id 1.
        Robolectric.buildService(DatabaseService.class, service).create().startCommand(0, 1);
        // Waits until regions are imported and a year class other than -1 has been stored by the
        // service's work.
        await(() -> PrefsUtils.isRegionImported() && PrefsUtils.getYearClass() != -1);

        // A file left in the cache directory, which the splash must delete before it launches the
        // next screen.
        File stale = new File(CacheDirUtils.getCacheDir(app), "stale.jpg");
        assertTrue(stale.createNewFile());
        // First start: the welcome slides.
        assertEquals(WelcomeActivity.class.getName(), launch().getComponent().getClassName());
        assertFalse(stale.exists());
    }

    @Test
    public void job2_welcomeSlidesEnterTheHomeScreenOnce() {
        WelcomeActivity welcome = open(WelcomeActivity.class, launch());
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.welcome_pager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        View enter = null;
        // The pager also keeps neighbouring slides laid out, so the enter button is picked from
        // all its children as the one that is visible.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.enter);
            enter = button.getVisibility() == View.VISIBLE ? button : enter;
        }
        assertTrue(enter.performClick());
        assertTrue(welcome.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // Later starts go straight home.
        assertEquals(HomeActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void job3_homeTabsShowServerListsScrollUpOnTapAndExitOnSecondBack() {
        HomeActivity home = home();
        FragmentTabHost tabs = (FragmentTabHost) home.findViewById(android.R.id.tabhost);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabWidget().getTabCount(); i++) {
            titles.append(((TextView) tabs.getTabWidget().getChildTabViewAt(i)).getText()).append(' ');
        }
        assertTrue(titles.toString(), titles.toString().startsWith("关注 画册 展览 我 "));
        // Signed out, the feed shows the featured products.
        RecyclerView feed = list(home, "tab_feed");
        assertEquals("纸上的鱼", text(feed.getChildAt(0), R.id.title));

        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        RecyclerView products = list(home, "tab_exhibition");
        // Scrolls away from the top so the tap below has something to undo.
        products.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((LinearLayoutManager) products.getLayoutManager()).findFirstVisibleItemPosition() > 0);
        View tab = tabs.getTabWidget().getChildTabViewAt(2);
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart on the already selected tab scroll its list back to the
        // start. The 500 ms of looper time lets that scroll finish.
        tab.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, ((LinearLayoutManager) products.getLayoutManager()).findFirstVisibleItemPosition());

        // The first back press only shows the press-again toast, and the second one finishes the
        // screen.
        home.onBackPressed();
        assertEquals(home.getString(R.string.home_press_back_again), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void job3_emptyFeedLinkOpensTheExhibitionTab() {
        String mail = "start-" + System.nanoTime() + "@example.com";
        // A new account follows no one, so its feed is empty and shows the linked empty text
        // instead.
        ApiClient.service.signUp(mail, "start-pass-1", "新人").toBlocking().first();
        JobTestSupport.signIn(mail, "start-pass-1");
        HomeActivity home = home();
        FragmentTabHost tabs = (FragmentTabHost) home.findViewById(android.R.id.tabhost);
        TextView empty = (TextView) home.getSupportFragmentManager().findFragmentByTag("tab_feed").getView()
                .findViewById(android.R.id.empty);
        await(() -> empty.getText().length() > 0);
        Spanned text = (Spanned) empty.getText();
        // Calls the first clickable span in the empty text directly, as a tap on the link would.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(empty);
        assertEquals("tab_exhibition", tabs.getCurrentTabTag());
    }
}
