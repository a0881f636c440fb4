/*
 * Adjusts each outgoing request by host. Requests to ApiClient.apiHost get fixed Referer and
 * User-Agent headers plus the access token, kuaidi100 requests get their own Referer, and others
 * pass unchanged. For API requests, the response's Date header is handed to ServerClock.syncTime
 * after the call returns.
 */
package com.sollalix.wuaizhuishu.network;

import okhttp3.Interceptor;
import okhttp3.Interceptor.Chain;
import okhttp3.Request;
import okhttp3.Request.Builder;
import okhttp3.Response;

import com.sollalix.wuaizhuishu.util.ServerClock;

import java.io.IOException;
import java.util.Date;

class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Builder requestBuilder = request.newBuilder();
        boolean isApiRequest = false;

        String host = request.url().host();
        // An exact host match, so no other host, subdomains included, ever receives the access
        // token.
        if (ApiClient.apiHost.equals(host)) {
            isApiRequest = true;

            // header() replaces any existing value instead of adding a second one.
            requestBuilder
                    .header("Referer", "http://api.artmarket.example/")
                    .header("User-Agent", "artmarket-art-android");
            ApiClient.attachAuthHeader(requestBuilder);
        } else if ("www.kuaidi100.com".equals(host)) {
            requestBuilder.header("Referer", "http://www.kuaidi100.com/");
        }

        Response response = chain.proceed(requestBuilder.build());

        // Sync the local clock with the server's Date header
        if (isApiRequest) {
            // Null when the header is missing or cannot be parsed, in which case no sync happens.
            Date date = response.headers().getDate("Date");
            if (date != null) {
                ServerClock.syncTime(date.getTime());
            }
        }

        return response;
    }
}
