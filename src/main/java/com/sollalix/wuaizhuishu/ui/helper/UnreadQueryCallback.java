package com.sollalix.wuaizhuishu.ui.helper;

import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.sollalix.wuaizhuishu.ui.event.MessageListEvent;
import com.sollalix.wuaizhuishu.util.ClientHolder;

import java.util.List;

/**
 * Posts the queried offline messages, or an empty list on failure.
 */
class UnreadQueryCallback extends AVIMMessagesQueryCallback {

  final boolean hasUnread;
  final ConversationEventListener owner;
  final String conversationId;

  UnreadQueryCallback(ConversationEventListener conversationEventListener, String conversationId,
      boolean hasUnread) {
    this.owner = conversationEventListener;
    this.conversationId = conversationId;
    this.hasUnread = hasUnread;
  }

  @Override
  public void done(List<AVIMMessage> messages, AVIMException e) {
    if (null == e) {
      ClientHolder.getClient()
          .post(new MessageListEvent(conversationId, hasUnread, messages));
    } else {
      ClientHolder.getClient()
          .post(new MessageListEvent(conversationId, hasUnread));
    }
  }
}
