package com.sollalix.wuaizhuishu.ui.helper;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.sollalix.wuaizhuishu.util.PrefsUtils;

import timber.log.Timber;

/**
 * Forwards the open result and stores the opened client id.
 */
class OpenClientCallback extends AVIMClientCallback {

  private final AVIMClientCallback callback;

  OpenClientCallback(AVIMClientCallback callback) {
    this.callback = callback;
  }

  @Override
  public void done(AVIMClient openedClient, AVIMException e) {
    if (callback != null) {
      callback.done(openedClient, e);
    }

    if (e == null) {
      Timber.v("open client success");

      ImManager imManager = ImManager.getInstance();
      imManager.setOnline(true);

      PrefsUtils.putString("com.sollalix.wuaizhuishu.ui.util.IM.OPEN_CLIENT_ID", openedClient.getClientId());
    } else {
      Timber.w(e, "open client failure");

      ImManager imManager = ImManager.getInstance();
      imManager.setOnline(false);

      PrefsUtils.putString("com.sollalix.wuaizhuishu.ui.util.IM.OPEN_CLIENT_ID", null);
    }
  }
}
