/*
 * Receives the outcome of the send-items request started by ShipmentFragment.sendShipment, on the
 * main thread. Completion and error both hide the progress dialog. Both then post an ActionResult
 * on the shared bus, and the fragment's onShipItemsEvent turns it into a toast.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import com.sollalix.wuaizhuishu.entity.ErrorResult;
import com.sollalix.wuaizhuishu.ui.event.ActionResult;
import com.sollalix.wuaizhuishu.util.ClientHolder;
import com.sollalix.wuaizhuishu.util.ErrorParser;

class SendSubscriber implements rx.Observer {

    final ShipmentFragment shipmentFragment;

    SendSubscriber(ShipmentFragment fragment) {
        shipmentFragment = fragment;
    }

    @Override
    public void onCompleted() {
        shipmentFragment.hideProgress();
        ClientHolder.getClient().post(ActionResult.success());
    }

    @Override
    public void onError(Throwable throwable) {
        shipmentFragment.hideProgress();
        ErrorResult result = ErrorParser.parse(shipmentFragment.tag, throwable);
        // message stays null when the error has no positive string resource, leaving
        // onShipItemsEvent to pick a toast from the result's state.
        String message = null;
        if (result != null && result.messageResource() > 0) {
            message = shipmentFragment.getString(result.messageResource());
        }
        ClientHolder.getClient().post(ActionResult.failure(message));
    }

    @Override
    public void onNext(Object o) {
        // The request emits Void, so each item is only passed on to the empty onSent hook.
        onSent((Void) o);
    }

    public void onSent(Void param) {

    }

}
