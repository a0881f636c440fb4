package com.sollalix.wuaizhuishu.ui.fragment;

import android.view.View;

/**
 * Calls finish() on getActivity() when the photo is tapped.
 */
class PhotoTapListener
		implements uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener
{
	final ImageDetailFragment fragment;

	PhotoTapListener(ImageDetailFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onViewTap(View view, float x, float y)
	{
		this.fragment.getActivity().finish();
	}
}
