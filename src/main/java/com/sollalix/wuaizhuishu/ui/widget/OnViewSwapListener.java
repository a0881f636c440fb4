/*
 * One-method callback that receives both swapped views, each with a position taken before the
 * swap.
 */
package com.sollalix.wuaizhuishu.ui.widget;

import android.view.View;

/**
 * Told when a drag in a DragLinearLayout has swapped two children: firstView moved from
 * firstPosition to secondPosition, and secondView the other way.
 */
public interface OnViewSwapListener {
    void onSwap(View firstView, int firstPosition, View secondView, int secondPosition);
}
