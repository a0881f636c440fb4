// Stand-in for the LeanCloud SDK's AVIMMessage (not served by Maven Central): a message with its
// sender, conversation, id and time, filled in when it is sent.
package com.avos.avoscloud.im.v2;

public class AVIMMessage {
    String content;
    String from;
    String conversationId;
    String messageId;
    long timestamp;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFrom() {
        return from;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getMessageId() {
        return messageId;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
