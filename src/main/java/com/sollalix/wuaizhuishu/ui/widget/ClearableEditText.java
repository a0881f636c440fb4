/*
 * Text field that shows a clear icon at its right edge while it has focus and non-empty text;
 * tapping the icon empties the field and notifies a ClearListener. It registers itself as its own
 * touch, focus and text-change listener. The public listener setters are overridden to store
 * outside listeners, which then receive forwarded events, so callers add behaviour instead of
 * replacing the view's own. Whether a right compound drawable is set serves as the icon's visible
 * state.
 */
package com.sollalix.wuaizhuishu.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 带有清空图标的输入框
 */
public class ClearableEditText extends EditText implements View.OnFocusChangeListener, View.OnTouchListener, TextChangeListener {
	private Drawable clearIcon;
	private ClearListener clearListener;
	private OnFocusChangeListener focusListener;
	private OnTouchListener touchListener;

	public ClearableEditText(Context context) {
		super(context);
		initView();
	}

	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	// 初始化
	private void initView() {
		// An icon given in layout as the right compound drawable is used; without one, a system
		// drawable is used.
		clearIcon = getCompoundDrawables()[2];

		if (clearIcon == null) {
			clearIcon = getResources().getDrawable(android.R.drawable.presence_offline);
		}

		// setCompoundDrawables draws with the drawable's own bounds, so they must be set before it
		// is shown.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
		setClearIconVisible(false);

		super.setOnTouchListener(this);
		super.setOnFocusChangeListener(this);
		// The watcher is given this view, which is also the TextChangeListener, so edits reach
		// onTextChanged.
		addTextChangedListener(new ClearTextWatcher(this, this));
	}

	@Override
	public void onTextChanged(EditText editText, String newText) {
		// An unfocused field keeps the icon hidden even when text changes.
		if (isFocused()) {
			setClearIconVisible(!TextUtils.isEmpty(newText));
		}
	}

	/**
	 * 焦点改变时，根据是否有文本，决定是否显示清空图标
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			setClearIconVisible(!TextUtils.isEmpty(getText()));
		} else {
			setClearIconVisible(false);
		}

		if (focusListener != null) {
			focusListener.onFocusChange(v, hasFocus);
		}
	}

	/**
	 * 由于不能直接给清空图标注册事件，只好用位置来确定点击事件。
	 * 在 ACTION_UP 中处理清空操作，图标以外的触摸事件传递给外部。
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean handled;

		if (getCompoundDrawables()[2] != null) {
			// Is touch on our clear icon?
			boolean tappedX = event.getX() > (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth());

			if (tappedX) {
				// Yes, we are
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Emptying the text triggers onTextChanged, which hides the icon while the
					// field is focused.
					setText("");

					if (clearListener != null) {
						clearListener.onClear();
					}
				}

				// We don't want to do anything else on touch events on the x button
				handled = true;
			} else {
				// Touches outside the icon go to the outside listener, if any; without one they
				// are not consumed.
				handled = touchListener != null ? touchListener.onTouch(v, event) : false;
			}
		} else {
			handled = touchListener != null ? touchListener.onTouch(v, event) : false;
		}

		return handled;
	}

	protected void setClearIconVisible(boolean visible) {
		boolean wasVisible = getCompoundDrawables()[2] != null;

		// Skips setCompoundDrawables when nothing changes; showing the icon replaces any other
		// right drawable.
		if (visible != wasVisible) {
			Drawable x = visible ? clearIcon : null;
			setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], x, getCompoundDrawables()[3]);
		}
	}

	public void setListener(ClearListener clearListener) {
		this.clearListener = clearListener;
	}

	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
		this.focusListener = onFocusChangeListener;
	}

	@Override
	public void setOnTouchListener(OnTouchListener onTouchListener) {
		this.touchListener = onTouchListener;
	}
}
