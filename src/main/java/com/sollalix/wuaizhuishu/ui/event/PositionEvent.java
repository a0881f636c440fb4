package com.sollalix.wuaizhuishu.ui.event;

public class PositionEvent {

    public int position;
    public boolean enabled;

    public PositionEvent(int position, boolean enable) {
        this.position = position;
        this.enabled = enable;
    }
}
