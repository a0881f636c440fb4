// Stand-in for the LeanCloud SDK's AVIMMessageManager (not served by Maven Central): holds the
// message and conversation handlers that deliveries go to.
package com.avos.avoscloud.im.v2;

public class AVIMMessageManager {
    private static AVIMMessageHandler defaultHandler;
    private static AVIMConversationEventHandler conversationHandler;

    public static synchronized void registerDefaultMessageHandler(AVIMMessageHandler handler) {
        defaultHandler = handler;
    }

    public static synchronized void setConversationEventHandler(
            AVIMConversationEventHandler handler) {
        conversationHandler = handler;
    }

    static synchronized AVIMMessageHandler getDefaultHandler() {
        return defaultHandler;
    }

    static synchronized AVIMConversationEventHandler getConversationHandler() {
        return conversationHandler;
    }
}
