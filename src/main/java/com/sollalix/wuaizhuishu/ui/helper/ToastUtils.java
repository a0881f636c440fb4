package com.sollalix.wuaizhuishu.ui.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
	private static Toast toast = null;

	public static void showToast(int resId) {
		toast.setText(resId);
		toast.show();
	}

	/**
	 * 初始化toast，建议传入Application的context。
	 */
	@SuppressLint("ShowToast")
	public static void initToast(Context context) {
		toast = Toast.makeText(context.getApplicationContext(), "",
				Toast.LENGTH_SHORT);
	}

	public static void show(int resId) {
		showToast(resId);
	}

	public static void showToast(CharSequence charSequence) {
		toast.setText(charSequence);
		toast.show();
	}
}
