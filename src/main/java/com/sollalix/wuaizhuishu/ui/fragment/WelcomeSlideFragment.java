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
     * The array order is the slide order, and the last entry is the slide that shows the enter
     * button.
     */
    public static final int[] slideImages = new int[]{
            R.drawable.slide_01,
            R.drawable.slide_02,
            R.drawable.slide_03
    };
    OnEnterListener enterListener;

    public static com.e.d.bh loadSlide(Activity activity, int drawableId) {
        return com.e.d.aq.a(activity)
                .a(drawableId)
                .b(FormUtils.getScreenWidth(), FormUtils.getScreenHeight())
                .e()
                .g();
    }

    /**
     * position indexes slideImages, so it must be 0 to 2; larger values throw when the view is
     * created.
     */
    public static WelcomeSlideFragment newInstance(int position) {
        WelcomeSlideFragment fragment = new WelcomeSlideFragment();
        Bundle args = new Bundle();
        // This key must match the one read back when the view is created.
        args.putInt("com.sollalix.wuaizhuishu.extra.POSITION", position);
        fragment.g(args);
        return fragment;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcome_detail, container, false);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        Bundle args = j();
        int index = args.getInt("com.sollalix.wuaizhuishu.extra.POSITION");
        loadSlide(l(), slideImages[index]).a(this).a(image);

        // only the last slide shows the enter button
        if(index == slideImages.length - 1) {
            View enter = view.findViewById(R.id.enter);
            enter.setVisibility(View.VISIBLE);
            enter.setOnClickListener(new EnterClickListener(this));
        }
        return view;
    }

    @Override
    public void a(Activity activity) {
        super.a(activity);
        // The host activity must implement OnEnterListener; otherwise attaching fails with a
        // ClassCastException naming the activity.
        try {
            enterListener = (OnEnterListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnEnterListener");
        }
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
    }

    @Override
    public void d() {
        enterListener = null;
        super.d();
    }

    @Override
    public void g() {
        com.e.d.aq.a(l()).a(this);
        super.g();
    }
}
