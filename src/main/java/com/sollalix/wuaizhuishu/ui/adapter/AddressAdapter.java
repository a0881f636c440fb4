/*
 * Recycler adapter for saved addresses that marks the one matching a preselected address.
 * setItemArray finds that address's index by id before the base adapter stores the items.
 * getItemLayout returns the selected layout when its argument equals that index, and
 * createAddressHolder inflates the selected layout when the view type equals that layout id. Each
 * row shows name, phone and full address, and taps on its address area go through
 * ListItemClickListener.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.AddressItem;

public class AddressAdapter extends BaseRecyclerAdapter<AddressItem> {

    AddressActionListener listener;

    private AddressItem selectedAddress;
    /**
     * -1 means no row is selected; it changes only when setItemArray finds a matching id.
     */
    private int selectedIndex = -1;

    public AddressAdapter(AddressActionListener listener, AddressItem address) {
        this.listener = listener;
        this.selectedAddress = address;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAddressHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AddressViewHolder addressHolder = (AddressViewHolder) holder;
        AddressItem.Address address = getItem(position).getAddress();
        addressHolder.usernameView.setText(address.getName());
        addressHolder.phoneView.setText(address.getPhone());

        // The detail follows the space-joined region names with no separator between them.
        StringBuilder builder = new StringBuilder();
        builder.append(address.getRegions(" "));
        builder.append(address.getDetail());
        addressHolder.fullAddressView.setText(builder.toString());
    }

    @Override
    public void setItemArray(AddressItem[] items, boolean keepOld) {
        // selectedAddress must not be null. If no id matches, no row is selected.
        selectedIndex = -1;
        // Linear search; the first item with the same id wins, and the loop stops there.
        for (int i = 0; i < items.length; i++) {
            if (selectedAddress.id() == items[i].id()) {
                selectedIndex = i;
                break;
            }
        }
        // The index is computed before the base call so it already matches the new items.
        super.setItemArray(items, keepOld);
    }

    @Override
    public int getItemLayout(int viewType) {
        return viewType == selectedIndex ? R.layout.address_item_selected
                : R.layout.address_item;
    }

    public AddressViewHolder createAddressHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any view type other than the selected layout id gets the plain address layout.
        View itemView = inflater.inflate(viewType == R.layout.address_item_selected ?
                R.layout.address_item_selected : R.layout.address_item, parent, false);
        final AddressViewHolder holder = new AddressViewHolder(itemView);
        // Only the address info view is clickable, not the whole row.
        holder.addressInfoView.setOnClickListener(
                new ListItemClickListener(this, holder));
        return holder;
    }
}
