/*
 * Checks how ErrorParser turns failed requests into ErrorResult values. A JSON error body is read
 * into a title, a status and a numeric detail code, while a non-JSON body falls back to the HTTP
 * status. A response wrapped inside another exception is still found, and failures that carry no
 * response give null.
 */
package com.sollalix.wuaizhuishu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.ErrorResult;
import com.sollalix.wuaizhuishu.error.ApiResponseException;
import com.sollalix.wuaizhuishu.network.ApiClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ErrorParserTest {

    @Before
    public void setUp() {
        // ApiClient is set up before each test, so every parse below runs against an initialised
        // client.
        ApiClient.init();
    }

    /**
     * Builds a failed Retrofit Response with the given code, a JSON media type and the raw body.
     */
    private static Response<Object> error(int code, String body) {
        return Response.error(code, ResponseBody.create(MediaType.parse("application/json"), body));
    }

    @Test
    public void errorBodiesBecomeErrorResults() {
        ErrorResult result = ErrorParser.parse("test",
                new HttpException(error(400, "{\"title\":\"Already paid\",\"status\":400,\"detail\":\"2001\"}")));
        // The detail string "2001" comes back from detailCode as the int 2001.
        assertEquals("Already paid", result.title());
        assertEquals(2001, result.detailCode());

        // A body that is no error document: the response's own status
        result = ErrorParser.handle("test", new HttpException(error(429, "slow down")));
        // handle keeps 429 from the response and maps it to the too-many-requests prompt, even
        // though the body is not JSON.
        assertEquals(429, result.status());
        assertEquals(R.string.prompt_too_many_request, result.messageResource());

        // OSS wraps the STS provider's failure
        result = ErrorParser.parse("test", new RuntimeException(
                new ApiResponseException(error(401, "{\"title\":\"Unauthorized\",\"status\":401}"), "STS token failure")));
        // The 401 inside ApiResponseException, itself the cause of a RuntimeException, maps to the
        // log-in-again prompt, so parse looks through exception causes.
        assertEquals(R.string.prompt_auth_failed_login_again, result.messageResource());
    }

    @Test
    public void failuresWithoutResponseGiveNull() {
        // An IOException carries no HTTP response, so parse returns null instead of an
        // ErrorResult.
        assertNull(ErrorParser.parse("test", new IOException("offline")));
    }
}
