/*
 * Handles a tap on the WeChat Moments item. Only if WeChat is installed and recent enough does it
 * start the share and close the chooser; otherwise the chooser stays open after the install
 * prompt.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.view.View;

import com.sollalix.wuaizhuishu.ui.widget.SafeClickListener;

class WeixinMomentItemClick extends SafeClickListener {
    private final ShareFragment owner;

    WeixinMomentItemClick(ShareFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSafeClick(View v) {
        owner.shareType = ShareType.WeixinMoment;
        if (owner.isWeixinAvailable()) {
            owner.prepareShare();
            owner.dismissShareDialog();
        }
    }
}
