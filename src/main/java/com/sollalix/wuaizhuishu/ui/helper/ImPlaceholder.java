package com.sollalix.wuaizhuishu.ui.helper;

class ImPlaceholder {
}
