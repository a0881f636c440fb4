/*
 * Hosts a ScanFragment and closes as soon as it reports a scan.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.support.v4.app.Fragment;

import com.google.zxing.Result;
import com.sollalix.wuaizhuishu.ui.fragment.ScanFragment;
import com.sollalix.wuaizhuishu.ui.fragment.ScanListener;

/**
 * Scans a tracking-number barcode. ScanFragment posts the code on the bus before calling back,
 * so this only closes the screen.
 */
public class ScanActivity extends SingleFragmentActivity implements ScanListener {

    @Override
    protected Fragment createFragment() {
        return new ScanFragment();
    }

    @Override
    public void onScanned(Result result) {
        // The Result is not put into the reply; the caller gets RESULT_OK with no data intent.
        setResult(RESULT_OK);
        finish();
    }
}
