/*
 * Holds one mutable x, y pair of floats, both starting at zero.
 */
package com.sollalix.wuaizhuishu.ui.widget;

/**
 * A mutable point with float coordinates.
 */
class FloatPoint {
    float x;
    float y;

    FloatPoint() {
    }
}
