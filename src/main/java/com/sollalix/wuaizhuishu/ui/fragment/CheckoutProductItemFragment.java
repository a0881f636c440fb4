/*
 * Shows a compact checkout summary for a list of product items: up to three thumbnails, a "more"
 * marker, a title when there is a single item, and the total quantity. onCreate takes the items
 * from saved state or from the arguments, and setItems can replace them later. updateViews redraws
 * everything from the items once bindViews has found the views. Tapping the product area opens the
 * full list through CheckoutItemClickListener.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Product;
import com.sollalix.wuaizhuishu.entity.ProductItem;

import java.util.ArrayList;

public class CheckoutProductItemFragment extends BaseFragment {

	/**
	 * One key serves the arguments, the saved state and the intent extra sent by
	 * CheckoutItemClickListener, so all three agree on it.
	 */
	static final String ARG_ITEM = "com.sollalix.wuaizhuishu.extra.ITEMS";

	public static CheckoutProductItemFragment newInstance(ArrayList<ProductItem> items) {
		CheckoutProductItemFragment f = new CheckoutProductItemFragment();
		Bundle args = new Bundle();
		args.putParcelableArrayList(ARG_ITEM, items);
		f.setArguments(args);
		return f;
	}

	private View moreView;
	private ImageView photo3;
	private ImageView photo2;
	private ImageView photo1;
	private TextView titleView;
	private TextView totalQuantityView;


	/**
	 * Package-private so CheckoutItemClickListener can read it. It stays null until arguments,
	 * saved state or setItems supply a list.
	 */
	ArrayList<ProductItem> items;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_checkout_product_item, container, false);
		bindViews(v);
		// Items can still be null when neither the arguments nor the saved state held a list; the
		// views then keep their layout defaults.
		if (items != null) {
			updateViews();
		}
		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Saved state takes precedence over arguments, so a list given to setItems survives
		// recreation instead of reverting to the original arguments.
		if (savedInstanceState != null) {
			items = savedInstanceState.getParcelableArrayList(ARG_ITEM);
		} else if (getArguments() != null) {
			items = getArguments().getParcelableArrayList(ARG_ITEM);
		}
	}

	/**
	 * Redraws at once, so this needs the views that onCreateView binds to be in place already.
	 */
	public void setItems(ArrayList<ProductItem> items) {
		this.items = items;
		updateViews();
	}

	private void updateViews() {
		int size = items.size();
		// Thumbnails fill from the first item, and the marker appears only beyond three items. For
		// example, five items show all three photos plus the marker, while two items hide photo3
		// and the marker.
		moreView.setVisibility(size > 3 ? View.VISIBLE : View.GONE);
		if (size > 2) {
			Product product = items.get(2).product();
			loadPhoto(photo3, product);
		} else {
			photo3.setVisibility(View.GONE);
		}

		if (size > 1) {
			Product product = items.get(1).product();
			loadPhoto(photo2, product);
		} else {
			photo2.setVisibility(View.GONE);
		}

		if (size > 0) {
			Product product = items.get(0).product();
			loadPhoto(photo1, product);
		} else {
			photo1.setVisibility(View.GONE);
		}

		// A title is set only for exactly one item, joining the product label and the variation
		// label with a space; with several items this method does not touch titleView.
		if (size == 1) {
			ProductItem item = items.get(0);
			Product product = item.product();
			if (product != null) {
				String title = product.getLabel() + " " + item.variation().getLabel();
				titleView.setText(title);
			}
		}

		// Sums the quantity of every item into a long; for example, quantities 2 and 3 display as
		// 5.
		long totalQuantity = 0;
		long totalAmount = 0;
		for (ProductItem item : items) {
			totalQuantity += item.quantity();
			totalAmount += item.total();
		}
		totalQuantityView.setText(getString(R.string.text_order_total_quantity, totalQuantity));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// onCreate reads this list back when the fragment is recreated.
		outState.putParcelableArrayList(ARG_ITEM, items);
		super.onSaveInstanceState(outState);
	}

	private void loadPhoto(ImageView photoView, Product product) {
		// Without a product or hero image, the view is left as it is.
		if (product == null || product.getHeroImage() == null) {
			return;
		}

		String imagePath = product.getHeroImage().getThumbPath();
		Resources res = getResources();
		int size = res.getDimensionPixelSize(R.dimen.photo_thumb_width_checkout);
		// Requests are tagged with this fragment so that onDestroyView can cancel them. The
		// thumbnail is fitted to a square of the checkout thumbnail width, only ever shrinking,
		// then center-cropped.
		com.squareup.picasso.Picasso.with(getActivity()).load(imagePath).tag(this).resize(size, size).onlyScaleDown().centerCrop().into(photoView);
	}

	private void bindViews(View view) {
		moreView = view.findViewById(R.id.item_more);
		photo3 = (ImageView) view.findViewById(R.id.item_photo3);
		photo2 = (ImageView) view.findViewById(R.id.item_photo2);
		photo1 = (ImageView) view.findViewById(R.id.item_photo1);
		titleView = (TextView) view.findViewById(R.id.item_title);
		totalQuantityView = (TextView) view.findViewById(R.id.total_quantity);
		view.findViewById(R.id.product_items).setOnClickListener(new CheckoutItemClickListener(this));
	}

	@Override
	public void onDestroyView() {
		// Cancels pending image loads tagged with this fragment before its views go away.
		com.squareup.picasso.Picasso.with(getActivity()).cancelTag(this);
		super.onDestroyView();
	}
}
