package com.sollalix.wuaizhuishu.ui.helper;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.sollalix.wuaizhuishu.util.PrefsUtils;

import java.lang.ref.WeakReference;

import timber.log.Timber;

/**
 * Forwards the open result and stores the opened client id.
 */
class OpenClientCallback extends AVIMClientCallback {

  private WeakReference<AVIMClientCallback> callbackRef;

  OpenClientCallback(AVIMClientCallback callback) {
    this.callbackRef = new WeakReference<>(callback);
  }

  @Override
  public void done(AVIMClient openedClient, AVIMException e) {
    if (callbackRef.get() != null) {
      callbackRef.get().done(openedClient, e);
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
