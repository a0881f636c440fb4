/*
 * Reduces a failed network call to an ErrorResult for display. It walks the throwable and its
 * causes looking for an HTTP response, then reads that response's error body as JSON, falling back
 * to the status code and message. A failure with no response is logged at error level and gives
 * null. One with a response is logged at warning level together with the parsed result. logError
 * serves callers that already hold a failed Response rather than a throwable.
 */
package com.sollalix.wuaizhuishu.util;

import com.sollalix.wuaizhuishu.entity.ErrorResult;
import com.sollalix.wuaizhuishu.error.HttpResponseException;
import com.sollalix.wuaizhuishu.network.ApiClient;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;
import timber.log.Timber;

/**
 * Turns a failed call into the server's ErrorResult and logs it.
 */
public class ErrorParser {

    /**
     * Null when the failure carries no HTTP response (I/O errors and the like): callers then show
     * their own text.
     */
    public static ErrorResult parse(String tag, Throwable e) {
        Response<?> response = findResponse(e);
        if (response == null) {
            // Logging here keeps the stack trace of I/O failures even though nothing is returned.
            Timber.tag(tag).e(e, "Request failed");
            return null;
        }

        ErrorResult result = readBody(response);
        Timber.tag(tag).w(e, "Request failed: %s", result);
        return result;
    }

    public static ErrorResult handle(String tag, Throwable e) {
        return parse(tag, e);
    }

    public static void logError(String tag, Response<?> response) {
        Timber.tag(tag).w("Request failed: %s", readBody(response));
    }

    /**
     * The response of a Retrofit HttpException or of an HttpResponseException, be it the
     * throwable itself or its cause (OSS wraps the STS failure).
     */
    static Response<?> findResponse(Throwable e) {
        // The throwable itself is checked first, then each cause in turn, so the outermost
        // exception that carries a response wins.
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof HttpException) {
                return ((HttpException) t).response();
            }
            if (t instanceof HttpResponseException) {
                return ((HttpResponseException) t).getResponse();
            }
            // A throwable whose cause is itself would otherwise keep this loop going forever.
            if (t.getCause() == t) {
                break;
            }
        }
        return null;
    }

    /**
     * The body parsed as ErrorResult, or status and message when it is not one.
     */
    static ErrorResult readBody(Response<?> response) {
        ResponseBody body = response.errorBody();
        if (body != null) {
            try {
                ErrorResult result = ApiClient.parseBody(body, ErrorResult.class);
                // A body that parses but has neither a status nor a detail, such as "{}", is
                // treated as no error object, the same as a parse failure.
                if (result != null && (result.status() != 0 || result.detail() != null)) {
                    return result;
                }
            } catch (IOException | RuntimeException ignored) {
                // not a JSON error body
            }
        }
        // For example, a 502 with an HTML body yields an ErrorResult built from 502 and the
        // response's status message.
        return new ErrorResult(response.code(), response.message());
    }
}
