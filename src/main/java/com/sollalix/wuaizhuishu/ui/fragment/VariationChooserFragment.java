/*
 * Dialog at the bottom of the screen that lets the user pick one product variation and a quantity.
 * initViews builds one checkable label per variation inside a FlowLayout. The three listener
 * classes read and write this fragment's package-private fields to track the choice, and
 * confirming reports it to the listener. setProduct has to be called before the view is created;
 * on recreation, the product comes back from saved state but the listener does not.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Product;
import com.sollalix.wuaizhuishu.entity.Variation;
import com.sollalix.wuaizhuishu.ui.widget.FlowLayout;
import com.sollalix.wuaizhuishu.ui.widget.HorizontalNumberPicker;

@SuppressLint("ValidFragment")
public class VariationChooserFragment extends DialogFragment {

	OnVariationChosenListener listener;

	TextView priceView;
	HorizontalNumberPicker stockPicker;
	TextView stockView;
	private FlowLayout variationContainer;
	private View okButton;

	/**
	 * variation stays null until a label is checked, and ConfirmClickListener relies on that.
	 */
	Product product;
	Variation variation;

	public void setListener(OnVariationChosenListener listener) {
		this.listener = listener;
	}

	public void setProduct(Product product) {
		if (this.product != product) {
			this.product = product;
		}
	}

	private void initViews(LayoutInflater inflater, View v) {
		v.findViewById(R.id.btn_close).setOnClickListener(new CloseClickListener(this));

		ImageView photoView = (ImageView) v.findViewById(R.id.photo);
		// Without a hero image, the photo view is left empty.
		if (product.getHeroImage() != null) {
			String coverPath = product.getHeroImage().getThumbPath();
			com.squareup.picasso.Picasso.with(v.getContext()).load(coverPath).tag(this).fit().centerCrop().into(photoView);
		}

		stockView = (TextView) v.findViewById(R.id.stock);
		// 在窗口上显示商品的所有库存
		stockView.setText(getString(R.string.text_stock, product.totalStock()));

		priceView = (TextView) v.findViewById(R.id.price);
		// 在窗体上显示商品的价格区间
		priceView.setText(product.priceRangeInStock());

		variationContainer = (FlowLayout) v.findViewById(R.id.variation_container);
		// Labels are added in getVariations() order, which VariationCheckedListener needs in order
		// to map a checked child back to its variation. Variations that are out of stock are added
		// disabled.
		for (Variation variation : product.getVariations()) {
			View view = inflater.inflate(R.layout.view_choose_variation_title, variationContainer, false);
			CheckedTextView variationView = (CheckedTextView) view;
			variationView.setText(variation.getLabel());
			variationView.setEnabled(variation.inStock());

			variationContainer.addView(view);
		}
		variationContainer.setOnCheckedChangeListener(new VariationCheckedListener(this));

		stockPicker = (HorizontalNumberPicker) v.findViewById(R.id.stock_picker);
		// The quantity floor is 1; the ceiling is set only when a variation is checked.
		stockPicker.setMinValue(1);

		okButton = v.findViewById(R.id.btn_ok);
		okButton.setOnClickListener(new ConfirmClickListener(this));

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_choose_variation, container, false);
		initViews(inflater, v);
		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStyle has to run before the dialog is created, so it is called here.
		setStyle(STYLE_NO_TITLE, R.style.SlideUpDialog);

		// Only the product is restored; the chosen variation and the listener are not saved.
		if (savedInstanceState != null) {
			product = savedInstanceState.getParcelable("state_product");
		}
	}

	private void configureWindow() {
		Window window = getDialog().getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onStart() {
		super.onStart();
		// The dialog's window exists by onStart, so its position and size are applied here: bottom
		// edge, full width, content height.
		configureWindow();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// onCreate reads this back under the same key.
		outState.putParcelable("state_product", product);
	}

	@Override
	public void onDestroyView() {
		// Cancels pending image loads tagged with this fragment.
		com.squareup.picasso.Picasso.with(getActivity()).cancelTag(this);
		super.onDestroyView();
	}
}
