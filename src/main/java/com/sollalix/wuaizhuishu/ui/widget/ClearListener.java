/*
 * Single no-argument callback interface; implementers react in onClear.
 */
package com.sollalix.wuaizhuishu.ui.widget;

/**
 * Told when the clear icon of a ClearableEditText has emptied it.
 */
public interface ClearListener {
    void onClear();
}
