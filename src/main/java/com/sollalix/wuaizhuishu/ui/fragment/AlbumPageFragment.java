/*
 * Shows one album image with a numbered badge and a caption. newInstance puts the image and its
 * zero-based position into the fragment arguments, onCreate reads them back, and onCreateView
 * binds them to the inflated views. The image is loaded through a Picasso helper that is given
 * this fragment, and onDestroyView cancels Picasso requests tagged with this fragment before the
 * view is torn down.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Image;
import com.sollalix.wuaizhuishu.ui.helper.FormUtils;
import com.sollalix.wuaizhuishu.ui.widget.AspectRatioImageView;

public class AlbumPageFragment extends BaseFragment {
    private Image image;
    private int position;
    private AspectRatioImageView imageView;
    private ImageView numberImage;
    private TextView captionView;

    /**
     * Values go into the arguments bundle rather than fields, so onCreate can read them again when
     * the system recreates the fragment.
     */
    public static AlbumPageFragment newInstance(Image image, int position) {
        AlbumPageFragment fragment = new AlbumPageFragment();
        Bundle args = new Bundle();
        args.putParcelable("com.sollalix.wuaizhuishu.extra.ITEM", image);
        args.putInt("com.sollalix.wuaizhuishu.extra.POSITION", position);
        fragment.setArguments(args);
        return fragment;
    }

    private void bindViews(View v) {
        imageView = (AspectRatioImageView) v.findViewById(R.id.image);
        // Forces a 1:1 aspect ratio on the image view.
        imageView.setAspectRatio(1);
        numberImage = (ImageView) v.findViewById(R.id.number);
        captionView = (TextView) v.findViewById(R.id.text);
    }

    private void bindImage() {
        // The level comes from BaseFragment, which sets it in onAttach, so this must run after
        // attach.
        Image.LargeLevel level = getLargeLevel();
        String path = image.getLargePath(level);
        timber.log.Timber.d("image large level: %s, image path: %s", level, path);
        // A null path skips the image load, but the badge and the caption below are still set.
        if(path != null) {
            int width = FormUtils.getScreenWidth();
            // Requests the image at full screen width; the fragment passed last is the same object
            // whose Picasso tag onDestroyView cancels.
            com.squareup.picasso.PicassoHelper.loadImage(imageView, width, path, this);
        }
        numberImage.setImageResource(getNumberDrawable());
        captionView.setText(image.getCaption());
    }

    /**
     * Maps the zero-based position to a badge: 0 gives album_num_01 and 9 gives album_num_10, so
     * position 3 gives album_num_04. Any other value, including negatives and values above 9,
     * keeps the default album_num_01.
     */
    private int getNumberDrawable() {
        int resId = R.drawable.album_num_01;
        switch (position) {
            case 1:
                resId = R.drawable.album_num_02;
                break;
            case 2:
                resId = R.drawable.album_num_03;
                break;
            case 3:
                resId = R.drawable.album_num_04;
                break;
            case 4:
                resId = R.drawable.album_num_05;
                break;
            case 5:
                resId = R.drawable.album_num_06;
                break;
            case 6:
                resId = R.drawable.album_num_07;
                break;
            case 7:
                resId = R.drawable.album_num_08;
                break;
            case 8:
                resId = R.drawable.album_num_09;
                break;
            case 9:
                resId = R.drawable.album_num_10;
                break;
        }
        return resId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_album_page_detail, container, false);
        bindViews(v);
        // image is null when no arguments were set; the layout is still returned, with its views
        // left unbound.
        if(image != null) {
            bindImage();
        }
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, image stays null and position stays 0.
        if (getArguments() != null) {
            image = getArguments().getParcelable("com.sollalix.wuaizhuishu.extra.ITEM");
            position = getArguments().getInt("com.sollalix.wuaizhuishu.extra.POSITION");
        }
    }

    @Override
    public void onDestroyView() {
        com.squareup.picasso.Picasso.with(getActivity()).cancelTag(this);
        super.onDestroyView();
    }

}
