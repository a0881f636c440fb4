// Stand-in for the Weibo SDK's WeiboShareSDK (not served by Maven Central). Weibo cannot be reached
// from here: registering fails and a share request is taken and reported as not sent.
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.util.Log;

public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, final String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return false;
            }

            @Override
            public boolean sendRequest(BaseRequest request) {
                // The request is only logged and nothing reaches Weibo, whereas the Weibo SDK
                // opens Weibo to send the share.
                Log.i("WeiboShareSDK", "Weibo share " + request.transaction + " for " + appKey
                        + " not sent");
                return false;
            }
        };
    }
}
