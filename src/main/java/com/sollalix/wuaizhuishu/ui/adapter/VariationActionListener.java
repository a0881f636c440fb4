/*
 * Receives the holder and variation of a row whose delete button was tapped.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import com.sollalix.wuaizhuishu.entity.Variation;

public interface VariationActionListener {
    void onVariationClick(VariationEditViewHolder holder, Variation variation);
}
