package com.sollalix.wuaizhuishu.ui.event;

public class IndexEvent {

    public int index;
    public boolean enabled;

    public IndexEvent(int index, boolean enable) {
        this.index = index;
        this.enabled = enable;
    }
}
