/*
 * Shows the child regions of one parent region. It queries them through a CursorLoader on
 * RegionColumns.CONTENT_URI, filtered by parent_id equal to the id given to newInstance. The host
 * activity must implement RegionSelectedListener. A tap builds a Region from the tapped row and
 * hands it over, and a load that returns no rows calls onRegionSelected(null) instead of showing
 * an empty list. The title argument becomes the activity title, with title_activity_region used
 * when it is null or empty.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.database.RegionColumns;
import com.sollalix.wuaizhuishu.ui.helper.Region;

public class RegionListFragment extends BaseFragment implements
		LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {

	/**
	 * Created in onCreate without a cursor. onLoadFinished swaps in each non-empty result and
	 * onLoaderReset detaches it, and only region_name_cn is bound, into text1.
	 */
	private SimpleCursorAdapter adapter;
	private RegionSelectedListener listener;
	private CharSequence title;
	private int parentId;

	public static RegionListFragment newInstance(int parentId,
			CharSequence title) {
		RegionListFragment fragment = new RegionListFragment();
		Bundle arguments = new Bundle();
		arguments.putInt("com.sollalix.wuaizhuishu.extra.PARENT_ID", parentId);
		arguments.putCharSequence("com.sollalix.wuaizhuishu.extra.TEXT", title);
		fragment.setArguments(arguments);
		return fragment;
	}

	
	private void setupList(View view) {
		// TextUtils.isEmpty treats a null title and an empty title the same way.
		if (!TextUtils.isEmpty(title)) {
			getActivity().setTitle(title);
		} else {
			getActivity().setTitle(R.string.title_activity_region);
		}
		ListView listView = (ListView) view.findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		timber.log.Timber.v("Region loader: onCreateLoader", new Object[0]);
		CursorLoader loader = null;
		switch (id) {
		case 1:
			// Column order matters: onItemClick reads indices 1 to 4, so region_id, region_type,
			// region_name_py and region_name_cn must keep these positions. SimpleCursorAdapter
			// requires the _id column.
			String[] projection = { "_id", "region_id",
					"region_type", "region_name_py",
					"region_name_cn" };
			loader = new CursorLoader(getActivity(),
					RegionColumns.CONTENT_URI, projection,
					"parent_id=?",
					new String[] { String.valueOf(parentId) }, null);
			break;
		}
		// Any id other than 1 returns null.
		return loader;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		timber.log.Timber.v("onCreateView", new Object[0]);
		View view = inflater.inflate(R.layout.fragment_region_list, container,
				false);
		setupList(view);
		// Loader id 1 must match the case handled in onCreateLoader. It is started after setupList
		// has attached the adapter.
		getLoaderManager().initLoader(1, null, this);
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Fails at attach time, with a ClassCastException, when the host does not implement
			// the listener.
			listener = (RegionSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnItemClickedListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, parentId stays 0 and title stays null, so the query matches
		// parent_id=0 and the default title is shown.
		if (getArguments() != null) {
			Bundle arguments = getArguments();
			parentId = arguments.getInt("com.sollalix.wuaizhuishu.extra.PARENT_ID");
			title = arguments.getCharSequence("com.sollalix.wuaizhuishu.extra.TEXT");
		}
		adapter = new SimpleCursorAdapter(getActivity(), R.layout.region_item,
				null, new String[] { "region_name_cn" },
				new int[] { android.R.id.text1 }, 0);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		timber.log.Timber.v("Region loader: onLoaderReset", new Object[0]);
		adapter.changeCursor(null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// A null or empty result leaves the adapter's current cursor unchanged and reports a null
		// selection to the host.
		if (data == null || data.getCount() == 0) {
			if (listener != null) {
				listener.onRegionSelected(null);
			}
		} else {
			// CursorAdapter.changeCursor closes the cursor it replaces.
			adapter.changeCursor(data);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (listener != null) {
			Cursor data = (Cursor) adapter.getItem(position);
			// The adapter returns its cursor moved to the tapped row. For example, a row (_id,
			// 110000, 1, py, cn) yields Region(110000, 1, py, cn).
			Region region = new Region(data.getInt(1), data.getInt(2),
					data.getString(3), data.getString(4));
			listener.onRegionSelected(region);
		}
	}
}
