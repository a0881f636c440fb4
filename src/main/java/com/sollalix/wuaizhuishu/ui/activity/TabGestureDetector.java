/*
 * GestureDetector that keeps a typed reference to its TabGestureListener, so touch handlers can
 * set the current tab before feeding it events.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.content.Context;
import android.view.GestureDetector;

class TabGestureDetector extends GestureDetector {
    final TabGestureListener listener;

    public TabGestureDetector(Context context, TabGestureListener listener) {
        super(context, listener);
        this.listener = listener;
    }
}
