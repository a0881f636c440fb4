package com.sollalix.wuaizhuishu.ui.event;

enum ActionStatus {
    SUCCESSFUL, FAILED
}
