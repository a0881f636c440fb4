/*
 * Single-fragment screen that shows a new SettingFragment; the screen's content and actions live
 * in that fragment.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.support.v4.app.Fragment;

import com.sollalix.wuaizhuishu.ui.fragment.SettingFragment;

/**
 * Settings, with sign-out.
 */
public class SettingActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return SettingFragment.newInstance();
    }
}
