/*
 * Replaces RecyclerView's momentum fling with a snap. A positive horizontal velocity centres the
 * last visible item, and any other fling, including a purely vertical one, centres the first
 * visible one. A registered OnFlingListener is told that item's adapter position. The layout
 * manager must be a LinearLayoutManager, or the cast throws.
 */
package com.sollalix.wuaizhuishu.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.sollalix.wuaizhuishu.ui.helper.FormUtils;
import util.log.Logger;

public class CarouselRecyclerView extends RecyclerView {
	public CarouselRecyclerView(Context context) {
		super(context);
	}

	public CarouselRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CarouselRecyclerView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean fling(int velocityX, int velocityY) {
		Logger.debug("fling, velocityX/velocityY: %d/%d", velocityX, velocityY);
		if (getChildCount() == 0)
			return false;

		LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();

		if (velocityX > 0) {
			int last = layoutManager.findLastVisibleItemPosition();
			View lastVisibleView = layoutManager.findViewByPosition(last);
			// Moves the item's left edge to (screen width - item width) / 2. With a 1080 screen, a
			// 600-wide item and left 900, it scrolls 660 so the item spans 240 to 840.
			smoothScrollBy(lastVisibleView.getLeft() - (FormUtils.getScreenWidth() - lastVisibleView.getWidth()) / 2, 0);

			if (onFlingListener != null) {
				onFlingListener.onFling(last);
			}
		} else {
			int first = layoutManager.findFirstVisibleItemPosition();
			View firstVisibleView = layoutManager.findViewByPosition(first);
			int right = firstVisibleView.getRight();
			int screenWidth = FormUtils.getScreenWidth();
			// Moves the item's right edge to (item width + screen width) / 2. With right 300,
			// width 600 and screen 1080, it scrolls -540 so the item again spans 240 to 840.
			smoothScrollBy(right - (firstVisibleView.getWidth() + screenWidth)/ 2, 0);

			if (onFlingListener != null) {
				onFlingListener.onFling(first);
			}
		}

		// Returning true keeps RecyclerView's own fling from running, whatever the velocity's
		// size.
		return true;
	}

	private com.sollalix.wuaizhuishu.ui.widget.OnFlingListener onFlingListener;

	public void setOnItemFlingListener(com.sollalix.wuaizhuishu.ui.widget.OnFlingListener onFlingListener) {
		this.onFlingListener = onFlingListener;
	}
}
