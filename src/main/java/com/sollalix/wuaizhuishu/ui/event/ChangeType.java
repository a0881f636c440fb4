package com.sollalix.wuaizhuishu.ui.event;

/**
 * This is the state which the product resides in after the change
 */
enum ChangeType {
    ADDED, CHANGED, DELETED
}
