/*
 * Wraps the hierarchy listener of a FlowLayout. It handles only CheckedTextView children that are
 * added directly to that layout, then forwards every event unchanged to an optional delegate.
 * Since the layout's own events and the user's listener share one slot, the user's listener is
 * kept here as the delegate.
 */
package com.sollalix.wuaizhuishu.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

/**
 * Gives CheckedTextView children of a FlowLayout an id and the layout's click listener, then passes
 * both events on to the delegate set through FlowLayout.setOnHierarchyChangeListener.
 */
class HierarchyChangeHandler implements ViewGroup.OnHierarchyChangeListener {
    final FlowLayout layout;
    ViewGroup.OnHierarchyChangeListener delegate;

    HierarchyChangeHandler(FlowLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        // Views added deeper in the tree (parent is not the layout) and other view types are only
        // forwarded.
        if (parent == layout && child instanceof CheckedTextView) {
            if (child.getId() == View.NO_ID) {
                // An id the child already has is kept; only views without one get a generated id.
                child.setId(View.generateViewId());
            }
            child.setOnClickListener(layout.clickListener);
        }
        if (delegate != null) {
            delegate.onChildViewAdded(parent, child);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        if (parent == layout && child instanceof CheckedTextView) {
            // Detaches the layout's click listener, so a removed child no longer reports clicks to
            // it.
            child.setOnClickListener(null);
        }
        if (delegate != null) {
            delegate.onChildViewRemoved(parent, child);
        }
    }
}
