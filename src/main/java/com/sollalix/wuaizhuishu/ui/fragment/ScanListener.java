package com.sollalix.wuaizhuishu.ui.fragment;

import com.d.b.m;

/**
 * Implemented by the host activity. It is called after the RequestParams event for the same scan
 * has been posted.
 */
public interface ScanListener {
	void onScanned(m result);
}
