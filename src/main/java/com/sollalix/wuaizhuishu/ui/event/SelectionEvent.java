package com.sollalix.wuaizhuishu.ui.event;

public class SelectionEvent {

    public int index;
    public boolean enabled;

    public SelectionEvent(int index, boolean enabled) {
        this.index = index;
        this.enabled = enabled;
    }
}
