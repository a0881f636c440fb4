// Stand-in for the LeanCloud SDK's AVIMClientEventHandler (not served by Maven Central): the
// connection events of the clients.
package com.avos.avoscloud.im.v2;

public abstract class AVIMClientEventHandler {

    public abstract void onConnectionPaused(AVIMClient client);

    public abstract void onConnectionResume(AVIMClient client);

    public abstract void onClientOffline(AVIMClient client, int code);
}
