/*
 * Lists the followers of one user id in pages of 20. The id comes from the arguments set by
 * newInstance. onCreate requests page 1 only for a positive id, so a missing or zero id leaves the
 * list unloaded. Tapping a follower opens UserProfileActivity with that follower's id.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.ArrayResult;
import com.sollalix.wuaizhuishu.entity.User;
import com.sollalix.wuaizhuishu.network.ApiClient;
import com.sollalix.wuaizhuishu.ui.activity.UserProfileActivity;
import com.sollalix.wuaizhuishu.ui.adapter.BaseRecyclerAdapter;
import com.sollalix.wuaizhuishu.ui.adapter.FollowerActionListener;
import com.sollalix.wuaizhuishu.ui.adapter.FollowerAdapter;
import com.sollalix.wuaizhuishu.ui.adapter.LabelViewHolder;
import com.sollalix.wuaizhuishu.ui.widget.decoration.DrawableDividerItemDecoration;

import rx.Observable;

public class UserFollowersFragment extends RefreshListFragment<User>
	  implements FollowerActionListener
{
	/**
	 * Stays 0 until onCreate reads the arguments; createRequest sends it with every page.
	 */
	private int userId;

	public static UserFollowersFragment newInstance(int userId)
	{
		UserFollowersFragment fragment = new UserFollowersFragment();
	    Bundle args = new Bundle();
	    // The same USER_ID key is read back in onCreate and reused for the profile intent.
	    args.putInt("com.sollalix.wuaizhuishu.extra.USER_ID", userId);
	    fragment.setArguments(args);
	    return fragment;
	}

	public UserFollowersFragment()
	{
		// Page size 20, the same count that createRequest sends.
		super(20);
	}

	@Override
	public BaseRecyclerAdapter<User> createAdapter()
	{
		return new FollowerAdapter(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
		    this.userId = getArguments().getInt("com.sollalix.wuaizhuishu.extra.USER_ID", 0);
		if (this.userId > 0)
			loadPage(1);
	}

	@Override
	protected void onViewInitialized(View rootView, RecyclerView list)
	{
		list.setItemAnimator(new StaggeredAnimator());
		
		// Rows are separated by the horz_divider drawable.
		list.addItemDecoration(new DrawableDividerItemDecoration(android.support.v4.content.ContextCompat.getDrawable(getActivity(), R.drawable.horz_divider), true, true));
	}

	@Override
	public Observable<ArrayResult<User>> createRequest(int page)
	{
		// Page numbers start at 1, as the first request from onCreate shows.
		return ApiClient.service.getFollowers(this.userId, page, 20);
	}
	
	@Override
	public void onFollowerClick(LabelViewHolder holder, User item)
	{
		Intent intent = new Intent(getActivity(), UserProfileActivity.class);
		// Uses the same USER_ID key as this fragment's own arguments, with the tapped follower's
		// id.
		intent.putExtra("com.sollalix.wuaizhuishu.extra.USER_ID", item.id());
		startActivity(intent);
	}
}
