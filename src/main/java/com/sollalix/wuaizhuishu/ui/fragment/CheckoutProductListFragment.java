/*
 * Shows the full list of checkout product items in the recycler list that BaseListFragment
 * manages, drawing each row with CheckoutAdapter and separating rows with a horizontal divider.
 * The items arrive in the arguments and are never fetched. Instead, createRequest wraps the whole
 * list into a single result, and onCreate asks for the first page.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.ArrayResult;
import com.sollalix.wuaizhuishu.entity.ProductItem;
import com.sollalix.wuaizhuishu.ui.adapter.BaseRecyclerAdapter;
import com.sollalix.wuaizhuishu.ui.adapter.CheckoutAdapter;
import com.sollalix.wuaizhuishu.ui.widget.decoration.DrawableDividerItemDecoration;

import rx.Observable;

import java.util.ArrayList;
import java.util.Collections;

public class CheckoutProductListFragment extends BaseListFragment<ProductItem> {

	/**
	 * Holds the same string as CheckoutProductItemFragment.ARG_ITEM.
	 */
	private static final String ARG_ITEMS = "com.sollalix.wuaizhuishu.extra.ITEMS";

	public CheckoutProductListFragment() {
		super(0);
	}

	public static CheckoutProductListFragment newInstance(ArrayList<ProductItem> items) {
		CheckoutProductListFragment f = new CheckoutProductListFragment();
		Bundle args = new Bundle();
		args.putParcelableArrayList(ARG_ITEMS, items);
		f.setArguments(args);
		return f;
	}

	private ArrayList<ProductItem> items;
	private CheckoutAdapter adapter;

	@Override
	public BaseRecyclerAdapter<ProductItem> createAdapter() {
		adapter = new CheckoutAdapter();
		return adapter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without arguments, items stays null and no page load is requested.
		if (getArguments() != null) {
			items = getArguments().getParcelableArrayList(ARG_ITEMS);
			loadPage(1);
		}
	}

	@Override
	protected void onViewInitialized(View view, RecyclerView recyclerView) {
		Drawable divider = ContextCompat.getDrawable(getActivity(), R.drawable.horz_divider);
		recyclerView.addItemDecoration(new DrawableDividerItemDecoration(divider, true, true));
	}

	@Override
	public Observable<ArrayResult<ProductItem>> createRequest(int page) {
		int size = items.size();
		ArrayResult<ProductItem> arrayResult = new ArrayResult<>(items.toArray(new ProductItem[size]), size, false, false);
		// Emits exactly that one result and then completes.
		return Observable.from(Collections.singletonList(arrayResult));
	}

	@Override
	public void onDestroy() {
		adapter = null;
		super.onDestroy();
	}
}
