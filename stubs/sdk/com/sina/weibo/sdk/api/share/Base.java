// Stand-in for the Weibo SDK's share Base (not served by Maven Central): a request's transaction.
package com.sina.weibo.sdk.api.share;

public abstract class Base {
    public String transaction;
}
