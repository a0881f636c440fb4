// Stand-in for the Weibo SDK's IWeiboShareAPI (not served by Maven Central): registration and
// sending of share requests.
package com.sina.weibo.sdk.api.share;

public interface IWeiboShareAPI {
    boolean registerApp();

    boolean sendRequest(BaseRequest request);
}
