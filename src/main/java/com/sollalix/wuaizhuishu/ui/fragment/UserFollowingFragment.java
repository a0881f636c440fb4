/*
 * Lists the users that one user id follows, in pages of 20. newInstance stores the id in the
 * arguments, and onCreate reads it back. onCreate requests page 1 only when the id is positive, so
 * 0 or a missing argument leaves the list unloaded. Tapping an entry opens UserProfileActivity
 * with that entry's id.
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
import com.sollalix.wuaizhuishu.ui.adapter.OnUserClickListener;
import com.sollalix.wuaizhuishu.ui.adapter.UserAdapter;
import com.sollalix.wuaizhuishu.ui.adapter.UserViewHolder;
import com.sollalix.wuaizhuishu.ui.widget.decoration.DrawableDividerItemDecoration;

import rx.Observable;

public class UserFollowingFragment extends RefreshListFragment<User>
	  implements OnUserClickListener
{
	/**
	 * Stays 0 without arguments; createRequest sends it with each page.
	 */
	private int userId;

	public static UserFollowingFragment newInstance(int userId)
	{
		UserFollowingFragment fragment = new UserFollowingFragment();
	    Bundle args = new Bundle();
	    // Stored under the key that onCreate reads back with a default of 0.
	    args.putInt("com.sollalix.wuaizhuishu.extra.USER_ID", userId);
	    fragment.setArguments(args);
	    return fragment;
	}

	public UserFollowingFragment()
	{
		// Page size 20, matching the count in createRequest.
		super(20);
	}

	@Override
	public BaseRecyclerAdapter<User> createAdapter()
	{
		return new UserAdapter(this);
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
		// Uses the same page size as the constructor, so each request asks for one full page.
		return ApiClient.service.getFollowing(this.userId, page, 20);
	}
	
	@Override
	public void onUserClick(UserViewHolder holder, User item)
	{
		Intent intent = new Intent(getActivity(), UserProfileActivity.class);
		// Uses the USER_ID key that this fragment also uses for its own arguments.
		intent.putExtra("com.sollalix.wuaizhuishu.extra.USER_ID", item.id());
		startActivity(intent);
	}
}
