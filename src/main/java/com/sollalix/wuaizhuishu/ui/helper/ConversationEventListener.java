package com.sollalix.wuaizhuishu.ui.helper;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationEventHandler;

import java.util.List;

import timber.log.Timber;

class ConversationEventListener extends AVIMConversationEventHandler {

  @Override
  public void onMemberLeft(AVIMClient avimClient, AVIMConversation avimConversation,
      List<String> list, String s) {

  }

  @Override
  public void onMemberJoined(AVIMClient avimClient, AVIMConversation avimConversation,
      List<String> list, String s) {

  }

  /**
   * closes a client that is not the current one, otherwise stores the unread count
   * and queries the offline messages
   */
  @Override
  public void onOfflineMessagesUnread(AVIMClient currentClient, AVIMConversation conversation,
      int offlineMessageCount) {
    Timber.d("unread message count: %d", offlineMessageCount);

    if (offlineMessageCount < 1) {
      return;
    }

    String conversationId = conversation.getConversationId();
    ImManager im = ImManager.getInstance();
    boolean hadClosed = im.closeForeignClient(
        currentClient,
        conversationId,
        offlineMessageCount, true);

    if (hadClosed) {
      return;
    }

    boolean hasUnread = false;

    if (!im.isCurrentConversation(conversationId)) {
      hasUnread = im.saveUnread(
          conversationId,
          offlineMessageCount, true);
    }

    conversation.queryMessages(offlineMessageCount,
        new UnreadQueryCallback(ConversationEventListener.this, conversationId, hasUnread));
  }

  @Override
  public void onInvited(AVIMClient avimClient, AVIMConversation avimConversation, String s) {

  }

  @Override
  public void onKicked(AVIMClient avimClient, AVIMConversation avimConversation, String s) {

  }
}
