/*
 * Handles a tap on the QQ share item. It records QQ as the target, then starts the share and
 * closes the chooser only if QQ is installed.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.view.View;

import com.sollalix.wuaizhuishu.ui.widget.SafeClickListener;

class QqItemClick extends SafeClickListener {

    private final ShareFragment owner;

    QqItemClick(ShareFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSafeClick(View v) {
        owner.shareType = ShareType.QQ;
        if (owner.isQqAvailable()) {
            owner.prepareShare();
            owner.dismissShareDialog();
        }
    }
}
