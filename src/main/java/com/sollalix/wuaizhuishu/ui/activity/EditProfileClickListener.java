/*
 * Forwards a click to EditProfileActivity.onItemClicked, passing the view id fixed at
 * construction, so a single activity method can tell which view was tapped.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.view.View;

import com.sollalix.wuaizhuishu.ui.widget.SafeClickListener;

class EditProfileClickListener extends SafeClickListener {
    final EditProfileActivity activity;
    final int viewId;

    EditProfileClickListener(EditProfileActivity activity, int viewId) {
        this.activity = activity;
        this.viewId = viewId;
    }

    @Override
    protected void onSafeClick(View v) {
        activity.onItemClicked(viewId);
    }
}
