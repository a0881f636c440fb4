package com.sollalix.wuaizhuishu.network;

import a.bh;
import a.bj;
import a.bo;
import a.bt;

import android.text.TextUtils;

import com.sollalix.wuaizhuishu.entity.AuthToken;
import com.sollalix.wuaizhuishu.util.AccountManager;

import java.io.IOException;

class TokenAuthenticator implements a.b_2 {
    @Override
    public bh a(bt route, bo response) throws IOException {
        e.a.a_2.a("Auth").b("Authenticating for response: %s", response);

        String host = response.a().a().f();
        if (!"api.artmarket.example".equals(host)) {
            // Returning null means no retry, so other hosts never trigger a refresh.
            return null;
        }

        boolean isRefreshTokenEmpty = false;
        AuthToken authToken = AccountManager.getInstance().getAuthToken();
        if (authToken == null || TextUtils.isEmpty(authToken.refreshToken())) {
            isRefreshTokenEmpty = true;
        }

        if (isRefreshTokenEmpty) {
            e.a.a_2.a("Auth").b("Refresh token is empty");
        }

        // Gives up when no refresh token is stored or when countPriorResponses reaches 3.
        if (isRefreshTokenEmpty || ApiClient.countPriorResponses(response) >= 3) {
            e.a.a_2.a("Auth").b("Give up, refresh token result: %s", ApiClient.tokenRefreshed.get());

            boolean isLoggedIn = AccountManager.getInstance().isLoggedIn();

            // Logs out in every case. The MuteEvent is posted only when a user was actually logged
            // in.
            AccountManager.getInstance().logout();

            if (isLoggedIn) {
                ApiClient.handler.post(new LogoutTask(this));
            }

            // Cleared so the first failure after the next sign-in refreshes at once.
            ApiClient.lastRefreshTime = 0;
            return null;
        }
        // Refresh unless a refresh already succeeded within the last minute
        if (!ApiClient.tokenRefreshed.get() ||
                (System.currentTimeMillis() - ApiClient.lastRefreshTime) > 60000) {
            ApiClient.tokenRefreshed.set(false);
            e.a.a_2.a("Auth").b("Attempt to refresh token");
            ApiClient.refreshToken(authToken.refreshToken());
        }
        // Rebuilds the failed request and reads the stored token again, so a freshly refreshed
        // token is used.
        bj builder = response.a().e();
        ApiClient.attachAuthHeader(builder);
        return builder.d();
    }
}
