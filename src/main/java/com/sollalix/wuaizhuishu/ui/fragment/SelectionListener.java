package com.sollalix.wuaizhuishu.ui.fragment;

/**
 * Receives a selection by name, with or without an index.
 */
public interface SelectionListener extends ScreenLifecycle {

    default void onSelect(String name, int which) {
        onDialogResult(name, which);
    }
    default void onSelect(String name) {
        onSelect(name, -1);
    }

    // A dialog button, under the name EditProductActivity implements.
    default void onDialogResult(String name, int which) {
    }

    // A cancelled dialog, under the names the implementers use.
    default void onCancel(String name) {
        onFragmentAttached(name);
    }

    default void onFragmentAttached(String name) {
    }

    @Override
    default void onResult(String name) {
        onCancel(name);
    }

    @Override
    default void onResult(String name, int which) {
        onSelect(name, which);
    }

}
