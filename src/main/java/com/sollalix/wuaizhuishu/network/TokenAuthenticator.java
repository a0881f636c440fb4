/*
 * OkHttp calls this when a response demands authentication. For API-host requests it refreshes the
 * token through ApiClient and returns the request again with the current access_token. It gives up
 * and logs out when no refresh token is stored or three responses have piled up. Other hosts and
 * the refresh call itself get null, so OkHttp hands the failing response back to the caller.
 */
package com.sollalix.wuaizhuishu.network;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import android.text.TextUtils;

import com.sollalix.wuaizhuishu.entity.AuthToken;
import com.sollalix.wuaizhuishu.util.AccountManager;

import java.io.IOException;

class TokenAuthenticator implements Authenticator {
    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        timber.log.Timber.tag("Auth").d("Authenticating for response: %s", response);

        String host = response.request().url().host();
        if (!ApiClient.apiHost.equals(host)) {
            return null;
        }
        if (response.request().url().encodedPath().startsWith("/refresh-token/")) {
            // The refresh call itself was refused: ApiClient.refreshToken reports that failure.
            return null;
        }

        boolean isRefreshTokenEmpty = false;
        AuthToken authToken = AccountManager.getInstance().getAuthToken();
        if (authToken == null || TextUtils.isEmpty(authToken.refreshToken())) {
            isRefreshTokenEmpty = true;
        }

        if (isRefreshTokenEmpty) {
            timber.log.Timber.tag("Auth").d("Refresh token is empty");
        }

        // The original 401 counts 1 and is retried, the retry's 401 counts 2 and is retried again,
        // and a third 401 counts 3 and stops, so at most two retries happen.
        if (isRefreshTokenEmpty || ApiClient.countPriorResponses(response) >= 3) {
            timber.log.Timber.tag("Auth").d("Give up, refresh token result: %s", ApiClient.tokenRefreshed.get());

            // Read before logout(), which presumably clears the signed-in state this reports.
            boolean isLoggedIn = AccountManager.getInstance().isLoggedIn();

            // Logs out in every case. The SignEvent is posted only when a user was actually logged
            // in.
            AccountManager.getInstance().logout();

            if (isLoggedIn) {
                ApiClient.handler.post(new LogoutTask(this));
            }

            // Cleared so the one-minute window below cannot suppress the refresh after the user
            // signs in again.
            ApiClient.lastRefreshTime = 0;
            return null;
        }
        // Refresh unless a refresh already succeeded within the last minute
        if (!ApiClient.tokenRefreshed.get() ||
                (System.currentTimeMillis() - ApiClient.lastRefreshTime) > 60000) {
            // Cleared first so that refreshToken's own early-return check does not skip the
            // network call.
            ApiClient.tokenRefreshed.set(false);
            timber.log.Timber.tag("Auth").d("Attempt to refresh token");
            ApiClient.refreshToken(authToken.refreshToken());
        }
        // Rebuilds the failed request with whatever token is stored now, whether or not this call
        // refreshed it.
        Request.Builder builder = response.request().newBuilder();
        ApiClient.attachAuthHeader(builder);
        return builder.build();
    }
}
