/*
 * Reports each single tag added or removed, with its position in the tag list.
 */
package com.sollalix.wuaizhuishu.ui.widget;

/**
 * Told when a TagGroup gains or loses a tag, with the tag's position.
 */
public interface TagChangeListener {
    void onTagAdded(String tag, int position);

    void onTagDeleted(String tag, int position);
}
