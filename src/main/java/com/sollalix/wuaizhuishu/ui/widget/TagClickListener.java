/*
 * One-method callback that receives the clicked tag's text.
 */
package com.sollalix.wuaizhuishu.ui.widget;

/**
 * Told when a tag of a TagGroup is clicked.
 */
public interface TagClickListener {
    void onTagClick(String tag);
}
