// Stand-in for the Weibo SDK's BaseMediaObject (not served by Maven Central): the common fields of
// a shared media item.
package com.sina.weibo.sdk.api;

public abstract class BaseMediaObject {
    public String actionUrl;
    public String identify;
    public String title;
    public String description;
    public byte[] thumbData;
}
