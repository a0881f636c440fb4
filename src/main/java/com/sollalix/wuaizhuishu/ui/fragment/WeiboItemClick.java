/*
 * Handles a tap on the Weibo item by setting the target, starting the share and closing the
 * chooser. Unlike the other targets it checks for no app first; shareToWeibo shows a toast if
 * sending fails.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.view.View;

import com.sollalix.wuaizhuishu.ui.widget.SafeClickListener;

class WeiboItemClick extends SafeClickListener {

    private final ShareFragment owner;

    WeiboItemClick(ShareFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View v) {
        owner.shareType = ShareType.Weibo;
        owner.prepareShare();
        owner.dismissShareDialog();
    }
}
