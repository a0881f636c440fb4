/*
 * Lists the share targets a chooser click can select; the choice is stored in
 * ShareFragment.shareType.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

enum ShareType {
    Weibo,
    WeixinFriend,
    WeixinMoment,
    QQ
}
