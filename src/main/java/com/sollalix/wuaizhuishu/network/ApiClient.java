package com.sollalix.wuaizhuishu.network;

import a.az;
import a.bb;
import a.bj;
import a.bo;
import a.br;

import android.os.Handler;

import com.e.b.at;
import com.e.b.au;
import com.e.b.ax;
import com.sollalix.wuaizhuishu.entity.AuthToken;
import com.sollalix.wuaizhuishu.network.adapter.ContentAdapterFactory;
import com.sollalix.wuaizhuishu.network.adapter.JsonTypeAdapter;
import com.sollalix.wuaizhuishu.util.AccountManager;
import com.sollalix.wuaizhuishu.util.ErrorParser;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class ApiClient {
    public static ApiService service;
    public static at moshi;
    /**
     * Set by a successful refresh. Threads queued on refreshToken see it and skip a second
     * refresh.
     */
    static AtomicBoolean tokenRefreshed = new AtomicBoolean(false);
    /**
     * Millisecond time of the last successful refresh. Reset to 0 when authentication gives up.
     */
    static long lastRefreshTime = 0;
    private static Retrofit retrofit;
    static Handler handler;

    /**
     * Counts the given response plus each one reached through l(). For example, a response with
     * two links returns 3.
     */
    static int countPriorResponses(bo response) {
        int responseCount = 1;
        while ((response = response.l()) != null) {
            responseCount++;
        }
        return responseCount;
    }

    public static <T> T parseBody(br body, Type type) throws IOException {
        Converter<br, T> converter = retrofit.responseBodyConverter(type, new Annotation[0]);
        return converter.convert(body);
    }

    public static void init() {
        // Created on the thread that calls init, which is the main thread when called from
        // App.onCreate. LogoutTask posts therefore run on that thread.
        handler = new Handler();

        moshi = new au()
                .a(new JsonTypeAdapter())
                .a(Date.class, new ax().c())
                .a(new ContentAdapterFactory())
                .a();

        // Must run before service, moshi or parseBody are used, since all of them are null until
        // then.
        retrofit = new Retrofit.Builder()
                .baseUrl("https://api.artmarket.example")
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(buildHttpClient())
                .build();

        service = retrofit.create(ApiService.class);
    }

    static void attachAuthHeader(bj requestBuilder) {
        AuthToken authToken = AccountManager.getInstance().getAuthToken();
        if (authToken != null) {
            // Without a stored token, the builder is left unchanged.
            requestBuilder.a("access_token", authToken.accessToken());
        }
    }

    /**
     * Synchronized, so concurrent authentication failures refresh one at a time. A thread that
     * enters after a success skips its own call.
     */
    static synchronized void refreshToken(String refreshToken) {
        if (tokenRefreshed.get()) {
            e.a.a_2.a("Auth").b("Token has been refreshed successfully, just skip this refresh.");
            return;
        }
        Call<AuthToken> call = service.refreshToken(refreshToken);
        try {
            Response<AuthToken> response = call.execute();
            if (response.isSuccessful()) {
                tokenRefreshed.set(true);
                lastRefreshTime = System.currentTimeMillis();
                AccountManager.getInstance().saveAuthToken(response.body());
                e.a.a_2.a("Auth").b("Token refreshed successfully");
                return;
            }

            ErrorParser.logError("Auth", response);

        } catch (IOException ex) {
            e.a.a_2.a("Auth").b(ex, "Refresh token");
        }
        // Any failure, whether an unsuccessful response or an IOException, leaves the flag false
        // so the next failure tries again.
        tokenRefreshed.set(false);
    }

    private static az buildHttpClient() {
        a.b.a_2 logging = new a.b.a_2(new HttpLogger());
        logging.a(a.b.b_2.BASIC);

        return new bb()
                .a(logging)
                .a(new HeaderInterceptor())
                .a(new TokenAuthenticator())
                .a();
    }
}
