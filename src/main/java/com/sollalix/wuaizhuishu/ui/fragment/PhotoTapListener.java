package com.sollalix.wuaizhuishu.ui.fragment;

import android.view.View;

/**
 * Calls finish() on l() when the photo is tapped.
 */
class PhotoTapListener
		implements uk.co.senab.photoview.l
{
	final ImageDetailFragment fragment;

	PhotoTapListener(ImageDetailFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void a(View view, float x, float y)
	{
		this.fragment.l().finish();
	}
}
