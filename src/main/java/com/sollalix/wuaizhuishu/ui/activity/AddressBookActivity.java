/*
 * Hosts the address book fragment and gives it the address item from the launching intent. When
 * the user picks an address, it returns that address to the caller as an OK result under the same
 * ITEM extra key, then finishes.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.sollalix.wuaizhuishu.entity.AddressItem;
import com.sollalix.wuaizhuishu.ui.fragment.AddressBookFragment;
import com.sollalix.wuaizhuishu.ui.fragment.AddressSelectListener;

public class AddressBookActivity extends SingleFragmentActivity implements AddressSelectListener {

    /**
     * The caller reads the chosen address from the result intent's ITEM extra.
     */
    @Override
    public void onAddressSelected(AddressItem item) {
        Intent data = new Intent();
        data.putExtra("com.sollalix.wuaizhuishu.extra.ITEM", item);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected Fragment createFragment() {
        // If the launching intent has no ITEM extra, the fragment receives null.
        return AddressBookFragment.newInstance((AddressItem) getIntent().getParcelableExtra("com.sollalix.wuaizhuishu.extra.ITEM"));
    }
}
