/*
 * Pages through a list of products and builds a ProductCommentFragment for each one. When the
 * fragment is created with showComment, only the page at the starting position is told to show its
 * comments. The starting position and the flag are kept in the arguments and read back in
 * onCreate.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.sollalix.wuaizhuishu.entity.Product;

import java.util.ArrayList;

public class ProductSlideFragment extends SlidePagerFragment<Product> {
	private boolean showComment;
	private int initialPosition;

    public static ProductSlideFragment newInstance(ArrayList<Product> products, int currentPosition,boolean showComment) {
        return new ProductSlideFragment(products, currentPosition,showComment);
    }

    /**
     * No-argument constructor for when Android recreates the fragment. It passes null and 0 to the
     * base, and showComment and initialPosition come back from the arguments in onCreate.
     */
    public ProductSlideFragment() {
        super(null, 0);
    }

    @SuppressLint("ValidFragment")
	private ProductSlideFragment(ArrayList<Product> products, int currentPosition,boolean showComment) {
        // SHOW_COMMENT and POSITION are stored so onCreate can restore showComment and
        // initialPosition. Without POSITION, initialPosition falls back to 0.
        super(products, currentPosition);
        // Assumes the super constructor has already set an arguments Bundle; with none, putBoolean
        // would throw NullPointerException.
        Bundle arguments = getArguments();
        arguments.putBoolean("com.sollalix.wuaizhuishu.extra.SHOW_COMMENT",showComment);
        arguments.putInt("com.sollalix.wuaizhuishu.extra.POSITION",currentPosition);
        setArguments(arguments);
    }

	@Override
	public android.support.v4.app.Fragment createPage(Product product, int position) {
		// Only the initially selected page opens its comments, and only once
		boolean show = false;
		if (showComment && position == initialPosition) {
			show = true;
			showComment = false;
		}
		// The flag is cleared before returning, so a page rebuilt later at the same position gets
		// false.
		return ProductCommentFragment.newInstance(product, show, 0);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reading these here means a recreated instance restores the values from its saved
		// arguments.
		showComment = getArguments().getBoolean("com.sollalix.wuaizhuishu.extra.SHOW_COMMENT", false);
		initialPosition = getArguments().getInt("com.sollalix.wuaizhuishu.extra.POSITION", 0);
	}
}
