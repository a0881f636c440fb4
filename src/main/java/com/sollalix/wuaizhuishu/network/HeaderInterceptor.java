package com.sollalix.wuaizhuishu.network;

import a.at;
import a.au;
import a.bh;
import a.bj;
import a.bo;

import com.sollalix.wuaizhuishu.util.ServerClock;

import java.io.IOException;
import java.util.Date;

class HeaderInterceptor implements at {
    @Override
    public bo a(au chain) throws IOException {
        bh request = chain.a();
        bj requestBuilder = request.e();
        boolean isApiRequest = false;

        String host = request.a().f();
        // Exact host match. Only this host gets the client headers and the access token. This
        // interceptor never adds the token for any other host.
        if ("api.artmarket.example".equals(host)) {
            isApiRequest = true;

            requestBuilder
                    .a("Referer", "http://api.artmarket.example/")
                    .a("User-Agent", "artmarket-art-android");
            ApiClient.attachAuthHeader(requestBuilder);
        } else if ("www.kuaidi100.com".equals(host)) {
            requestBuilder.a("Referer", "http://www.kuaidi100.com/");
        }

        bo response = chain.a(requestBuilder.d());

        // Sync the local clock with the server's Date header
        if (isApiRequest) {
            Date date = response.g().b("Date");
            if (date != null) {
                ServerClock.syncTime(date.getTime());
            }
        }

        return response;
    }
}
