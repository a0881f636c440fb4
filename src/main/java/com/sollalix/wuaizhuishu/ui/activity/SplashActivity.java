/*
 * Owns a main-thread Handler and a SplashThread started in onCreate; the launch reaches
 * startNextScreen, which runs launchMain to choose the next screen by the welcome flag. onDestroy
 * stops the thread and drops pending posts, so both must exist by then.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.util.PrefsUtils;

/**
 * Launcher screen: SplashThread cleans the cache and posts the launch, which opens the welcome
 * slides on the first start and the home screen afterwards.
 */
public class SplashActivity extends AppCompatActivity {
    Handler handler;
    private SplashThread splashThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Created on the main thread, so whatever is posted to it runs there.
        handler = new Handler();
        splashThread = new SplashThread(this);
        splashThread.start();
    }

    @Override
    protected void onDestroy() {
        // Nothing is launched once the user has left the splash screen.
        splashThread.stopRunning();
        // A null token removes every pending callback and message, whoever posted them.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    void launchMain() {
        Intent intent;
        if (PrefsUtils.isWelcomeDisplayed()) {
            intent = new Intent(this, HomeActivity.class);
        } else {
            intent = new Intent(this, WelcomeActivity.class);
            // Tells WelcomeActivity to continue to the home screen once its slides close.
            intent.putExtra("com.sollalix.wuaizhuishu.extra.LAUNCH_HOME", true);
        }
        startActivity(intent);
    }

    void startNextScreen() {
        launchMain();
    }
}
