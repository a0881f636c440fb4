/*
 * Passes messages from a background source to a ConversationFragment on the handler's thread. The
 * handler holds the fragment only weakly, so a pending message does not keep the fragment alive.
 * Once the fragment has been collected, every message is dropped.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ChatHandler extends Handler {
    private WeakReference<ConversationFragment> fragmentRef;

    ChatHandler(ConversationFragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        ConversationFragment fragment = this.fragmentRef.get();
        if (fragment == null) {
            return;
        }
        switch (msg.what) {
            case 1:
                // The connected flag is cleared before the reload, so a repeat message 1 reloads
                // only if the flag has been set again.
                if (fragment.connected) {
                    timber.log.Timber.d("reload chat as the IM client is connected again");
                    fragment.connected = false;
                    fragment.loadChat(1);
                    return;
                }
                return;
            case 2:
                fragment.updateOfflineTip();
                return;
            default:
                super.handleMessage(msg);
                return;
        }
    }
}
