/*
 * One page of the welcome slideshow. newInstance stores a slide index in the arguments, and
 * onCreateView loads the matching drawable through Picasso, sized to the screen and tagged with
 * this fragment. An enter button appears only on the final slide. The host activity must implement
 * OnEnterListener: onAttach casts it, and the enter button forwards clicks to it. onDetach drops
 * the listener, and onDestroyView cancels the tagged image load.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.ui.helper.FormUtils;

public class WelcomeSlideFragment extends BaseFragment {

    /**
     * Slides in display order; the stored index selects from this array, so it must be 0 to 2 or
     * an ArrayIndexOutOfBoundsException is thrown.
     */
    public static final int[] slideImages = new int[]{
            R.drawable.slide_01,
            R.drawable.slide_02,
            R.drawable.slide_03
    };
    OnEnterListener enterListener;

    /**
     * Resizes the drawable to the screen size with center crop; onlyScaleDown skips the resize for
     * images already smaller than that size.
     */
    public static com.squareup.picasso.RequestCreator loadSlide(Activity activity, int drawableId) {
        return com.squareup.picasso.Picasso.with(activity)
                .load(drawableId)
                .resize(FormUtils.getScreenWidth(), FormUtils.getScreenHeight())
                .centerCrop()
                .onlyScaleDown();
    }

    public static WelcomeSlideFragment newInstance(int position) {
        WelcomeSlideFragment fragment = new WelcomeSlideFragment();
        Bundle args = new Bundle();
        args.putInt("com.sollalix.wuaizhuishu.extra.POSITION", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcome_detail, container, false);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        Bundle args = getArguments();
        // Needs the arguments set by newInstance; a fragment created without them would fail here
        // on a null bundle.
        int index = args.getInt("com.sollalix.wuaizhuishu.extra.POSITION");
        loadSlide(getActivity(), slideImages[index]).tag(this).into(image);

        // only the last slide shows the enter button
        if(index == slideImages.length - 1) {
            View enter = view.findViewById(R.id.enter);
            enter.setVisibility(View.VISIBLE);
            enter.setOnClickListener(new EnterClickListener(this));
        }
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that doesn't implement the interface fails at attach time with a message
            // naming the activity.
            enterListener = (OnEnterListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnEnterListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        // Clears the listener so the fragment no longer references the activity after detach.
        enterListener = null;
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        com.squareup.picasso.Picasso.with(getActivity()).cancelTag(this);
        super.onDestroyView();
    }
}
