// Stand-in for the Weibo SDK's BaseRequest (not served by Maven Central): a request to Weibo.
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest extends Base {
}
