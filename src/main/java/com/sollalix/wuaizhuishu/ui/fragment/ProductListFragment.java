/*
 * Lists favorite products in a paged grid, starting with a request for page 1 from onCreate.
 * createRequest supplies each page's request with 20 items. createLayoutManager builds the grid,
 * and onViewInitialized reuses its span count for spacing. Tapping a product opens
 * ProductSlideActivity with all loaded products and the tapped position.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.ArrayResult;
import com.sollalix.wuaizhuishu.entity.Product;
import com.sollalix.wuaizhuishu.network.ApiClient;
import com.sollalix.wuaizhuishu.ui.activity.ProductSlideActivity;
import com.sollalix.wuaizhuishu.ui.adapter.BaseRecyclerAdapter;
import com.sollalix.wuaizhuishu.ui.adapter.FavoriteProductAdapter;
import com.sollalix.wuaizhuishu.ui.adapter.ProductActionListener;
import com.sollalix.wuaizhuishu.ui.adapter.ProductViewHolder;
import com.sollalix.wuaizhuishu.ui.widget.decoration.GridSpacingItemDecoration;

import rx.Observable;

import java.util.ArrayList;

public class ProductListFragment
	extends RefreshListFragment<Product>
	implements ProductActionListener
{
	public static ProductListFragment newInstance() {
		return new ProductListFragment();
	}

	public ProductListFragment() {
		// Page size 20, the same count createRequest passes to getFavorites.
		super(20);
	}

	@Override
	public BaseRecyclerAdapter<Product> createAdapter() {
		return new FavoriteProductAdapter(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		loadPage(1);
	}

	@Override
	protected void onViewInitialized(View rootView, RecyclerView lv) {
		// This cast holds only because createLayoutManager returns a GridLayoutManager.
		android.support.v7.widget.GridLayoutManager lm = (android.support.v7.widget.GridLayoutManager) lv.getLayoutManager();
		int dividerSize = getResources().getDimensionPixelSize(
				R.dimen.horizontal_margin);
		// The gap is the horizontal_margin dimension. The column count is read back from the
		// layout manager, so spacing and columns stay in step.
		lv.addItemDecoration(new GridSpacingItemDecoration(lm.getSpanCount(), dividerSize, true));
		
		lv.setItemAnimator(new StaggeredFragmentAnimator(this));
	}

	@Override
	protected android.support.v7.widget.RecyclerView.LayoutManager createLayoutManager() {
		// The column count comes from an integer resource, so it can differ by device
		// configuration.
		int columns = getResources().getInteger(R.integer.favorite_columns);
		return new android.support.v7.widget.GridLayoutManager(getActivity(), columns, android.support.v7.widget.GridLayoutManager.VERTICAL, false);
	}

	@Override
	public void onProductClick(ProductViewHolder holder, Product item) {
		ArrayList<Product> items = getData();
		Intent intent = new Intent(getActivity(), ProductSlideActivity.class);
		intent.putParcelableArrayListExtra(
				"com.sollalix.wuaizhuishu.extra.ITEMS", items);
		intent.putExtra("com.sollalix.wuaizhuishu.extra.POSITION",
				holder.getAdapterPosition());
		startActivity(intent);
	}

	@Override
	public Observable<ArrayResult<Product>> createRequest(int page) {
		return ApiClient.service.getFavorites(page, 20);
	}
}
