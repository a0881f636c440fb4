/*
 * Reads the USER_ID extra, which falls back to 0 when it is absent, and hands it to a
 * UserFollowersFragment shown as the single fragment.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.support.v4.app.Fragment;

import com.sollalix.wuaizhuishu.ui.fragment.UserFollowersFragment;

/**
 * Followers of the user given as USER_ID.
 */
public class FollowerListActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return UserFollowersFragment.newInstance(getIntent().getIntExtra("com.sollalix.wuaizhuishu.extra.USER_ID", 0));
    }
}
