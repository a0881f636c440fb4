/*
 * Maps the two ScreenLifecycle onResult callbacks onto dialog terms. The tag-only form means the
 * dialog was cancelled, and the form with which means a button was clicked.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

/**
 * ScreenLifecycle under the names ShipmentFragment implements.
 */
public interface DialogListener extends ScreenLifecycle {

    void onDialogCancelled(String tag);

    void onDialogButtonClicked(String tag, int which);

    @Override
    default void onResult(String tag) {
        onDialogCancelled(tag);
    }

    @Override
    default void onResult(String tag, int which) {
        onDialogButtonClicked(tag, which);
    }
}
