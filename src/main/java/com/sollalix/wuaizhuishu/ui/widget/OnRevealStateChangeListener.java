/*
 * One-method callback that receives one of RevealBackgroundView's int state constants.
 */
package com.sollalix.wuaizhuishu.ui.widget;

/**
 * Told each state change of a RevealBackgroundView (its STATE_ constants).
 */
public interface OnRevealStateChangeListener {
    void onRevealStateChanged(int state);
}
