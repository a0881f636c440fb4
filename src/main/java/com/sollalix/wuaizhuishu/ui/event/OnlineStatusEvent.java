package com.sollalix.wuaizhuishu.ui.event;

public class OnlineStatusEvent {

    public boolean online;

    public OnlineStatusEvent(boolean isOnline) {
        this.online = isOnline;
    }
}
