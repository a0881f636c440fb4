package com.sollalix.wuaizhuishu.ui.fragment;

import android.view.View;

/**
 * Sets the faded thumbnail to GONE once onAnimationEnd() is called.
 */
class ThumbFadeListener extends android.support.v4.view.ViewPropertyAnimatorListenerAdapter {
	final View view;
	final ImageDetailFragment fragment;

	ThumbFadeListener(ImageDetailFragment fragment, View view) {
		this.fragment = fragment;
		this.view = view;
	}

	@Override
	public void onAnimationEnd(View animatedView) {
		this.view.setVisibility(View.GONE);
	}

}
