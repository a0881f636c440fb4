package com.sollalix.wuaizhuishu.ui.event;

import com.avos.avoscloud.im.v2.AVIMMessage;

/**
 * a defined structure to transmit the conversationId and the message
 */

public class ConversationMessage {
    public String conversationId;
    public AVIMMessage lastMessage;

    public ConversationMessage(String id, AVIMMessage m) {
        conversationId = id;
        lastMessage = m;
    }
}
