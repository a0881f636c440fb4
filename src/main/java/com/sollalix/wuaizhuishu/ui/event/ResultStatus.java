package com.sollalix.wuaizhuishu.ui.event;

enum ResultStatus {
    SUCCESSFUL, FAILED, CANCELED
}
