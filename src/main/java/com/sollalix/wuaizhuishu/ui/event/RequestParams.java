package com.sollalix.wuaizhuishu.ui.event;

import com.google.zxing.BarcodeFormat;

public class RequestParams {
    public String name;
    public BarcodeFormat config;

    public RequestParams(String str, BarcodeFormat params) {
        this.name = str;
        this.config = params;
    }
}
