package com.sollalix.wuaizhuishu.ui.fragment;

import com.sollalix.wuaizhuishu.entity.Tag;
import com.sollalix.wuaizhuishu.ui.adapter.TagViewHolder;

/**
 * A callback interface that all activities containing this fragment must
 * implement. This mechanism allows activities to be notified of item
 * selections.
 */
public interface TagSelectListener {
    /**
     * Used to communicate item-clicked event.
     *
     * @param holder
     *         the row view holder
     * @param tag
     *         the selected tag
     */
    void onTagSelected(TagViewHolder holder, Tag tag);
}
