/*
 * Receives the holder and the User of a tapped row from UserItemClickListener.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import com.sollalix.wuaizhuishu.entity.User;

public abstract interface OnUserClickListener {
    
    public abstract void onUserClick(UserViewHolder paramUserViewHolder, User paramUser);
}
