package com.sollalix.wuaizhuishu.ui.event;

enum SimpleStatus {
    SUCCESSFUL, FAILED
}
