/*
 * Carries one scan: name holds the decoded code text and config holds its ZXing barcode format.
 */
package com.sollalix.wuaizhuishu.ui.event;

import com.google.zxing.BarcodeFormat;

public class ScanResultEvent {
    public String name;
    public BarcodeFormat config;

    public ScanResultEvent(String code, BarcodeFormat format) {
        this.name = code;
        this.config = format;
    }
}
