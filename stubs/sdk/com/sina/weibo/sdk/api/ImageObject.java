// Stand-in for the Weibo SDK's ImageObject (not served by Maven Central): the image of a share.
package com.sina.weibo.sdk.api;

public class ImageObject {
    public byte[] imageData;
}
