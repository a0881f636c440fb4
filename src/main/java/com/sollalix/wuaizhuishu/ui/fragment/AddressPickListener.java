/*
 * Callback through which a picker hands back the address item the user chose.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import com.sollalix.wuaizhuishu.entity.AddressItem;

public interface AddressPickListener {

    void onAddressSelected(AddressItem item);

}
