/*
 * Callback with two onResult overloads, one for a cancelled dialog and one for a clicked button;
 * onSelect by default forwards its arguments unchanged to onResult(tag, which).
 */
package com.sollalix.wuaizhuishu.ui.fragment;

/**
 * Receives the outcome of a MessageDialogFragment, identified by the dialog's tag.
 */
public interface ScreenLifecycle {

    /**
     * The dialog was cancelled.
     */
    void onResult(String tag);

    /**
     * A dialog button was clicked; -1 is the confirm button.
     */
    void onResult(String tag, int which);

    /**
     * The name the confirm button calls.
     */
    default void onSelect(String tag, int which) {
        onResult(tag, which);
    }
}
