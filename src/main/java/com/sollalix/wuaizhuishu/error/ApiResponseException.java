/*
 * An HttpResponseException for API responses that passes the given code string on as its detail.
 */
package com.sollalix.wuaizhuishu.error;

import retrofit2.Response;

public class ApiResponseException extends HttpResponseException {
    public ApiResponseException(Response<?> response, String code) {
        super(response, code);
    }
}
