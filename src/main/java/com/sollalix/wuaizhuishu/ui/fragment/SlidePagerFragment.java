package com.sollalix.wuaizhuishu.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sollalix.wuaizhuishu.R;

import java.util.ArrayList;

/**
 * Provides slide show UI for a set of fragments. These fragments need not have
 * the same Fragment subclass, or implement a common base class. Rather, the
 * {@link #createPage} is responsible for creating each
 * fragment. <br/>Required set of Parcelable items should be passed into the
 * fragment constructor.
 *
 * @see SlidePagerCallbacks
 */
public abstract class SlidePagerFragment<T extends Parcelable> extends BaseFragment {

    SlidePagerCallbacks<T> callbacks;
    private SlidePagerAdapter  adapter;
    private ViewPager          pager;
    private int                position;
    ArrayList<T>               items;

    /**
     * Items and the start position travel in the arguments bundle and are read back in onCreate.
     */
    protected SlidePagerFragment(ArrayList<T> items, int position) {
        final Bundle extras = new Bundle();
        extras.putParcelableArrayList("com.sollalix.wuaizhuishu.extra.ITEMS", items);
        extras.putInt("com.sollalix.wuaizhuishu.extra.POSITION", position);
        setArguments(extras);
    }

    /**
     * Called by SlidePagerAdapter for each position the pager asks for.
     */
    public abstract android.support.v4.app.Fragment createPage(T item, int position);

    private void setupPager(View rootView) {
        pager = (ViewPager) rootView.findViewById(R.id.pager);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new PageChangeListener(this));
        // With no items the pager is left at its default, and no initial selection is reported.
        if (!items.isEmpty()) {
            pager.setCurrentItem(position);
            // ViewPager clamps the requested position to the adapter range. For example, position
            // 7 with 5 items becomes 4, so the actual index is read back.
            final int currentIndex = pager.getCurrentItem();
            callbacks.onItemSelected(items.get(currentIndex), currentIndex, items.size());
        }
    }

    /**
     * Provides the content view for this fragment. When overriding, provide a
     * view with a {@link android.support.v4.view.ViewPager} with assigned id as
     * {@link R.id#pager}
     */
    public int getLayoutId() {
        return R.layout.fragment_slide_pager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        setupPager(rootView);
        onPagerCreated(rootView, pager);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            callbacks = (SlidePagerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement SlideFragment.Callbacks");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            items = getArguments().getParcelableArrayList("com.sollalix.wuaizhuishu.extra.ITEMS");
            position = getArguments().getInt("com.sollalix.wuaizhuishu.extra.POSITION", 0);
        }
        // Missing arguments leave items null. An empty list keeps size and isEmpty calls working.
        if (items == null) {
            items = new ArrayList<>();
        }
        // Must exist before onCreateView, because setupPager hands it to the pager.
        adapter = new SlidePagerAdapter(this, getChildFragmentManager());
    }

    /**
     * Allows subclasses to perform actions which need access to the view after
     * it is fully constructed.
     *
     * @param pager reference to the view used in this fragment for slides
     *              displaying
     */
    protected void onPagerCreated(View rootView, ViewPager pager) {
    }

    public ArrayList<T> getItems() {
        return items;
    }

    /**
     * Call after changing items. An empty list reports onEmpty. Otherwise the current page is
     * reported again with the new total.
     */
    public void refreshItems() {
        adapter.notifyDataSetChanged();
        if (items.isEmpty()) {
            callbacks.onEmpty();
        } else {
            final int currentIndex = pager.getCurrentItem();
            callbacks.onItemSelected(items.get(currentIndex), currentIndex, items.size());
        }
    }

    /**
     * The callbacks are cleared on detach, so page callbacks must not run afterwards.
     */
    @Override
    public void onDetach() {
        callbacks = null;
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        items = null;
        adapter = null;
        super.onDestroy();
    }
}
