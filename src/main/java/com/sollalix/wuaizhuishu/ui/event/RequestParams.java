package com.sollalix.wuaizhuishu.ui.event;

import com.d.b.a_2;

public class RequestParams {
    public String name;
    public a_2 config;

    public RequestParams(String str, a_2 params) {
        this.name = str;
        this.config = params;
    }
}
