package com.sollalix.wuaizhuishu.ui.fragment;

import com.google.zxing.Result;

/**
 * Implemented by the host activity. It is called after the ScanResultEvent event for the same scan
 * has been posted.
 */
public interface ScanListener {
	void onScanned(Result result);
}
