package com.sollalix.wuaizhuishu.ui.event;

public class ToggleEvent {

    public int index;
    public boolean enabled;

    public ToggleEvent(int index, boolean enabled) {
        this.index = index;
        this.enabled = enabled;
    }
}
