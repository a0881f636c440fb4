/*
 * Reads the USER_ID extra, which falls back to 0 when it is absent, and hands it to a
 * UserFollowingFragment shown as the single fragment.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.support.v4.app.Fragment;

import com.sollalix.wuaizhuishu.ui.fragment.UserFollowingFragment;

/**
 * Users followed by the user given as USER_ID.
 */
public class FollowingListActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return UserFollowingFragment.newInstance(getIntent().getIntExtra("com.sollalix.wuaizhuishu.extra.USER_ID", 0));
    }
}
