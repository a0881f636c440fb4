/*
 * Holds the app's single Retrofit setup in static state. init builds the Moshi instance, the base
 * URL and host, the OkHttp client and the ApiService, and must run before service, moshi or
 * parseBody are used. Requests pass through the logging interceptor and HeaderInterceptor. Auth
 * challenges go to TokenAuthenticator, which coordinates refreshes with refreshToken,
 * tokenRefreshed and lastRefreshTime here. handler is created in init on the calling thread, and
 * the authenticator posts logout work to it.
 */
package com.sollalix.wuaizhuishu.network;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import android.os.Handler;

import com.squareup.moshi.Moshi;
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter;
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
    /**
     * The API base URL. The system property lets tests and local runs point the app at another
     * server; init reads it again.
     */
    static String BASE_URL = readBaseUrl();
    /**
     * Host of BASE_URL: only requests to it carry the client headers and the access token.
     */
    static String apiHost = HttpUrl.get(BASE_URL).host();
    public static ApiService service;
    public static Moshi moshi;
    /**
     * True after a successful refresh. The authenticator clears it before each new attempt, and a
     * failed refresh clears it as well.
     */
    static AtomicBoolean tokenRefreshed = new AtomicBoolean(false);
    /**
     * Wall-clock milliseconds of the last successful refresh. The authenticator resets it to 0
     * when it gives up.
     */
    static long lastRefreshTime = 0;
    private static Retrofit retrofit;
    static Handler handler;

    /**
     * Counts the given response plus each one reached through priorResponse(). For example, a response with
     * two links returns 3.
     */
    static int countPriorResponses(okhttp3.Response response) {
        int responseCount = 1;
        // Walks the chain of earlier responses OkHttp links behind a retried or redirected one.
        while ((response = response.priorResponse()) != null) {
            responseCount++;
        }
        return responseCount;
    }

    public static <T> T parseBody(ResponseBody body, Type type) throws IOException {
        // Builds a converter from the Moshi factory registered on retrofit, so it reads bodies
        // exactly as service calls do; retrofit is null until init runs.
        Converter<ResponseBody, T> converter = retrofit.responseBodyConverter(type, new Annotation[0]);
        return converter.convert(body);
    }

    public static void init() {
        handler = new Handler();

        moshi = new Moshi.Builder()
                .add(new JsonTypeAdapter())
                .add(Date.class, new Rfc3339DateJsonAdapter().nullSafe())
                .add(new ContentAdapterFactory())
                .build();

        // Read again so that a system property set after class loading still takes effect.
        BASE_URL = readBaseUrl();
        apiHost = HttpUrl.get(BASE_URL).host();

        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(buildHttpClient())
                .build();

        service = retrofit.create(ApiService.class);
    }

    private static String readBaseUrl() {
        return System.getProperty("wuaizhuishu.api.url", "https://api.artmarket.example");
    }

    static void attachAuthHeader(Request.Builder requestBuilder) {
        AuthToken authToken = AccountManager.getInstance().getAuthToken();
        if (authToken != null) {
            // With no stored token the request goes out without the header, and it is not removed
            // if already present.
            requestBuilder.header("access_token", authToken.accessToken());
        }
    }

    /**
     * Synchronized so that concurrent 401s refresh one at a time. A caller that waited here finds
     * tokenRefreshed true, or a stored refresh token that no longer matches its argument, and
     * returns without a second network call.
     */
    static synchronized void refreshToken(String refreshToken) {
        AuthToken stored = AccountManager.getInstance().getAuthToken();
        // Also skipped when another thread has already replaced the token being refreshed.
        if (tokenRefreshed.get() || stored == null || !refreshToken.equals(stored.refreshToken())) {
            timber.log.Timber.tag("Auth").d("Token has been refreshed successfully, just skip this refresh.");
            return;
        }
        Call<AuthToken> call = service.refreshToken(refreshToken);
        try {
            // Runs synchronously on the calling thread through the same client. A refusal of this
            // call reaches TokenAuthenticator, which returns null for refresh paths instead of
            // recursing.
            Response<AuthToken> response = call.execute();
            if (response.isSuccessful()) {
                tokenRefreshed.set(true);
                lastRefreshTime = System.currentTimeMillis();
                AccountManager.getInstance().saveAuthToken(response.body());
                timber.log.Timber.tag("Auth").d("Token refreshed successfully");
                return;
            }

            ErrorParser.logError("Auth", response);

        } catch (IOException ex) {
            timber.log.Timber.tag("Auth").w(ex, "Refresh token");
        }
        // Reached on a non-success response or an IOException; the stored token is left as it was.
        tokenRefreshed.set(false);
    }

    private static OkHttpClient buildHttpClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLogger());
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // Application interceptors run in the order they are added, so the logger sees each
        // request before HeaderInterceptor sets its headers.
        return new OkHttpClient.Builder()
                .addInterceptor(logging)
                .addInterceptor(new HeaderInterceptor())
                .authenticator(new TokenAuthenticator())
                .build();
    }
}
