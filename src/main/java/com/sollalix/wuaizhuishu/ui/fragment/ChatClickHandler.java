/*
 * A menu action item that turns a chat click into UserProfileFragment.startChat on the profile it
 * was built for.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import com.sollalix.wuaizhuishu.ui.WidgetCallback;
import com.sollalix.wuaizhuishu.ui.widget.MenuActionItem;

class ChatClickHandler extends MenuActionItem {
    final UserProfileFragment profile;

    ChatClickHandler(UserProfileFragment profile, WidgetCallback callback) {
        super(callback);
        this.profile = profile;
    }

    @Override
    public void onChatClick() {
        profile.startChat();
    }
}
