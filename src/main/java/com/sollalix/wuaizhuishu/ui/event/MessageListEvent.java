package com.sollalix.wuaizhuishu.ui.event;

import com.avos.avoscloud.im.v2.AVIMMessage;

import java.util.Collections;
import java.util.List;

public class MessageListEvent {

    public List<AVIMMessage> messages;
    public boolean hasUnread;
    public String conversationId;

    public MessageListEvent(String conversationId, boolean hasUnread) {
        this.conversationId = conversationId;
        this.hasUnread = hasUnread;
        this.messages = Collections.emptyList();
    }

    public MessageListEvent(String conversationId, boolean hasUnread, AVIMMessage message) {
        this.conversationId = conversationId;
        this.hasUnread = hasUnread;
        this.messages = Collections.singletonList(message);
    }

    public MessageListEvent(String conversationId, boolean hasUnread, List<AVIMMessage> messages) {
        this.conversationId = conversationId;
        this.hasUnread = hasUnread;
        this.messages = messages;
    }
}
