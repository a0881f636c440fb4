/*
 * ViewAnimator that delays appearing and keeps itself on screen for a minimum time once a start
 * time is recorded. show switches to child 0 and posts showRunnable to run after 500 ms. hide
 * either sets the view GONE at once or posts hideRunnable for the rest of the 500 ms, and each
 * call cancels the other's pending runnable. The two flags record pending posts so repeated calls
 * don't stack them; showChild bypasses the delay. The runnables are built with this instance.
 */
package com.sollalix.wuaizhuishu.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewAnimator;

public class ContentLoadingProgress extends ViewAnimator {
	boolean delayedHidePosted;
	boolean delayedShowPosted;
	private final Runnable hideRunnable;
	boolean hideRequested;
	private final Runnable showRunnable;
	/**
	 * -1 means no start time is recorded; hide then acts at once.
	 */
	long startTime = -1L;

	public ContentLoadingProgress(Context context) {
		super(context);
		hideRunnable = new HideRunnable(this);
		delayedHidePosted = false;
		delayedShowPosted = false;
		hideRequested = false;
		showRunnable = new ShowRunnable(this);
	}

	public ContentLoadingProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		hideRunnable = new HideRunnable(this);
		delayedHidePosted = false;
		delayedShowPosted = false;
		hideRequested = false;
		showRunnable = new ShowRunnable(this);
	}

	private void cancelDelayed() {
		// Removing both runnables on attach and on detach keeps a posted show or hide from running
		// across that change.
		removeCallbacks(hideRunnable);
		removeCallbacks(showRunnable);
	}

	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		cancelDelayed();
	}

	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		cancelDelayed();
	}

	public void hide() {
		hideRequested = true;
		removeCallbacks(showRunnable);
		delayedShowPosted = false;
		long shownFor = System.currentTimeMillis() - startTime;
		// Shown for less than 500 ms: hide once that time has passed
		if (shownFor < 500L && startTime != -1L) {
			if (!delayedHidePosted) {
				postDelayed(hideRunnable, 500 - shownFor);
				delayedHidePosted = true;
			}
		} else
			setVisibility(GONE);
	}

	public void show() {
		setDisplayedChild(0);
		startTime = -1L;
		hideRequested = false;
		removeCallbacks(hideRunnable);
		delayedHidePosted = false;
		// Repeated show calls while a show is pending keep the first 500 ms delay rather than
		// restarting it.
		if (!delayedShowPosted) {
			postDelayed(showRunnable, 500L);
			delayedShowPosted = true;
		}
	}

	/**
	 * Makes the view visible right away and switches child, without cancelling any pending show or
	 * hide.
	 */
	public void showChild(int whichChild) {
		if (getVisibility() != VISIBLE)
			setVisibility(VISIBLE);
		setDisplayedChild(whichChild);
	}

	/**
	 * Same as hide().
	 */
	public void cancel() {
		hide();
	}
}
