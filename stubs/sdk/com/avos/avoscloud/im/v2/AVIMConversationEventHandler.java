// Stand-in for the LeanCloud SDK's AVIMConversationEventHandler (not served by Maven Central):
// membership events and the count of messages that arrived while a client was closed.
package com.avos.avoscloud.im.v2;

import java.util.List;

public abstract class AVIMConversationEventHandler {

    public abstract void onMemberLeft(AVIMClient client, AVIMConversation conversation,
            List<String> members, String kickedBy);

    public abstract void onMemberJoined(AVIMClient client, AVIMConversation conversation,
            List<String> members, String invitedBy);

    public abstract void onKicked(AVIMClient client, AVIMConversation conversation,
            String kickedBy);

    public abstract void onInvited(AVIMClient client, AVIMConversation conversation,
            String invitedBy);

    public abstract void onOfflineMessagesUnread(AVIMClient client, AVIMConversation conversation,
            int count);
}
