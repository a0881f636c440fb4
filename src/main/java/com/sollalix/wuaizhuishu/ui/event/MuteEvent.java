package com.sollalix.wuaizhuishu.ui.event;

public class MuteEvent {
    public boolean muted;

    public MuteEvent(boolean muted) {
        this.muted = muted;
    }
}
