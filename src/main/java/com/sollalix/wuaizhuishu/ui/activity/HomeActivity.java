/*
 * onCreate builds a FragmentTabHost with five tabs whose indicators, and the toolbar, all feed one
 * shared TabGestureDetector. Before showing the tab named by the launch intent, onCreate also
 * starts a feedback sync and, for an account that is already signed in, reconnects chat and push.
 * showTabOf is the single tab-link matcher, and onCreate, onNewIntent and startActivity all route
 * through it. Leaving takes two back presses, timed by a Handler whose pending posts onDestroy
 * drops.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTabHost;
import android.widget.TextView;

import com.avos.avoscloud.feedback.FeedbackAgent;
import com.avos.avoscloud.feedback.FeedbackThread;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.ui.fragment.AlbumListFragment;
import com.sollalix.wuaizhuishu.ui.fragment.MeFragment;
import com.sollalix.wuaizhuishu.ui.fragment.NewsFragment;
import com.sollalix.wuaizhuishu.ui.fragment.ProductFeedFragment;
import com.sollalix.wuaizhuishu.ui.helper.ImManager;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;
import com.sollalix.wuaizhuishu.util.AccountManager;
import com.sollalix.wuaizhuishu.util.PushManager;

/**
 * Main screen with the feed, album, exhibition, me and news tabs. A tap on the shown tab (or a double
 * tap on the toolbar) scrolls its list to the top; back must be pressed twice to leave. A VIEW
 * intent whose last path segment is a tab tag opens that tab (the empty feed links to
 * dl/tab_exhibition).
 */
public class HomeActivity extends BaseSwipeActivity {
    /**
     * Each tag is used three ways: as the FragmentTabHost spec tag, as the indicator's view tag,
     * and as the last path segment that showTabOf matches.
     */
    static final String TAB_FEED = "tab_feed";
    static final String TAB_ALBUM = "tab_album";
    static final String TAB_EXHIBITION = "tab_exhibition";
    static final String TAB_ME = "tab_me";
    static final String TAB_NEWS = "tab_news";

    FragmentTabHost tabHost;
    /**
     * The first back press sets this flag, and this class never clears it itself; the
     * HomeResetRunnable posted in onBackPressed is what later runs against it.
     */
    boolean backPressedOnce;
    /**
     * The Handler is created with the activity, so its posts run on the main thread.
     */
    private Handler handler = new Handler();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The home screen is the root: no swipe to close and no Up arrow.
        setSwipeEnabled(false);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before any addTab call; the selected tab's fragment is placed in
        // home_tab_content.
        tabHost.setup(this, getSupportFragmentManager(), R.id.home_tab_content);
        // A single detector serves every indicator and the toolbar, so gestures on any of them
        // reach the same TabGestureListener, which holds the fragment manager.
        TabGestureDetector detector = new TabGestureDetector(this, new TabGestureListener(getSupportFragmentManager()));
        // The feed and exhibition tabs use the same fragment class and differ only in the FEED
        // argument, true here and false for exhibition.
        addTab(TAB_FEED, R.string.home_tab_feed, ProductFeedFragment.class, feedArgs(true), detector);
        addTab(TAB_ALBUM, R.string.home_tab_album, AlbumListFragment.class, null, detector);
        addTab(TAB_EXHIBITION, R.string.tab_exhibition, ProductFeedFragment.class, feedArgs(false), detector);
        addTab(TAB_ME, R.string.home_tab_me, MeFragment.class, null, detector);
        addTab(TAB_NEWS, R.string.home_tab_news, NewsFragment.class, null, detector);
        if (toolbar != null) {
            // The empty click listener makes the toolbar take the whole gesture.
            toolbar.setOnClickListener(new HomeClickListener(this));
            toolbar.setOnTouchListener(new HomeTabTouchForwarder(this, detector));
        }

        // Replies that arrive with this sync (more comments than now) are notified.
        FeedbackThread thread = new FeedbackAgent(this).getDefaultThread();
        thread.sync(new FeedbackNotifier(this, thread.getCommentsList().size()));
        // An account still signed in from an earlier run gets its chat client and pushes back.
        if (AccountManager.getInstance().isSignedIn()) {
            // The uid comes from the stored auth token and keys both the chat client and the push
            // subscription.
            int uid = AccountManager.getInstance().getAuthToken().uid();
            ImManager.getInstance().openByUid(uid, null);
            PushManager.getInstance().subscribe(uid);
        }

        // When the launch intent names no tab, the first tab added (feed) stays current.
        showTabOf(getIntent());
    }

    /**
     * Builds a fresh Bundle on each call, so the two feed tabs never share argument objects.
     */
    private static Bundle feedArgs(boolean feed) {
        Bundle args = new Bundle();
        args.putBoolean("com.sollalix.wuaizhuishu.extra.FEED", feed);
        return args;
    }

    /**
     * The indicator view carries the tab tag as its view tag and forwards its touches to the
     * gesture detector.
     */
    private void addTab(String tag, int titleRes, Class<?> fragmentClass, Bundle args, TabGestureDetector detector) {
        // Inflated with attachToRoot false because setIndicator hands the view to the tab widget,
        // which adds it itself.
        TextView indicator = (TextView) getLayoutInflater().inflate(R.layout.activity_home_tab, tabHost.getTabWidget(), false);
        indicator.setText(titleRes);
        indicator.setTag(tag);
        indicator.setOnTouchListener(new HomeTabTouchListener(this, tag, detector));
        tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(indicator), fragmentClass, args);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the intent that was just delivered, not the
        // launch intent.
        setIntent(intent);
        showTabOf(intent);
    }

    /**
     * Links to a tab (the empty feed's) are started from this screen's views: they open the tab
     * here, as no other screen takes them.
     */
    @Override
    public void startActivity(Intent intent, Bundle options) {
        if (!showTabOf(intent)) {
            super.startActivity(intent, options);
        }
    }

    /**
     * Returns true only for an ACTION_VIEW intent with data whose last path segment equals one of
     * the five tags. For example, a URI ending in dl/tab_exhibition switches to that tab and
     * returns true, while a segment such as dl/other returns false and the caller starts the
     * activity normally.
     */
    private boolean showTabOf(Intent intent) {
        Uri data = intent.getData();
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && data != null) {
            String tag = data.getLastPathSegment();
            if (TAB_FEED.equals(tag) || TAB_ALBUM.equals(tag) || TAB_EXHIBITION.equals(tag) || TAB_ME.equals(tag)
                    || TAB_NEWS.equals(tag)) {
                tabHost.setCurrentTabByTag(tag);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // A second press while the flag is still set goes to the default handling, which closes
        // the screen.
        if (backPressedOnce) {
            super.onBackPressed();
            return;
        }
        backPressedOnce = true;
        ToastUtils.showToast(R.string.home_press_back_again);
        // The flag has a 2000 ms window before HomeResetRunnable runs.
        handler.postDelayed(new HomeResetRunnable(this), 2000);
    }

    @Override
    protected void onDestroy() {
        // Removing every pending post keeps HomeResetRunnable from running after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
