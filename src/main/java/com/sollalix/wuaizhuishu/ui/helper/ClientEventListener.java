package com.sollalix.wuaizhuishu.ui.helper;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMClientEventHandler;

import timber.log.Timber;

/**
 * Keeps the online state in sync with the connection.
 */
class ClientEventListener extends AVIMClientEventHandler {

    @Override
    public void onConnectionPaused(AVIMClient avimClient) {
        Timber.v("onConnectionPaused");
        ImManager.getInstance().setOnline(false);
    }

    @Override
    public void onConnectionResume(AVIMClient avimClient) {
        Timber.v("onConnectionResume");
        ImManager.getInstance().setOnline(true);
    }

    @Override
    public void onClientOffline(AVIMClient avimClient, int i) {
    }
}
