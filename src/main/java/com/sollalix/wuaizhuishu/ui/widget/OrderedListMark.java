package com.sollalix.wuaizhuishu.ui.widget;

/**
 * Marks where an ol item starts until ListTagHandler closes it.
 */
class OrderedListMark {
}
