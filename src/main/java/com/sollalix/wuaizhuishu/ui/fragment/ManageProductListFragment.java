/*
 * A paged list of the user's own products for one publish state, fixed at creation by an argument.
 * RefreshListFragment drives paging through createAdapter and createRequest, and row taps come
 * back through ManageProductListener. A publish toggle goes to the server. On success a
 * ProductChange reaches onProductEvent, which refreshes the list, and the fragment listens for it
 * only between onResume and onPause. Sharing goes through a ShareFragment looked up when the
 * fragment attaches.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sollalix.wuaizhuishu.entity.ArrayResult;
import com.sollalix.wuaizhuishu.entity.Product;
import com.sollalix.wuaizhuishu.network.ApiClient;
import com.sollalix.wuaizhuishu.ui.activity.EditProductActivity;
import com.sollalix.wuaizhuishu.ui.activity.ProductSlideActivity;
import com.sollalix.wuaizhuishu.ui.adapter.BaseRecyclerAdapter;
import com.sollalix.wuaizhuishu.ui.adapter.ManageProductAdapter;
import com.sollalix.wuaizhuishu.ui.adapter.ManageProductListener;
import com.sollalix.wuaizhuishu.ui.adapter.ManageProductViewHolder;
import com.sollalix.wuaizhuishu.ui.event.ProductChange;
import com.sollalix.wuaizhuishu.ui.helper.ShareFragmentHelper;
import com.sollalix.wuaizhuishu.util.ClientHolder;

import rx.Observable;

import java.util.ArrayList;

/**
 * Lists products filtered by publish state. Each row can be opened, edited, toggled between
 * published and unpublished, or shared.
 */
public class ManageProductListFragment extends RefreshListFragment<Product>
		implements ManageProductListener {
	/**
	 * Selects which list this is. It is true unless the STATUS argument says otherwise, and it
	 * feeds both the adapter and the server filter.
	 */
	private boolean published = true;
	/**
	 * Assigned in onAttach, so onShareClick relies on the fragment having been attached first.
	 */
	private ShareFragment presenter;

	/**
	 * The publish flag travels in the STATUS argument and is read back in onCreate, not through a
	 * constructor.
	 */
	public static ManageProductListFragment newInstance(boolean published) {
		ManageProductListFragment fragment = new ManageProductListFragment();
		Bundle arguments = new Bundle();
		arguments.putBoolean("com.sollalix.wuaizhuishu.extra.STATUS", published);
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		presenter = ShareFragmentHelper.getShareFragment(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// When getArguments() returns null, published keeps its default of true. It is set before
		// super.onCreate and loadPage(1), so any later createAdapter or createRequest call uses the
		// argument value.
		if (getArguments() != null) {
			published = getArguments().getBoolean("com.sollalix.wuaizhuishu.extra.STATUS");
		}
		super.onCreate(savedInstanceState);
		// Page 1 is requested here, before the view is created, so loading does not wait for the
		// layout.
		loadPage(1);
	}

	@Override
	protected void onViewInitialized(View view, RecyclerView recyclerView) {
		StaggeredAnimator animator = new StaggeredAnimator();
		recyclerView.setItemAnimator(animator);
	}

	@Override
	public BaseRecyclerAdapter<Product> createAdapter() {
		// The adapter gets the publish flag and this fragment, which receives its item, edit,
		// publish and share taps.
		return new ManageProductAdapter(published, this);
	}

	@Override
	public rx.Observable<ArrayResult<Product>> createRequest(int page) {
		// The server filter takes 1 for published and 0 for unpublished. The page size of 20 is
		// the same value passed to super(20).
		int state = published ? 1 : 0;
		return ApiClient.service.getOwnProducts(state, page, 20);
	}

	@Override
	public void onItemClick(ManageProductViewHolder holder, Product data) {
		// getData() holds only the pages loaded so far, so products on pages not yet fetched are
		// absent from the slide screen.
		ArrayList<Product> items = getData();
		Intent intent = new Intent(getActivity(), ProductSlideActivity.class);
		// The whole loaded list is passed, not just the tapped product, along with holder.getAdapterPosition() as
		// the POSITION extra.
		intent.putParcelableArrayListExtra("com.sollalix.wuaizhuishu.extra.ITEMS", items);
		intent.putExtra("com.sollalix.wuaizhuishu.extra.POSITION", holder.getAdapterPosition());
		startActivity(intent);
	}

	@Override
	public void onEditClick(ManageProductViewHolder holder, Product data) {
		Intent intent = new Intent(getActivity(), EditProductActivity.class);
		// Unlike the publish row in MeFragment, a PRODUCT_ID is set here, so the editor opens on
		// this product.
		intent.putExtra("com.sollalix.wuaizhuishu.extra.PRODUCT_ID", data.id());
		startActivity(intent);
	}

	@Override
	public void onPublishClick(ManageProductViewHolder holder, Product data) {
		// Requests the opposite of the current state: a published item is sent 0 and an
		// unpublished one is sent 1.
		int pubState = data.isPublished() ? 0
				: 1;
		// The list is not changed here. The row moves only after the request succeeds and the
		// resulting refresh reloads it.
		setPublished(data.id(), pubState);
	}

	@Override
	public void onShareClick(ManageProductViewHolder holder, Product data) {
		presenter.showProduct(data);

	}

	/**
	 * The requested state goes to PublishResultObserver, which picks its toast text from it. On
	 * success it posts a ProductChange, and onProductEvent reacts to that by reloading this list.
	 */
	private void setPublished(int productId, int state) {
		// bindUntilEvent(DESTROY) ends the subscription when the fragment is destroyed, so a late
		// response does not reach PublishResultObserver after that. The call runs on the io
		// scheduler and its result arrives on the main thread.
		ApiClient.service.setProductPublished(productId, state)
				.compose(bindUntilEvent(com.trello.rxlifecycle.FragmentEvent.DESTROY)).subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new PublishResultObserver(this, state));
	}

	/**
	 * Any ProductChange triggers a full refresh, including the ones this fragment's own toggles
	 * produce.
	 */
	@com.squareup.otto.Subscribe
	public void onProductEvent(ProductChange event) {
		refresh();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registration here is paired with unregistration in onPause().
		ClientHolder.getClient().register(this);
	}

	@Override
	public void onPause() {
		ClientHolder.getClient().unregister(this);
		super.onPause();
	}

	/**
	 * The 20 passed up is the page size. createRequest sends the same number, so the two must
	 * change together.
	 */
	public ManageProductListFragment() {
		super(20);
	}
}
