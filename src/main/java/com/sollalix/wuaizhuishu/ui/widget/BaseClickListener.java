/*
 * Sits between SafeClickListener and subclasses: the final onSafeClick forwards every view to the
 * abstract onViewClick, so subclasses cannot override onSafeClick.
 */
package com.sollalix.wuaizhuishu.ui.widget;

import android.view.View;

/**
 * Debounced click listener whose subclasses handle the click in onViewClick.
 */
public abstract class BaseClickListener extends SafeClickListener {

    public BaseClickListener() {
        super();
    }

    @Override
    protected final void onSafeClick(View v) {
        onViewClick(v);
    }

    protected abstract void onViewClick(View v);
}
