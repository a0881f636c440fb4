/*
 * Picasso callback for the large image. Both outcomes hide the progress indicator, and success
 * also fades out the thumbnail if it is visible.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.view.View;

class ImageLoadListener
		implements com.squareup.picasso.Callback
{
	final ImageDetailFragment fragment;

	ImageLoadListener(ImageDetailFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onSuccess()
	{
		this.fragment.progress.hide();
		if (this.fragment.thumbView.getVisibility() == View.VISIBLE)
			this.fragment.fadeOutThumb(this.fragment.thumbView);
	}

	@Override
	public void onError()
	{
		this.fragment.progress.hide();
	}
}
