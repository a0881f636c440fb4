/*
 * Receives a tapped conversation row's holder together with its AVIMConversation.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import com.avos.avoscloud.im.v2.AVIMConversation;

public interface ConversationClickListener {
    void onConversationClick(ConversationViewHolder holder, AVIMConversation conversation);
}
