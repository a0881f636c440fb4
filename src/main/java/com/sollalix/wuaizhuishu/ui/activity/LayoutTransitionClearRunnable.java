/*
 * Removes the layout transition from a view group when run. The group is held weakly, so the
 * runnable does not keep it alive. If the group has already been collected, running does nothing.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.view.ViewGroup;

import java.lang.ref.WeakReference;

class LayoutTransitionClearRunnable implements Runnable {

    private WeakReference<ViewGroup> groupRef;

    public LayoutTransitionClearRunnable(ViewGroup fieldContainer) {
        this.groupRef = new WeakReference<ViewGroup>(fieldContainer);
    }

    public void run() {
        ViewGroup group = groupRef.get();
        if (group != null) {
            // With a null transition, later child additions and removals in this group are no
            // longer animated automatically.
            group.setLayoutTransition(null);
        }
    }
}
