/*
 * Lays out children left to right and wraps to a new line when the next child's width plus margins
 * no longer fits between the paddings. It also tracks a single checked CheckedTextView child.
 * onMeasure sizes each visible child and adds up line heights to get this view's size. onLayout
 * then repeats the line breaking on the measured sizes, fills lineViews, lineHeights and
 * lineStarts, and places each line by the layout gravity and each child's own gravity. Children
 * must carry FlowLayoutParams, since both passes cast to it.
 */
package com.sollalix.wuaizhuishu.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.sollalix.wuaizhuishu.BubbleImageViewAttrs;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

	/**
	 * Layout-wide gravity: its horizontal bits shift each line within that line's free width, and
	 * its vertical bits shift the whole block of lines within the free height.
	 */
	private int gravity = Gravity.START | Gravity.TOP;
	/**
	 * Rebuilt on every onLayout call; entry i of lineViews, lineHeights and lineStarts all
	 * describe the same line.
	 */
	private final List<List<View>> lineViews = new ArrayList<List<View>>();
	private final List<Integer> lineHeights = new ArrayList<Integer>();
	private final List<Integer> lineStarts = new ArrayList<Integer>();
	/**
	 * Id of the checked CheckedTextView child, or View.NO_ID when none is recorded.
	 */
	int checkedId = View.NO_ID;
	private CheckedChangeListener checkedChangeListener;
	View.OnClickListener clickListener;
	private HierarchyChangeHandler hierarchyHandler;

	public FlowLayout(Context context) {
		this(context, null);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, BubbleImageViewAttrs.FlowLayout, 0, 0);
		int gravityValue = ta.getInt(BubbleImageViewAttrs.FlowLayout_gravity, -1);
		// Only a positive attribute value is applied; the -1 default and 0 keep the START|TOP
		// initial value.
		if (gravityValue > 0) {
			setGravity(gravityValue);
		}
		ta.recycle();
		clickListener = new ChildClickListener(this);

		hierarchyHandler = new HierarchyChangeHandler(this);
		// Installed through super because this class overrides setOnHierarchyChangeListener to
		// store outside listeners as the handler's delegate.
		super.setOnHierarchyChangeListener(hierarchyHandler);
	}

	final void setChildChecked(int viewId, boolean checked) {
		// Searches the whole subtree by id; a missing view or one that is not a CheckedTextView is
		// ignored.
		View v = findViewById(viewId);
		if (v != null && (v instanceof CheckedTextView)) {
			((CheckedTextView) v).setChecked(checked);
		}
	}

	final void setCheckedId(int viewId) {
		checkedId = viewId;
		// The listener hears the id on every call, even when it equals the previous one.
		if (checkedChangeListener != null) {
			checkedChangeListener.onVariationChecked(this, checkedId);
		}
	}

	protected FlowLayoutParams createDefaultLayoutParams() {
		return new FlowLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	public FlowLayoutParams createLayoutParams(AttributeSet attrs) {
		return new FlowLayoutParams(getContext(), attrs);
	}

	protected FlowLayoutParams copyLayoutParams(ViewGroup.LayoutParams lp) {
		return new FlowLayoutParams(lp);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Keeps at most one checked CheckedTextView: adding a checked one unchecks the previously
		// recorded child and records the new id before the view is attached.
		if (child instanceof CheckedTextView) {
			CheckedTextView c = (CheckedTextView) child;
			if (c.isChecked()) {
				if (checkedId != View.NO_ID) {
					setChildChecked(checkedId, false);
				}
				setCheckedId(c.getId());
			}
		}
		super.addView(child, index, params);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Rejecting other params types makes ViewGroup convert them through generateLayoutParams,
		// so the casts in onMeasure and onLayout hold.
		return super.checkLayoutParams(p) && p instanceof FlowLayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return createDefaultLayoutParams();
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return createLayoutParams(attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return copyLayoutParams(p);
	}

	public int getCheckedTextViewId() {
		return this.checkedId;
	}

	public int getGravity() {
		return gravity;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Re-applies the recorded check after inflation so the child shows it and the listener
		// hears of it.
		if (checkedId != View.NO_ID) {
			setChildChecked(checkedId, true);
			setCheckedId(checkedId);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		lineViews.clear();
		lineHeights.clear();
		lineStarts.clear();
		// Lines are broken against the laid-out width rather than the measure spec, so they match
		// this view's final size.
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		final int height = getHeight();
		int y = getPaddingTop();
		int childWidthSum = 0;
		int lineHeight = 0;
		// Share of each line's free width placed before its first child
		float widthDelta = 0;

		List<View> lineViews = new ArrayList<View>();
		// Masking START leaves its LEFT bits, so the default value takes the 0.0 share.
		final int horizontalGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
		switch (horizontalGravity) {
		case Gravity.CENTER_HORIZONTAL:
			widthDelta = 1.0f / 2;
			break;
		case Gravity.RIGHT:
			widthDelta = 1.0f;
			break;
		case Gravity.LEFT:
		default:
			widthDelta = 0.0f;
			break;
		}

		// Calculate the total height of all items.
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			final FlowLayoutParams flp = (FlowLayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + flp.leftMargin + flp.rightMargin;
			int childHeight = child.getMeasuredHeight() + flp.bottomMargin + flp.topMargin;
			// The current child cannot be contain in this line, so switch to
			// next line
			if (childWidthSum + childWidth > width) {
				// Closes the current line; its start is the free width times widthDelta plus left
				// padding, e.g. width 300, children 240, centered: (300 - 240) * 0.5 = 30.
				lineHeights.add(lineHeight);
				this.lineViews.add(lineViews);
				lineStarts.add((int) ((width - childWidthSum) * widthDelta) + getPaddingLeft());
				y += lineHeight;
				lineHeight = 0;
				childWidthSum = 0;
				lineViews = new ArrayList<View>();
			}
			childWidthSum += childWidth;
			lineHeight = Math.max(lineHeight, childHeight);
			lineViews.add(child);
		}
		// The last line never overflows, so it is closed after the loop; with no visible children
		// it is one empty line of height 0.
		this.lineHeights.add(lineHeight);
		this.lineViews.add(lineViews);
		lineStarts.add((int) (widthDelta * (width - childWidthSum)) + getPaddingLeft());
		y += lineHeight;

		float heightDelta = 0;
		final int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
		switch (verticalGravity) {
		case Gravity.CENTER_VERTICAL:
			heightDelta = 1.0f / 2;
			break;
		case Gravity.BOTTOM:
			heightDelta = 1.0f;
			break;
		case Gravity.TOP:
		default:
			heightDelta = 0.0f;
			break;
		}
		float lineHeightDelta = (height - y) * heightDelta;
		final int lineNums = this.lineViews.size();
		// Top of the current line
		int l2 = getPaddingTop();
		for (int i = 0; i < lineNums; i++) {
			final int lineHeight2 = this.lineHeights.get(i);
			final List<View> views = this.lineViews.get(i);
			int sl = this.lineStarts.get(i);
			final int count2 = views.size();
			for (int j = 0; j < count2; j++) {
				View child = views.get(j);
				if (child.getVisibility() == View.GONE) {
					continue;
				}
				final FlowLayoutParams flp = (FlowLayoutParams) child.getLayoutParams();
				// When the height is match_parent, re measure with the new line
				// height
				if (flp.height == LayoutParams.MATCH_PARENT) {
					// The child gets exactly the line height minus its vertical margins; its width
					// spec follows the same rules as in onMeasure.
					int widthSpec = MeasureSpec.EXACTLY;
					int childWidth = 0;
					if (flp.width == LayoutParams.MATCH_PARENT) {
						widthSpec = MeasureSpec.EXACTLY;
						childWidth = width - flp.leftMargin - flp.rightMargin;
					}
					else if (flp.width >= 0) {
						widthSpec = MeasureSpec.EXACTLY;
						childWidth = flp.width;
					}
					else {
						widthSpec = MeasureSpec.AT_MOST;
						childWidth = width;
					}
					int heightSpec = MeasureSpec.makeMeasureSpec(lineHeight2 - flp.topMargin
							- flp.bottomMargin, MeasureSpec.EXACTLY);
					child.measure(MeasureSpec.makeMeasureSpec(childWidth, widthSpec), heightSpec);
				}
				int childWidth = child.getMeasuredWidth();
				int childHeight = child.getMeasuredHeight();
				int t2 = 0;
				// Calculate the start top of the child if there have content
				// gravity
				if (Gravity.isVertical(flp.gravity)) {
					switch (flp.gravity) {
					case Gravity.CENTER_VERTICAL:
					case Gravity.CENTER:
						t2 = (lineHeight2 - childHeight - flp.topMargin - flp.bottomMargin) / 2;
						break;
					case Gravity.BOTTOM:
						t2 = lineHeight2 - childHeight - flp.topMargin - flp.bottomMargin;
						break;
					case Gravity.TOP:
					default:
						t2 = 0;
						break;
					}
				}
				// Top is margin plus line top plus in-line offset plus block offset; sl then
				// advances past the child's width and both margins.
				child.layout(flp.leftMargin + sl, flp.topMargin + l2 + t2 + (int) lineHeightDelta,
						sl + childWidth + flp.leftMargin, l2 + childHeight + flp.topMargin + t2 + (int) lineHeightDelta);
				sl += flp.leftMargin + childWidth + flp.rightMargin;
			}
			l2 += lineHeight2;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super.onMeasure sets a provisional size that the setMeasuredDimension call at the end
		// replaces.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int width = 0;
		int height = getPaddingTop() + getPaddingBottom();
		int childWidthSum = 0;
		int childHeightSum = 0;

		final int count = getChildCount();
		// Calculate the total height of all items.
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				// Always remember to the last line of the flow layout
				if (i == count - 1) {
					width = Math.max(width, childWidthSum);
					height += childHeightSum;
				}
				continue;
			}
			// An explicit child.measure follows below, and its result is the one used.
			measureChildWithMargins(child, widthMeasureSpec, childWidthSum, heightMeasureSpec, height);
			FlowLayoutParams flp = (FlowLayoutParams) child.getLayoutParams();
			int childWidth = 0;
			int childHeight = 0;
			int childWidthSpec = MeasureSpec.EXACTLY;
			int childHeightSpec = MeasureSpec.EXACTLY;
			if (flp.width == LayoutParams.MATCH_PARENT) {
				childWidthSpec = MeasureSpec.EXACTLY;
				childWidth = maxWidth - (flp.leftMargin + flp.rightMargin);
			}
			else if (flp.width >= 0) {
				childWidthSpec = MeasureSpec.EXACTLY;
				childWidth = flp.width;
			}
			else {
				childWidthSpec = MeasureSpec.AT_MOST;
				childWidth = maxWidth;
			}
			// A fixed height is exact; a wrap or match height is unbounded when this view's height
			// is unspecified and capped at heightSize otherwise.
			if (flp.height >= 0) {
				childHeightSpec = MeasureSpec.EXACTLY;
				childHeight = flp.height;
			}
			else if (heightMode == MeasureSpec.UNSPECIFIED) {
				childHeightSpec = MeasureSpec.UNSPECIFIED;
				childHeight = 0;
			}
			else {
				childHeightSpec = MeasureSpec.AT_MOST;
				childHeight = heightSize;
			}
			child.measure(MeasureSpec.makeMeasureSpec(childWidth, childWidthSpec),
					MeasureSpec.makeMeasureSpec(childHeight, childHeightSpec));

			childWidth = child.getMeasuredWidth() + (flp.leftMargin + flp.rightMargin);
			// The last line is reach the max, so switch to next line
			if (childWidthSum + childWidth > maxWidth) {
				width = Math.max(width, childWidthSum);
				height += childHeightSum;
				childWidthSum = childWidth;
				childHeightSum = child.getMeasuredHeight() + flp.topMargin + flp.bottomMargin;
			}
			else {
				childWidthSum += childWidth;
				childHeight = child.getMeasuredHeight() + flp.topMargin;
				childHeightSum = Math.max(childHeightSum, childHeight + flp.bottomMargin);
			}

			if (i == count - 1) {
				width = Math.max(width, childWidthSum);
				height += childHeightSum;
			}
		}

		width += getPaddingLeft() + getPaddingRight();

		// Under EXACTLY the spec size is kept; under AT_MOST or UNSPECIFIED the computed size is
		// used as it is.
		setMeasuredDimension(widthMode != MeasureSpec.EXACTLY ? width : MeasureSpec.getSize(widthMeasureSpec),
			heightMode != MeasureSpec.EXACTLY ? height : heightSize);

	}

	public void setGravity(int gravity) {
		if (this.gravity != gravity) {
			// Adds START when no horizontal bits are given and TOP when no vertical bits are
			// given, then requests layout; an unchanged value does nothing.
			if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
				gravity |= Gravity.START;
			}
			if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
				gravity |= Gravity.TOP;
			}
			this.gravity = gravity;
			requestLayout();
		}
	}

	public void setOnCheckedChangeListener(CheckedChangeListener listener) {
		this.checkedChangeListener = listener;
	}

	@Override
	public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
		// The handler stays installed and only the listener it forwards to is replaced.
		hierarchyHandler.delegate = listener;
	}

}
