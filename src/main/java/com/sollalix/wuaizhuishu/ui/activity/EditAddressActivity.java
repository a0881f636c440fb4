/*
 * Collects a new delivery address from a form, saves it through the API, and returns the saved
 * item to the caller. Name and phone can come from a picked contact (request code 1), and the
 * region from a region list screen (request code 2); both results arrive in onActivityResult.
 * Submitting builds an address from the inputs and the chosen regions. It then sends the address
 * on an io thread and observes the result on the main thread, with the subscription ending when
 * the activity is destroyed. Separate click listener, action and observer classes call back into
 * the package-private methods here.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.network.ApiClient;
import com.sollalix.wuaizhuishu.entity.AddressItem;
import com.sollalix.wuaizhuishu.ui.util.Region;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;
import com.sollalix.wuaizhuishu.ui.widget.LoadingDialog;

import java.util.List;

public class EditAddressActivity extends BaseSwipeActivity {
    private EditText detailInput;
    private Intent contactPickIntent;
    private EditText phoneInput;
    private TextView regionView;
    private List<Region> regions;
    private LoadingDialog progressDialog;
    private Button saveButton;
    private EditText usernameInput;

    /**
     * Reads the display name and number by projection index 0 and 1. A null cursor or an empty
     * result shows the pick-contact-denied prompt. The cursor is closed whenever it is non-null.
     */
    private void loadContact(Uri contactUri) {
        String[] projection = {Phone.DISPLAY_NAME, Phone.NUMBER};
        Cursor cursor = getContentResolver().query(contactUri, projection, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            String displayName = cursor.getString(0).trim();
            usernameInput.setText(displayName);
            // Moves the caret to the end of the filled-in name.
            usernameInput.setSelection(usernameInput.length());
            String phone = cursor.getString(1).trim();
            phoneInput.setText(phone);
        } else {
            ToastUtils.showToast(R.string.prompt_pick_contact_denied);
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Returns the item under the ITEM extra with an OK result, then closes the screen.
     */
    void finishWithResult(AddressItem item) {
        Intent result = new Intent();
        result.putExtra("com.sollalix.wuaizhuishu.extra.ITEM", item);
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Joins the region names with spaces for display and keeps the list for submit, which reads
     * entries by index.
     */
    private void setRegions(List<Region> regions) {
        CharSequence regionLabel = Region.join(regions, " ");
        regionView.setText(regionLabel);
        this.regions = regions;
    }

    private void saveAddress(AddressItem addressItem) {
        // bindUntilEvent(DESTROY) unsubscribes when the activity is destroyed, so later results
        // are not delivered. The work runs on the io scheduler and results come back on the main
        // thread.
        ApiClient.service.addAddress(addressItem).compose(bindUntilEvent(com.trello.rxlifecycle.ActivityEvent.DESTROY)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new EditAddressRefreshAction(this)).subscribe(new AddressSaveObserver(this));
    }

    /**
     * Creates the dialog on first use with the saving or removing message. Later calls only show
     * the existing dialog again, so the first message stays.
     */
    final void showProgress(boolean saving) {
        if (progressDialog == null) {
            progressDialog = LoadingDialog.create(this, saving ? R.string.prompt_address_saving : R.string.prompt_address_removing);
        } else {
            progressDialog.show();
        }
    }

    final void pickContact() {
        startActivityForResult(contactPickIntent, 1);
    }

    final void pickRegion() {
        startActivityForResult(new Intent(this, RegionListActivity.class), 2);
    }

    private void bindViews() {
        usernameInput = (EditText) findViewById(R.id.address_username);
        phoneInput = (EditText) findViewById(R.id.address_phone);
        regionView = (TextView) findViewById(R.id.address_region);
        detailInput = (EditText) findViewById(R.id.address_detail);
        findViewById(R.id.set_region).setOnClickListener(new EditAddressFirstClickListener(this));
        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(new EditAddressSecondClickListener(this));
        View contactButton = findViewById(R.id.btn_contact);
        contactButton.setOnClickListener(new EditAddressThirdClickListener(this));
        // Hides the contact button when no installed app can handle the pick intent; starting an
        // unresolvable intent would throw.
        if (contactPickIntent.resolveActivity(getPackageManager()) == null) {
            contactButton.setVisibility(View.GONE);
        }
    }

    /**
     * Requires that showProgress has already created the dialog.
     */
    final void hideProgress() {
        progressDialog.hide();
    }

    /**
     * Index 0 of regions is not used: entries 1 and 2 give province and city, and entry 3, when
     * present, gives the area, otherwise an empty string. For example, [a, b, c, d] yields
     * province b, city c, area d. regions must already hold at least three entries from the region
     * pick.
     */
    final void submit() {
        String username = usernameInput.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();
        String province = regions.get(1).getName();
        String city = regions.get(2).getName();
        String area = regions.size() > 3 ? regions.get(3).getName() : "";
        String detail = detailInput.getText().toString().trim();
        AddressItem.Address address = new AddressItem.Address(username, phone, province, city, area, detail);
        AddressItem addressItem = new AddressItem();
        addressItem.setAddress(address);
        saveAddress(addressItem);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_address;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the contact pick and 2 the region pick; any other code goes to the
        // superclass.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK && data != null) {
                loadContact(data.getData());
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK && data != null) {
                // The region screen returns the chosen region path as the ITEMS extra.
                List<Region> regions = data.getParcelableArrayListExtra("com.sollalix.wuaizhuishu.extra.ITEMS");
                setRegions(regions);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be built before bindViews, which checks whether any app resolves it.
        contactPickIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI).setType(Phone.CONTENT_TYPE);
        bindViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
