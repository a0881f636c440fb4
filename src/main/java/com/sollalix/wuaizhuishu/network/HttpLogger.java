package com.sollalix.wuaizhuishu.network;

/**
 * Passes each HTTP log message on under the name "OkHttp".
 */
final class HttpLogger implements a.b.c_2 {
    @Override
    public void a(String message) {
        e.a.a_2.a("OkHttp").b(message);
    }
}
