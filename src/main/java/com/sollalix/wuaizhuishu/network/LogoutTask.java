package com.sollalix.wuaizhuishu.network;

import com.sollalix.wuaizhuishu.ui.event.SignEvent;
import com.sollalix.wuaizhuishu.util.AccountManager;
import com.sollalix.wuaizhuishu.util.ClientHolder;

class LogoutTask implements Runnable {
    final TokenAuthenticator authenticator;

    LogoutTask(TokenAuthenticator authenticator) {
        this.authenticator = authenticator;
    }

    @Override
    public void run() {
        // Runs on ApiClient.handler's thread after the authenticator has logged out a signed-in
        // user.
        // Leaves push and chat too, as a sign-out from the settings does.
        AccountManager.getInstance().signOut();
    }
}
