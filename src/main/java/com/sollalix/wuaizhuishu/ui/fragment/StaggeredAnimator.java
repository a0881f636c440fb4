/*
 * Extends DefaultItemAnimator so that adds are queued by animateAdd, started together in
 * runPendingAnimations with growing delays, and finished when StaggerEndListener calls finishAdd.
 * A holder sits first in pendingAdds, prepared but not yet animating, and then in runningAdds
 * until finishAdd. endAnimation, endAnimations and isRunning account for both lists alongside the
 * default bookkeeping.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Item animator whose added items fade in and slide up one after another, each batch of adds
 * starting from the first; removes, moves and changes are the default ones.
 */
public class StaggeredAnimator extends DefaultItemAnimator {
    static final DecelerateInterpolator interpolator = new DecelerateInterpolator();
    private final List<RecyclerView.ViewHolder> pendingAdds = new ArrayList<>();
    final List<RecyclerView.ViewHolder> runningAdds = new ArrayList<>();

    /**
     * Whether the add of this holder is staggered; the others get the default fade.
     */
    boolean shouldStagger(RecyclerView.ViewHolder holder) {
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        // Holders refused by shouldStagger take the default add path and never enter either list.
        if (!shouldStagger(holder)) {
            return super.animateAdd(holder);
        }
        endAnimation(holder);
        View view = holder.itemView;
        // Start state is invisible and shifted down by half its height, for example 40 px for an
        // 80 px item; runPendingAnimations brings it back to alpha 1 and translation 0.
        view.setAlpha(0f);
        view.setTranslationY(view.getHeight() / 2f);
        pendingAdds.add(holder);
        return true;
    }

    @Override
    public void runPendingAnimations() {
        super.runPendingAnimations();
        // Each item starts a third of the add duration after the one before it.
        for (int i = 0; i < pendingAdds.size(); i++) {
            RecyclerView.ViewHolder holder = pendingAdds.get(i);
            runningAdds.add(holder);
            dispatchAddStarting(holder);
            // Worked numbers: with getAddDuration() of 120, item i=3 waits 3 * 120 / 3 = 120 ms
            // and runs 240 ms; the long division truncates, so with 100, item i=1 waits 33 ms.
            ViewCompat.animate(holder.itemView).alpha(1f).translationY(0f)
                    .setDuration(2 * getAddDuration())
                    .setStartDelay(i * getAddDuration() / 3)
                    .setInterpolator(interpolator)
                    .setListener(new StaggerEndListener(this, holder))
                    .start();
        }
        // Each new batch starts again at i=0 with no delay.
        pendingAdds.clear();
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        // Cancelling a running add ends it through its listener.
        ViewCompat.animate(holder.itemView).cancel();
        // A pending holder never got a running animation, so it is finished here directly to
        // restore its alpha and translation.
        if (pendingAdds.remove(holder)) {
            finishAdd(holder);
        }
        super.endAnimation(holder);
    }

    @Override
    public void endAnimations() {
        for (RecyclerView.ViewHolder holder : pendingAdds) {
            finishAdd(holder);
        }
        pendingAdds.clear();
        // Iterates over a copy because cancel runs the end listener, whose finishAdd removes the
        // holder from runningAdds during the loop.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(runningAdds)) {
            ViewCompat.animate(holder.itemView).cancel();
        }
        super.endAnimations();
    }

    @Override
    public boolean isRunning() {
        return !pendingAdds.isEmpty() || !runningAdds.isEmpty() || super.isRunning();
    }

    /**
     * Resets the view before dispatching, so a holder ended early is not left transparent or
     * shifted; the last check fires dispatchAnimationsFinished only once no pending, running or
     * default animation is left.
     */
    void finishAdd(RecyclerView.ViewHolder holder) {
        holder.itemView.setAlpha(1f);
        holder.itemView.setTranslationY(0f);
        runningAdds.remove(holder);
        dispatchAddFinished(holder);
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }
}
