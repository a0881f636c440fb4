/*
 * Click listener shared by a FlowLayout's children that keeps at most one CheckedTextView checked,
 * tracked through the layout's checkedId.
 */
package com.sollalix.wuaizhuishu.ui.widget;

import android.view.View;
import android.widget.CheckedTextView;

/**
 * Checks the clicked CheckedTextView child of a FlowLayout and unchecks the one checked before.
 */
class ChildClickListener implements View.OnClickListener {
    final FlowLayout layout;

    ChildClickListener(FlowLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // A click on any other view type, or on the child already checked, changes nothing.
        if (!(v instanceof CheckedTextView) || v.getId() == layout.checkedId) {
            return;
        }
        // View.NO_ID means nothing was checked yet, so there is nothing to uncheck.
        if (layout.checkedId != View.NO_ID) {
            layout.setChildChecked(layout.checkedId, false);
        }
        ((CheckedTextView) v).setChecked(true);
        layout.setCheckedId(v.getId());
    }
}
