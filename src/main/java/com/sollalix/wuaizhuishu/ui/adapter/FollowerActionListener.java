/*
 * Receives the holder and user of a tapped follower row.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import com.sollalix.wuaizhuishu.entity.User;

public interface FollowerActionListener {
    void onFollowerClick(LabelViewHolder holder, User user);
}
