/*
 * Callbacks for list changes, each empty so subclasses override only what they need; the arguments
 * are item positions.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

public abstract class DataObserver {

    public void onChanged() {
    }

    public void onItemsInserted(int... paramArrayOfInt) {
    }

    public void onItemsRemoved(int... paramArrayOfInt) {
    }

    public void onItemsChanged(int... paramArrayOfInt) {
    }
}
