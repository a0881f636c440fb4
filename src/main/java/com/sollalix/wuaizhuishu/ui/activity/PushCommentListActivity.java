/*
 * Single-fragment screen whose only content is a fresh PushCommentFragment; loading and showing
 * the notifications happen in that fragment.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.support.v4.app.Fragment;

import com.sollalix.wuaizhuishu.ui.fragment.PushCommentFragment;

/**
 * Comment notifications; also opened by a push on the comment channel.
 */
public class PushCommentListActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return PushCommentFragment.newInstance();
    }
}
