/*
 * Shows the slides through WelcomePagerAdapter and is the OnEnterListener for the enter button.
 * onEnterClicked marks the welcome as displayed, opens HomeActivity unless LAUNCH_HOME is false,
 * and finishes.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.ui.fragment.OnEnterListener;
import com.sollalix.wuaizhuishu.util.PrefsUtils;

/**
 * Welcome slides; the enter button on the last slide closes them. Opened from the splash screen
 * (LAUNCH_HOME true, the default) or from the about page (LAUNCH_HOME false).
 */
public class WelcomeActivity extends AppCompatActivity implements OnEnterListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ViewPager pager = (ViewPager) findViewById(R.id.welcome_pager);
        pager.setAdapter(new WelcomePagerAdapter(getSupportFragmentManager()));
    }

    @Override
    public void onEnterClicked() {
        // Set before leaving, so the next splash launch goes straight to HomeActivity, since
        // SplashActivity.launchMain checks this flag.
        PrefsUtils.setWelcomeDisplayed(true);
        if (getIntent().getBooleanExtra("com.sollalix.wuaizhuishu.extra.LAUNCH_HOME", true)) {
            startActivity(new Intent(this, HomeActivity.class));
        }
        finish();
    }
}
