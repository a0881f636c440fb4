/*
 * Callback told which address row and item the user selected.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import com.sollalix.wuaizhuishu.entity.AddressItem;

public interface AddressActionListener {
  void onItemSelected(AddressViewHolder holder, AddressItem item);
}
