/*
 * Builds a refused HTTP response from a JSON error body, passes it through ErrorParser and checks
 * which string resource PaymentFragment picks for the result.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.network.ApiClient;
import com.sollalix.wuaizhuishu.util.ErrorParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

/** The messages a refused payment request shows: the server's stock shortage codes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaymentStockMessageTest {

    private static int messageFor(String body) {
        // Runs on every call, ahead of parsing the response body.
        ApiClient.init();
        // Every case uses status 400 with a JSON body. Only the detail field tells the two stock
        // cases apart.
        Response<Object> response = Response.error(400, ResponseBody.create(MediaType.parse("application/json"), body));
        // The Response is wrapped in an HttpException so that ErrorParser gets the same failure
        // type a refused call produces.
        return new PaymentFragment().getErrorMessageResource(ErrorParser.parse("test", new HttpException(response)));
    }

    @Test
    public void stockShortagesHaveTheirMessages() {
        // checkout of a cart line that exceeds the stock
        assertEquals(R.string.prompt_stock_shortage_product_item,
                messageFor("{\"title\":\"Not enough stock\",\"status\":400,\"detail\":\"2001\"}"));
        // paying an order whose stock is gone
        assertEquals(R.string.prompt_stock_shortage_order,
                messageFor("{\"title\":\"Not enough stock\",\"status\":400,\"detail\":\"2021\"}"));
        // anything else: no specific message, the generic failure text shows
        assertEquals(-1, messageFor("{\"title\":\"Unknown payment method\",\"status\":400}"));
    }
}
