/*
 * Shows one Image, or a bare Uri, in a zoomable PhotoView. onCreate reads the arguments written by
 * newInstance, and onCreateView then picks an image loader and starts loading. When the image has
 * no local uri but has a thumbnail path, the thumbnail shows from cache with a progress indicator.
 * ImageLoadListener then hides the progress and fades the thumbnail out when the large image
 * finishes. Every request is tagged with the fragment, so onDestroyView can cancel them together.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Image;
import com.sollalix.wuaizhuishu.ui.helper.ImManager;
import com.sollalix.wuaizhuishu.ui.widget.ContentLoadingProgress;

import uk.co.senab.photoview.PhotoView;

public class ImageDetailFragment
		extends BaseFragment
{
	private boolean fullscreen;
	private Image image;
	private com.squareup.picasso.Picasso imageLoader;
	ImageView thumbView;
	ContentLoadingProgress progress;
	private PhotoView photoView;
	private Uri uri;

	private void loadUri(Uri uri)
	{
		// The target box is 720x720 in fullscreen and 1024x1024 otherwise. With onlyScaleDown and
		// centerInside, a 2000x1000 image becomes 1024x512 (or 720x360), while a 500x300 image
		// stays unchanged.
		int width = this.fullscreen ? 720 : 1024;
		int height = this.fullscreen ? 720 : 1024;
		this.imageLoader.load(uri).tag(this).resize(width, height).onlyScaleDown().centerInside()
				.into(this.photoView, new ImageLoadListener(this));
	}

	public static ImageDetailFragment newInstance(Image image,
			Uri previewUri, boolean fullscreen) {
		ImageDetailFragment fragment = new ImageDetailFragment();
		Bundle args = new Bundle();
		args.putParcelable("com.sollalix.wuaizhuishu.extra.ITEM", image);
		args.putParcelable("com.sollalix.wuaizhuishu.extra.URI", previewUri);
		// The fullscreen flag is stored under the IM key, which onCreate reads back with a default
		// of false.
		args.putBoolean("com.sollalix.wuaizhuishu.extra.IM", fullscreen);
		fragment.setArguments(args);
		return fragment;
	}

	private void bindViews(View view) {
		this.progress = (ContentLoadingProgress) view.findViewById(android.R.id.progress);
		// Progress and thumbnail appear only when a thumbnail is loaded.
		this.progress.setVisibility(View.GONE);
		this.thumbView = (ImageView) view.findViewById(R.id.thumb);
		this.thumbView.setVisibility(View.GONE);
		this.photoView = (PhotoView) view.findViewById(R.id.image);

		if (this.fullscreen)
			this.photoView.setOnViewTapListener(new PhotoTapListener(
					this));
	}

	private void showImage(Image image)
	{
		if ((image.localUri == null) && (image.getThumbPath() != null))
			loadThumb(image.getThumbPath());
		Image.LargeLevel largeLevel = getLargeLevel();
		// The uri is chosen for the computed large level. A null result skips the large load and
		// leaves only the thumbnail, if there is one.
		Uri uri = this.image.getLargeUriPreferLocal(largeLevel);
		if (uri != null)
		{
			timber.log.Timber.d("image large level: %s, image path: %s",
					new Object[] { largeLevel, uri });
			loadUri(uri);
		}
	}

	private void loadThumb(String thumbPath)
	{
		this.thumbView.setVisibility(View.VISIBLE);
		// The OFFLINE policy loads the thumbnail only from cache, never from the network.
		this.imageLoader.load(thumbPath)
				.networkPolicy(com.squareup.picasso.NetworkPolicy.OFFLINE, new com.squareup.picasso.NetworkPolicy[0]).tag(this)
				.into(this.thumbView);
		this.progress.show();
	}

	void fadeOutThumb(View thumbView)
	{
		int shortTime = thumbView.getResources().getInteger(
				android.R.integer.config_shortAnimTime);
		// Fades the thumbnail to transparent over the platform's short animation time;
		// ThumbFadeListener then sets it to GONE.
		android.support.v4.view.ViewCompat.animate(thumbView).alpha(0.0f).setDuration(shortTime)
				.setListener(new ThumbFadeListener(this, thumbView));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		timber.log.Timber.v("onCreateView", new Object[0]);
		View view = inflater.inflate(R.layout.fragment_image_detail,
				container, false);
		bindViews(view);
		// Fullscreen mode uses the shared loader from ImManager; otherwise it uses the default
		// Picasso instance for the activity.
		this.imageLoader = (this.fullscreen ? ImManager.getInstance()
				.getDownloader() : com.squareup.picasso.Picasso.with(getActivity()));
		// An Image takes precedence over a preview Uri. With neither, the photo view stays empty.
		if (this.image != null)
			showImage(this.image);
		else if (this.uri != null)
			loadUri(this.uri);

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null)
		{
			this.image = ((Image) bundle.getParcelable("com.sollalix.wuaizhuishu.extra.ITEM"));
			this.uri = ((Uri) bundle.getParcelable("com.sollalix.wuaizhuishu.extra.URI"));
			this.fullscreen = bundle.getBoolean("com.sollalix.wuaizhuishu.extra.IM",
					false);
		}
	}

	@Override
	public void onDestroyView()
	{
		this.imageLoader.cancelTag(this);
		super.onDestroyView();
	}
}
