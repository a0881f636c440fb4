/*
 * Callback interface through which a chosen AddressItem is reported to a listener.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import com.sollalix.wuaizhuishu.entity.AddressItem;

public abstract interface AddressSelectListener
{
  public abstract void onAddressSelected(AddressItem paramAddressItem);
}
