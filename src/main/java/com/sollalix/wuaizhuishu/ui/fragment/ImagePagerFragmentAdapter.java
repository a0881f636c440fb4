/*
 * Pager fragment over a list of Images. It builds one non-fullscreen ImageDetailFragment per page,
 * with no preview uri, starting at a given position.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.annotation.SuppressLint;

import com.sollalix.wuaizhuishu.entity.Image;

import java.util.ArrayList;

public class ImagePagerFragmentAdapter extends
		SlidePagerFragment<Image>
{
	public ImagePagerFragmentAdapter()
	{
		// Android re-creates fragments through this public no-argument constructor, here with no
		// images and position 0.
		super(null, 0);
	}

	@SuppressLint("ValidFragment")
	private ImagePagerFragmentAdapter(ArrayList<Image> images,
			int initialPosition)
	{
		super(images, initialPosition);
	}

	public static ImagePagerFragmentAdapter newInstance(
			ArrayList<Image> images, int initialPosition)
	{
		ImagePagerFragmentAdapter fragment = new ImagePagerFragmentAdapter(
				images, initialPosition);
		return fragment;
	}

	@Override
	public android.support.v4.app.Fragment createPage(Image item, int position)
	{
		return ImageDetailFragment.newInstance(item, null, false);
	}
}
