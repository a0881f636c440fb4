package com.sollalix.wuaizhuishu.ui.helper;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.sollalix.wuaizhuishu.util.PrefsUtils;

import timber.log.Timber;

/**
 * Resets the IM state once the client is closed.
 */
class CloseClientCallback extends AVIMClientCallback {

    @Override
    public void done(AVIMClient closedClient, AVIMException e) {
        if (e == null) {
            Timber.v("close client success");

            ImManager imManager = ImManager.getInstance();
            imManager.updateOnline(false, false);
            PrefsUtils.putString("com.sollalix.wuaizhuishu.ui.util.IM.OPEN_CLIENT_ID", null);
            ImManager.getInstance().client = null;
            ImManager.getInstance().clientId = null;
        } else {
            Timber.w(e, "close client failure");
        }
    }
}
