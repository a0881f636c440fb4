// Stand-in for the Alipay SDK's PayTask (not served by Maven Central). No payment can be made
// here, so pay answers "not paid" in the SDK's result format
// (resultStatus={...};memo={...};result={...}), status 6001 as when the user leaves without
// paying. Only a test can make it answer paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile String paidResult;

    /**
     * The activity is ignored here, while the SDK uses it to show its payment screen.
     */
    public PayTask(Activity activity) {
    }

    /**
     * For tests only: from now on pay answers paid (status 9000) with this result part, such as
     * {@code partner="..."&success="true"&sign_type="RSA"&sign="..."}; null makes it answer unpaid
     * again. The app's own signature check still applies to the answer.
     */
    public static void setPaidResultForTest(String result) {
        paidResult = result;
    }

    /** Blocks like the SDK's call; run it off the main thread. */
    public String pay(String orderInfo) {
        String result = paidResult;
        if (result != null) {
            return "resultStatus={9000};memo={};result={" + result + "}";
        }
        return "resultStatus={6001};memo={};result={}";
    }
}
