package com.sollalix.wuaizhuishu.ui.adapter;

import android.support.v7.widget.ev;

import com.sollalix.wuaizhuishu.entity.ProductItem;

/**
 * Primary is a tap on a user header, secondary a tap on product info.
 */
public interface BaseActionListener {

  void onPrimaryAction(ev holder, ProductItem item);

  void onSecondaryAction(ev holder, ProductItem item);

}
