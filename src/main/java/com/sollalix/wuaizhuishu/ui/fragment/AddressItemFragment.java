/*
 * Shows one delivery address (name, phone and full address) and, when created as clickable, lets
 * the user change it. The address and the clickable flag come from the arguments or, after
 * recreation, from saved state. A clickable fragment with no address asks the server's address
 * book for one in onCreate. A result from the editor or the address book comes back in
 * onActivityResult and goes through updateAddress, which both tells the host activity, an
 * AddressPickListener, and redraws the views. The host must implement that listener or attaching
 * fails.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.network.ApiClient;
import com.sollalix.wuaizhuishu.entity.AddressItem;
import com.sollalix.wuaizhuishu.entity.AddressItem.Address;
import com.sollalix.wuaizhuishu.ui.activity.AddressBookActivity;
import com.sollalix.wuaizhuishu.ui.activity.EditAddressActivity;

public class AddressItemFragment extends BaseFragment {
    /**
     * When true, the info row takes clicks and the arrow is shown. A missing address also triggers
     * a fetch in onCreate.
     */
    private boolean clickable = false;
    /**
     * The host activity, set in onAttach and cleared in onDetach.
     */
    private AddressPickListener callbacks;
    /**
     * Null while no address has been chosen or fetched; it is saved and restored with the instance
     * state.
     */
    private AddressItem addressItem;

    private TextView fullAddressView;
    private TextView usernameView;
    private TextView phoneView;
    private View infoView;


    public static AddressItemFragment newInstance(AddressItem item, boolean clickable) {
        AddressItemFragment fragment = new AddressItemFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("com.sollalix.wuaizhuishu.extra.ITEM", item);
        bundle.putBoolean("com.sollalix.wuaizhuishu.extra.STATUS", clickable);
        // The same keys are read back in onCreate and written in onSaveInstanceState.
        fragment.setArguments(bundle);


        return fragment;
    }

    // Without an address the editor opens, otherwise the address book to pick another one
    void openAddressEditor() {
        if (addressItem == null) {
            Intent intent = new Intent(getActivity(), EditAddressActivity.class);
            // Request code 2 marks the editor and 1 marks the address book; onActivityResult
            // treats both the same.
            startActivityForResult(intent, 2);
        } else {
            Intent intent = new Intent(getActivity(), AddressBookActivity.class);
            // The address book receives the current item along with the request.
            intent.putExtra("com.sollalix.wuaizhuishu.extra.ITEM", addressItem);
            startActivityForResult(intent, 1);
        }
    }

    private void bindViews(View view) {
        infoView = view.findViewById(R.id.address_info);
        if (clickable) {
            infoView.setOnClickListener(new ActionClickListener(this));
        }

        // The arrow is removed from layout entirely, not just hidden, for a non-clickable
        // fragment.
        view.findViewById(R.id.arrow).setVisibility(clickable ? View.VISIBLE : View.GONE);

        fullAddressView = (TextView) view.findViewById(R.id.address_full);
        usernameView = (TextView) view.findViewById(R.id.address_username);
        phoneView = (TextView) view.findViewById(R.id.address_phone);
    }

    private void showAddress(Address address) {
        usernameView.setText(address.getName());
        phoneView.setText(address.getPhone());

        // getRegions gets a space as its argument, and the detail follows its result directly with
        // no separator.
        String fullname = address.getRegions(" ")+address.getDetail();

        fullAddressView.setText(fullname);
    }

    private void fetchAddress() {
        // bindUntilEvent ends the subscription when the fragment is destroyed. The request runs on
        // the io scheduler, and AddressSubscriber receives the result on the main thread.
        ApiClient.service.getAddressBook()
                .compose(bindUntilEvent(com.trello.rxlifecycle.FragmentEvent.DESTROY))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new AddressSubscriber(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address_item, container, false);
        bindViews(view);

        // The views show nothing until an address exists, from the arguments, saved state or a
        // later updateAddress.
        if (addressItem != null) {
            showAddress(addressItem.getAddress());
        }

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 || requestCode == 2) {
            // A cancelled screen or a result without data leaves the current address untouched.
            if (resultCode == Activity.RESULT_OK && data != null) {
                AddressItem item = data.getParcelableExtra("com.sollalix.wuaizhuishu.extra.ITEM");
                updateAddress(item);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time, so a host without the listener never reaches updateAddress with a
        // null callbacks field.
        if (!(context instanceof AddressPickListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement Callbacks");
        }
        callbacks = (AddressPickListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins over the arguments, so an address picked before recreation is not
        // replaced by the original one.
        if (savedInstanceState != null) {
            addressItem = savedInstanceState.getParcelable("com.sollalix.wuaizhuishu.extra.ITEM");
            clickable = savedInstanceState.getBoolean("com.sollalix.wuaizhuishu.extra.STATUS");
        } else if(getArguments() != null) {
            addressItem = getArguments().getParcelable("com.sollalix.wuaizhuishu.extra.ITEM");
            clickable = getArguments().getBoolean("com.sollalix.wuaizhuishu.extra.STATUS");
        }

        if (addressItem == null && clickable) {
            fetchAddress();
        }
    }

    public void updateAddress(AddressItem item) {
        // The listener is told first and also hears a null item, while the views change only for a
        // non-null one.
        callbacks.onAddressSelected(item);
        addressItem = item;
        if (item != null) {
            showAddress(item.getAddress());
        }
    }

    @Override
    public void onDetach() {
        // Dropping the activity reference here keeps a detached fragment from holding on to it.
        callbacks = null;
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written under the same keys that onCreate reads from saved state.
        outState.putParcelable("com.sollalix.wuaizhuishu.extra.ITEM", addressItem);
        outState.putBoolean("com.sollalix.wuaizhuishu.extra.STATUS", clickable);
        super.onSaveInstanceState(outState);
    }
}
