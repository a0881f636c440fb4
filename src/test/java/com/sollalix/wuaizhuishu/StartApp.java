/*
 * Drives a cold start end to end. It runs the database service by hand, lets the splash screen
 * finish, and passes the welcome slides when they appear, then opens the home screen. Each of the
 * three tabs is selected in turn and the rows of its first page are printed. Finally the window is
 * drawn into a bitmap.
 */
package com.sollalix.wuaizhuishu;

import static com.sollalix.wuaizhuishu.JobTestSupport.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sollalix.wuaizhuishu.service.DatabaseService;
import com.sollalix.wuaizhuishu.ui.activity.HomeActivity;
import com.sollalix.wuaizhuishu.ui.activity.SplashActivity;
import com.sollalix.wuaizhuishu.ui.activity.WelcomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Starts the app as a user would, with Robolectric as its host, and prints what the home screen
 * shows; where native graphics render, it also writes target/home.png. Not a test (surefire's
 * default includes skip it): run it with
 * {@code mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /** Before the app is created: the stand-in server with its seed data, and the settings naming it. */
    @BeforeClass
    public static void startServer() {
        // The call is what starts the server; the printed URL only records where it listens.
        System.out.println("server stand-in: " + JobTestSupport.server().apiUrl());
    }

    @Test
    public void start() throws Exception {
        // The host runs the service App.onCreate started (the database and its region import).
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric records started services without running them, so the service is built from
        // the recorded intent and sent one start command, with flags 0 and start id 1.
        Robolectric.buildService(DatabaseService.class, service).create().startCommand(0, 1);

        // setup drives the activity through create, start and resume before it is handed back.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(() -> {
            // idleFor also advances the looper clock by 100 ms per pass, so delayed splash
            // callbacks come due; a plain idle would run only what is already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return splash.isFinishing();
        });
        // The splash's last started activity picks the path: the welcome slides on a first start,
        // otherwise home directly.
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (WelcomeActivity.class.getName().equals(next.getComponent().getClassName())) {
            // First start: swipe to the last slide and tap its enter button.
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
            ViewPager pager = (ViewPager) welcome.findViewById(R.id.welcome_pager);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            View enter = null;
            // ViewPager keeps the current page and its neighbours as children, each with an enter
            // view. Only the visible one is clicked.
            for (int i = 0; i < pager.getChildCount(); i++) {
                View button = pager.getChildAt(i).findViewById(R.id.enter);
                if (button.getVisibility() == View.VISIBLE) {
                    enter = button;
                }
            }
            enter.performClick();
            next = shadowOf(welcome).getNextStartedActivity();
        }
        // Built from the intent the previous screen started, so its extras reach HomeActivity.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        FragmentTabHost tabs = (FragmentTabHost) home.findViewById(android.R.id.tabhost);

        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabWidget().getTabCount(); i++) {
            // Titles are joined with separators, for example "A | B | C".
            titles.append(i > 0 ? " | " : "").append(((TextView) tabs.getTabWidget().getChildTabViewAt(i)).getText());
        }
        System.out.println("home screen, tabs: " + titles);
        // Tabs are visited in reverse so the loop ends on the first tab, which is then the one in
        // the picture. The loop expects at least three tabs.
        for (int i = 2; i >= 0; i--) {
            tabs.getTabWidget().getChildTabViewAt(i).performClick();
            System.out.println(((TextView) tabs.getTabWidget().getChildTabViewAt(i)).getText() + ": " + rows(home, tabs));
        }
        writePng(home);
    }

    /** The rows the shown tab's list lays out, once its first page has come from the server. */
    private static String rows(HomeActivity home, FragmentTabHost tabs) {
        // Idling first commits the fragment transaction the tab click queued, so the lookup by tag
        // finds the new page.
        shadowOf(Looper.getMainLooper()).idle();
        View page = home.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag()).getView();
        RecyclerView list = (RecyclerView) page.findViewById(android.R.id.list);
        // Waits until the list lays out a row or the empty view shows text, whichever happens
        // first.
        await(() -> list.getChildCount() > 0 || ((TextView) page.findViewById(android.R.id.empty)).length() > 0);
        if (list.getChildCount() == 0) {
            return ((TextView) page.findViewById(android.R.id.empty)).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.title);
            TextView artist = (TextView) list.getChildAt(i).findViewById(R.id.user_nickname);
            // A row with no title view prints as "(image)"; every other row prints as its title,
            // then "by", then the nickname.
            out.append(i > 0 ? "; " : "").append(title == null ? "(image)" : title.getText() + " by " + artist.getText());
        }
        // Only laid-out children are counted against the adapter's total, for example "(4 of 20
        // rows in view)".
        return out + " (" + list.getChildCount() + " of " + list.getAdapter().getItemCount() + " rows in view)";
    }

    private static void writePng(Activity home) throws Exception {
        // Gives Picasso time to fetch the images from the stand-in and fade them into their rows.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View root = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        try {
            root.draw(new Canvas(bitmap));
        } catch (RuntimeException | LinkageError e) {
            System.out.println("native graphics do not render here (" + e + "): no PNG");
            return;
        }
        File png = new File("target/home.png");
        // Creates target when it is missing; the relative path resolves against the working
        // directory.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("home screen picture: " + png.getPath());
    }
}
