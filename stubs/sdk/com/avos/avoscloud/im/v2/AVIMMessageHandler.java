// Stand-in for the LeanCloud SDK's AVIMMessageHandler (not served by Maven Central): receives the
// messages sent to an open client.
package com.avos.avoscloud.im.v2;

public abstract class AVIMMessageHandler {

    public abstract void onMessage(AVIMMessage message, AVIMConversation conversation,
            AVIMClient client);

    public abstract void onMessageReceipt(AVIMMessage message, AVIMConversation conversation,
            AVIMClient client);
}
