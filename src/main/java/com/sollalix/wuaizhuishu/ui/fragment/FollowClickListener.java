/*
 * Toggles following of the profile's user. When no one is signed in, a sign-in prompt toast is
 * shown instead. Otherwise the button's text and checked state flip at once, and the fragment's
 * toggleFollow receives the new state.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.view.View;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.ui.adapter.FollowTextHelper;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;
import com.sollalix.wuaizhuishu.ui.widget.SafeClickListener;
import com.sollalix.wuaizhuishu.util.AccountManager;

class FollowClickListener extends SafeClickListener {

    final UserViewHolder holder;
    final UserProfileFragment fragment;

    FollowClickListener(UserViewHolder holder, UserProfileFragment fragment) {
        this.holder = holder;
        this.fragment = fragment;
    }

    @Override
    protected void onSafeClick(View v) {
        if(!AccountManager.getInstance().isSignedIn()) {
            ToastUtils.showToast(R.string.prompt_sign_in_required);
        } else {
            // The new state is derived from the user object, not from the button. Example:
            // isFollowing false gives true, and the button is updated before toggleFollow is
            // called.
            boolean newFollowState = !holder.fragment.user.isFollowing();
            holder.followButton.setText(FollowTextHelper.getFollowText(newFollowState));
            holder.followButton.setChecked(newFollowState);
            holder.fragment.toggleFollow(holder.fragment.user, newFollowState);
        }
    }
}
