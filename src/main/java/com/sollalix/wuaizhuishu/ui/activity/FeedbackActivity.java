/*
 * Hosts a new FeedbackFragment, built with no arguments, as the only fragment of a
 * SingleFragmentActivity.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.support.v4.app.Fragment;

import com.sollalix.wuaizhuishu.ui.fragment.FeedbackFragment;

/**
 * The feedback thread with the team, also opened from reply notifications.
 */
public class FeedbackActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return new FeedbackFragment();
    }
}
