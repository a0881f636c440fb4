package com.sollalix.wuaizhuishu.ui.widget;

/**
 * Marks where a ul item starts until ListTagHandler closes it.
 */
class UnorderedListMark {
}
