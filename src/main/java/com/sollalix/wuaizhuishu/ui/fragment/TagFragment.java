/*
 * Shows tags from the categories endpoint as a paged grid and forwards a tapped tag to the hosting
 * activity. onAttach casts the activity to TagSelectListener and fails at once if it does not
 * implement it; onDetach drops the reference. onCreate starts loading page 1 before the view
 * exists. onViewInitialized adds grid dividers, an animator and a light background, and the column
 * count comes from a resource.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView.LayoutManager;
import android.view.View;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.ArrayResult;
import com.sollalix.wuaizhuishu.entity.Tag;
import com.sollalix.wuaizhuishu.network.ApiClient;
import com.sollalix.wuaizhuishu.ui.adapter.BaseRecyclerAdapter;
import com.sollalix.wuaizhuishu.ui.adapter.TagAdapter;
import com.sollalix.wuaizhuishu.ui.adapter.TagSelectionListener;
import com.sollalix.wuaizhuishu.ui.adapter.TagViewHolder;
import com.sollalix.wuaizhuishu.ui.widget.decoration.GridDividerItemDecoration;

import rx.Observable;

public class TagFragment extends RefreshListFragment<Tag> implements TagSelectionListener {

    // Tag Selection callback
    private TagSelectListener callbacks;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the fragment (e.g.
     * upon screen orientation changes).
     */
    public TagFragment() {
        super(20);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BaseRecyclerAdapter<Tag> createAdapter() {
        return new TagAdapter(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Activities containing this fragment must implement its callbacks.
        try {
            // A host without the interface fails here at attach time rather than on the first tap;
            // the rethrown exception carries only a new message.
            callbacks = (TagSelectListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement Callbacks.");
        }
    }

    /**
     * On create.
     *
     * @param savedInstanceState
     *         the saved instance state
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadPage(1);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onViewInitialized(View view, RecyclerView listView) {
        Drawable horizontal = ContextCompat.getDrawable(getActivity(), R.drawable.horz_divider);
        Drawable vertical = ContextCompat.getDrawable(getActivity(), R.drawable.vert_divider);
        // Separate drawables serve as horizontal and vertical dividers between grid cells.
        listView.addItemDecoration(new GridDividerItemDecoration(horizontal, vertical, true));
        listView.setItemAnimator(new StaggeredFragmentAnimator<>(this));
        view.setBackgroundResource(android.R.color.background_light);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected LayoutManager createLayoutManager() {
        // The column count is read from R.integer.category_columns rather than fixed in code.
        int columnCount = getResources().getInteger(R.integer.category_columns);
        // vertical grid, not reversed
        return new GridLayoutManager(getActivity(), columnCount, GridLayoutManager.VERTICAL, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onTagSelected(TagViewHolder holder, Tag category) {
        // Relays the tap, row holder included, straight to the host set in onAttach.
        callbacks.onTagSelected(holder, category);
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public Observable<ArrayResult<Tag>> createRequest(int page) {
        // Requests 20 tags per page.
        return ApiClient.service.getCategories(page, 20);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to an activity it has left.
        callbacks = null;
    }

}
