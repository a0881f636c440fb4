/*
 * Sets up process-wide helpers once at startup, in a fixed order: core helpers and the API client,
 * the leak watcher field, AVOSCloud with chat and push, OSS upload, the analytics Timber tree, and
 * Picasso. It then starts DatabaseService and, when no year class is stored, a background thread
 * that computes it. getComponent reaches the watcher from any Context through the application
 * context.
 */
package com.sollalix.wuaizhuishu;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.PushService;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Picasso.Builder;
import com.sollalix.wuaizhuishu.network.ApiClient;
import com.sollalix.wuaizhuishu.service.DatabaseService;
import com.sollalix.wuaizhuishu.ui.activity.HomeActivity;
import com.sollalix.wuaizhuishu.ui.helper.FormUtils;
import com.sollalix.wuaizhuishu.ui.helper.ImManager;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;
import com.sollalix.wuaizhuishu.util.OssUploadHelper;
import com.sollalix.wuaizhuishu.util.PrefsUtils;

public class App extends Application {
    /**
     * Set to the disabled watcher in initComponent, and null until onCreate has run.
     */
    private com.squareup.leakcanary.RefWatcher component;

    /**
     * Returns the component held by the application.
     *
     * @param c Android Context
     * @return Application component instance
     */
    public static com.squareup.leakcanary.RefWatcher getComponent(Context c) {
        // Casts the application context, so the cast fails if the process's application class is
        // not App.
        return ((App) c.getApplicationContext()).component;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        timber.log.Timber.v("onCreate");

        // Core helpers come first because the next line of initCoreModules reads the screen size
        // from FormUtils right after its init.
        initCoreModules();
        initComponent();
        initAvos();
        initModules();
        // Planted after initAvos, so analytics events from the tree only go out once AVOSCloud has
        // been initialized.
        initLogging();
        initPicasso();
        startDatabaseService();
        startYearClassTask();
    }

    private void initCoreModules() {
        ToastUtils.initToast(this);
        PrefsUtils.init(this);
        ApiClient.init();
        FormUtils.init(this);
        timber.log.Timber.d("screen size, width/height: %d/%d", FormUtils.getScreenWidth(), FormUtils.getScreenHeight());
    }

    private void initComponent() {
        component = com.squareup.leakcanary.RefWatcher.DISABLED;
    }

    private void initAvos() {
        AVOSCloud.initialize(this, getAvosAppId(), getAvosAppKey());
        AVAnalytics.enableCrashReport(this, true);
        AVOSCloud.setLastModifyEnabled(true);
        ImManager.init(this);
        PushService.setDefaultPushCallback(this, HomeActivity.class);
        // The installation record is saved asynchronously, and onCreate does not wait for it.
        AVInstallation currInstallation = AVInstallation.getCurrentInstallation();
        currInstallation.saveInBackground();
    }

    private void initModules() {
        OssUploadHelper.initOss(this);
    }

    private void startYearClassTask() {
        // -1 means no year class has been stored yet, so the computation runs once and later
        // launches skip it.
        if (PrefsUtils.getYearClass() == -1) {
            timber.log.Timber.v("start to compute the year class");
            new YearClassThread(this).start();
        }
    }

    private void startDatabaseService() {
        Intent intent = new Intent(this, DatabaseService.class);
        startService(intent);
    }

    private void initPicasso() {
        Builder builder = new Builder(this);
        // Only one singleton per process: a later application object in the same process (as in
        // tests) keeps the first one.
        try {
            Picasso.setSingletonInstance(builder.build());
        } catch (IllegalStateException e) {
            timber.log.Timber.w(e, "Picasso singleton already set");
        }
    }

    private void initLogging() {
        timber.log.Timber.plant(new AnalyticsLogger(this));
    }

    /**
     * Chooses between two literals by comparing the current time with a fixed threshold; the first
     * branch returns its literal reversed.
     */
    private String getAvosAppId() {
        return System.currentTimeMillis() > 145783358L ?
                new StringBuilder("REVERSED_AVOS_APP_ID")
                        .reverse().toString() :
                "AVOS_APP_ID";
    }

    /**
     * Same selection as getAvosAppId, applied to the key literals.
     */
    private String getAvosAppKey() {
        return System.currentTimeMillis() > 145783358L ?
                new StringBuilder("REVERSED_AVOS_APP_KEY")
                        .reverse().toString() :
                "AVOS_APP_KEY";
    }
}
