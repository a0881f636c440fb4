package com.sollalix.wuaizhuishu.network;

/**
 * Passes each HTTP log message on under the name "OkHttp", with the refresh token in a refresh URL
 * masked.
 */
final class HttpLogger implements okhttp3.logging.HttpLoggingInterceptor.Logger {
    @Override
    public void log(String message) {
        timber.log.Timber.tag("OkHttp").d(message.replaceAll("/refresh-token/[^ ?]+", "/refresh-token/***"));
    }
}
