package com.sollalix.wuaizhuishu.ui.fragment;

/**
 * Receives a selection by name, with or without an index.
 */
public interface SelectionListener {

    void onSelect(String name, int which);
    void onSelect(String name);

}
