/*
 * Handles the address list loaded for an AddressItemFragment. The first address is shown in the
 * fragment, and an empty list sends the user to EditAddressActivity. Errors show the parsed
 * message only when one exists and otherwise stay silent; completion does nothing.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.content.Intent;

import com.sollalix.wuaizhuishu.entity.AddressItem;
import com.sollalix.wuaizhuishu.entity.ArrayResult;
import com.sollalix.wuaizhuishu.entity.ErrorResult;
import com.sollalix.wuaizhuishu.ui.activity.EditAddressActivity;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;
import com.sollalix.wuaizhuishu.util.ErrorParser;

class AddressSubscriber implements rx.Observer {
    final AddressItemFragment fragment;

    AddressSubscriber(AddressItemFragment paramAddressItemFragment) {
        this.fragment = paramAddressItemFragment;
    }

    // Uses the first address, or opens the editor when there is none yet
    public void onAddressesLoaded(ArrayResult<AddressItem> paramArrayResult) {
        AddressItem[] arrayOfAddressItem = paramArrayResult
                .data();
        // An empty array skips this branch, so the editor opens instead of indexing element 0.
        if (arrayOfAddressItem.length > 0) {
            this.fragment.updateAddress(arrayOfAddressItem[0]);
            return;
        }
        Intent localIntent =
                new Intent(this.fragment.getActivity(), EditAddressActivity
                        .class);
        // startActivityForResult delivers the editor's result back to this fragment under request
        // code 2.
        this.fragment.startActivityForResult(localIntent, 2);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable paramThrowable) {
        ErrorResult localErrorResult = ErrorParser.parse(this.fragment.tag, paramThrowable);
        // There is no fallback toast here: a null result or a non-positive resource leaves the
        // error unreported.
        if ((localErrorResult != null) && (localErrorResult.messageResource() > 0))
            ToastUtils.show(localErrorResult.messageResource());
    }

    @Override
    public void onNext(Object paramObject) {
        onAddressesLoaded((ArrayResult) paramObject);
    }
}
