package com.sollalix.wuaizhuishu.ui.event;

import com.google.zxing.BarcodeFormat;

public class RequestParams {
    public String name;
    public BarcodeFormat config;

    public RequestParams(String code, BarcodeFormat format) {
        this.name = code;
        this.config = format;
    }
}
