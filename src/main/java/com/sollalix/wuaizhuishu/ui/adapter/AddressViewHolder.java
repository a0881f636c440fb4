/*
 * Holds one address row of a RecyclerView. It looks up the info block and the name, full-address
 * and phone text views once, when the holder is built, so later binds can set them without
 * searching the view tree again.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sollalix.wuaizhuishu.R;

public class AddressViewHolder extends RecyclerView.ViewHolder {
    View addressInfoView;
    TextView usernameView;
    TextView fullAddressView;
    TextView phoneView;
    
    AddressViewHolder(View itemView) {
        super(itemView);
        
        addressInfoView = itemView.findViewById(R.id.address_info);
        usernameView = (TextView) itemView.findViewById(R.id.address_username);
        fullAddressView = (TextView) itemView.findViewById(R.id.address_full);
        phoneView = (TextView) itemView.findViewById(R.id.address_phone);
    }
}
