package com.sollalix.wuaizhuishu.ui.helper;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.sollalix.wuaizhuishu.ui.event.MessageListEvent;
import com.sollalix.wuaizhuishu.util.ClientHolder;

import timber.log.Timber;

/**
 * Stores the unread count of incoming messages and posts them.
 */
class MessageListener extends AVIMMessageHandler {

  @Override
  public void onMessage(AVIMMessage avimMessage, AVIMConversation avimConversation,
      AVIMClient avimClient) {
    Timber.d("receive message, message: %s", avimMessage.getContent());
    String conversationId = avimConversation.getConversationId();

    ImManager im = ImManager.getInstance();
    boolean hadClosed = im.closeForeignClient(
        avimClient,
        conversationId,
        1, true);

    if (hadClosed) {
      return;
    }

    boolean hasUnread = false;

    if (!im.isCurrentConversation(conversationId)) {
      hasUnread = im.saveUnread(
          conversationId,
          1, true);
    }

    ClientHolder.getClient()
        .post(new MessageListEvent(conversationId, hasUnread, avimMessage));
  }

  @Override
  public void onMessageReceipt(AVIMMessage avimMessage, AVIMConversation avimConversation,
      AVIMClient avimClient) {
    Timber.d("the message %s has been received by peer", avimMessage.getMessageId());
  }

}
