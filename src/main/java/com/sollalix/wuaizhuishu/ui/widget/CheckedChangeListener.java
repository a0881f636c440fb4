/*
 * Single callback receiving a parent ViewGroup and the id of a checked child view.
 */
package com.sollalix.wuaizhuishu.ui.widget;

import android.view.ViewGroup;

/**
 * Told which CheckedTextView child of a FlowLayout is now checked.
 */
public interface CheckedChangeListener {
    void onVariationChecked(ViewGroup parent, int checkedViewId);
}
