/*
 * Callback for order lists: ProductItemAdapter sends user header clicks to the primary action and
 * product row clicks to the secondary action.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.support.v7.widget.RecyclerView.ViewHolder;

import com.sollalix.wuaizhuishu.entity.ProductItem;

public interface BaseActionListener {

  void onPrimaryAction(ViewHolder holder, ProductItem item);

  void onSecondaryAction(ViewHolder holder, ProductItem item);

}
