/*
 * An unchecked exception built from a Retrofit response. Its message reads "HTTP <code>
 * <message>", for example "HTTP 404 Not Found". The detail string and the response stay available
 * through getters, and the response field is transient, so Java serialization skips it.
 */
package com.sollalix.wuaizhuishu.error;

import retrofit2.Response;

public class HttpResponseException extends RuntimeException {
    private final int statusCode;
    private final String detail;
    private final transient Response<?> response;

    public HttpResponseException(Response<?> response, String detail) {
        super("HTTP " + response.code() + " " + response.message());
        this.statusCode = response.code();
        this.detail = detail;
        this.response = response;
    }

    public String getDetail() {
        return detail;
    }

    public Response<?> getResponse() {
        return response;
    }
}
