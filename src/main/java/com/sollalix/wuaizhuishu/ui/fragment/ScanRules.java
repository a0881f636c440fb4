/*
 * A non-instantiable holder that exposes ScanFragment.formats under a fixed name. The value is
 * read once, when ScanRules is initialised.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;

/**
 * The barcode formats accepted as tracking numbers: the ones the scanner looks for.
 */
final class ScanRules {
    static final Collection<BarcodeFormat> FORMATS = ScanFragment.formats;

    private ScanRules() {
    }
}
