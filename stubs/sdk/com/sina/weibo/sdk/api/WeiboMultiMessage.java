// Stand-in for the Weibo SDK's WeiboMultiMessage (not served by Maven Central): text, image and
// media of one share.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
