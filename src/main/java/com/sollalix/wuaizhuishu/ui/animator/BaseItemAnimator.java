/*
 * Adds its own add animation on top of DefaultItemAnimator. animateAdd(holder) hides the new view
 * and queues it, and runPendingAnimations moves the queue to the running list and starts one
 * property animation per holder. The AddListener's end callback resets the view and reports the
 * add as finished. Both lists count towards isRunning, so dispatchAnimationsFinished fires only
 * once these and the default animations are all done.
 */
package com.sollalix.wuaizhuishu.ui.animator;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Item animator whose added items fade in while sliding up. Subclasses adjust each add in
 * animateAdd(animator, position), e.g. its duration and start delay; removes, moves and changes
 * are the default ones.
 */
public class BaseItemAnimator extends DefaultItemAnimator {
    /**
     * Holders whose add was requested but not yet started; runPendingAnimations empties it.
     */
    private final List<RecyclerView.ViewHolder> pendingAdds = new ArrayList<RecyclerView.ViewHolder>();
    private final List<RecyclerView.ViewHolder> runningAdds = new ArrayList<RecyclerView.ViewHolder>();

    public BaseItemAnimator() {
        super();
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        // Ends any animation already on this holder, so its view is in a known state before it is
        // hidden.
        endAnimation(holder);
        View view = holder.itemView;
        view.setAlpha(0f);
        // Starts half the view's height below its place; a view not yet measured has height 0 and
        // only fades.
        view.setTranslationY(view.getHeight() / 2f);
        pendingAdds.add(holder);
        return true;
    }

    /**
     * Sets up the animator of the item added at the adapter position. The base sets the end values
     * and the add duration.
     */
    protected void animateAdd(ViewPropertyAnimatorCompat animator, int position) {
        animator.alpha(1f).translationY(0f).setDuration(getAddDuration());
    }

    @Override
    public void runPendingAnimations() {
        super.runPendingAnimations();
        if (pendingAdds.isEmpty()) {
            return;
        }
        // pendingAdds is emptied before the loop, so each holder moves from pending to running
        // exactly once.
        List<RecyclerView.ViewHolder> adds = new ArrayList<RecyclerView.ViewHolder>(pendingAdds);
        pendingAdds.clear();
        for (RecyclerView.ViewHolder holder : adds) {
            runningAdds.add(holder);
            ViewPropertyAnimatorCompat animator = ViewCompat.animate(holder.itemView);
            animator.setListener(new AddListener(holder));
            int position = holder.getAdapterPosition();
            // When the adapter position is NO_POSITION, the subclass hook gets the layout position
            // instead.
            animateAdd(animator, position != RecyclerView.NO_POSITION ? position : holder.getLayoutPosition());
            animator.start();
        }
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        // Cancelling a running add triggers AddListener.onAnimationEnd, which reports the finish
        // for running holders.
        ViewCompat.animate(view).cancel();
        // A pending add never started, so its view is reset and its finish reported here by hand.
        if (pendingAdds.remove(holder)) {
            resetView(view);
            dispatchAddFinished(holder);
        }
        super.endAnimation(holder);
        dispatchFinishedIfDone();
    }

    @Override
    public void endAnimations() {
        for (int i = pendingAdds.size() - 1; i >= 0; i--) {
            RecyclerView.ViewHolder holder = pendingAdds.remove(i);
            resetView(holder.itemView);
            dispatchAddFinished(holder);
        }
        for (int i = runningAdds.size() - 1; i >= 0; i--) {
            // Only cancelled here; each cancel ends through onAddEnded, which removes the holder
            // from runningAdds.
            ViewCompat.animate(runningAdds.get(i).itemView).cancel();
        }
        super.endAnimations();
        dispatchFinishedIfDone();
    }

    @Override
    public boolean isRunning() {
        return !pendingAdds.isEmpty() || !runningAdds.isEmpty() || super.isRunning();
    }

    /**
     * The remove check reports each finish once, even if the end callback arrives more than once.
     */
    final void onAddEnded(RecyclerView.ViewHolder holder) {
        resetView(holder.itemView);
        if (runningAdds.remove(holder)) {
            dispatchAddFinished(holder);
            dispatchFinishedIfDone();
        }
    }

    private void dispatchFinishedIfDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    private static void resetView(View view) {
        view.setAlpha(1f);
        view.setTranslationY(0f);
    }

    private final class AddListener extends ViewPropertyAnimatorListenerAdapter {
        private final RecyclerView.ViewHolder holder;

        AddListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationStart(View view) {
            dispatchAddStarting(holder);
        }

        @Override
        public void onAnimationEnd(View view) {
            // Runs on cancel as well, since cancel ends the animation.
            ViewCompat.animate(view).setListener(null);
            // Runs after the listener is cleared, so a later animation on this view's shared
            // animator does not report this holder again.
            onAddEnded(holder);
        }
    }
}
