/*
 * Callback for a tapped comment notification, given its holder and the item.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import com.sollalix.wuaizhuishu.entity.PushComment;

public interface PushCommentListener {
    public void onItemClick(PushCommentViewHolder holder, PushComment pushComment);

}
